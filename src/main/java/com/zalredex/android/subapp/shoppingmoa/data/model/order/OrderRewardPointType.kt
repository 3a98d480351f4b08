/*
 * Lists reward point kinds, each with a Korean label, serialized through a companion that
 * delegates to OrderRewardPointTypeSerializer with EMPTY as fallback.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer

@Serializable(with = OrderRewardPointType.Companion::class)
enum class OrderRewardPointType(val korName: String) {
    EMPTY(""), PRODUCT_PURCHASE_DECISION("상품 구매 확정"), TEXT_REVIEW("텍스트리뷰 작성"), PHOTO_REVIEW("포토리뷰 작성"),;

    companion object: KSerializer<OrderRewardPointType> by OrderRewardPointTypeSerializer(EMPTY)
}
