package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonType
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 반품, 취소, 교환 신청 등 클레임 목록의 개별 항목에서 필요한 정보를 담은 데이터 클래스
 * ex) 반품, 취소, 교환 신청 등
 */
@Serializable
data class ClaimPreviewItem(
    override val image: String,
    override val header: String?,
    @SerialName("body_date")
    override val bodyDate: String?,
    @SerialName("body_msg")
    override val bodyMsg: String,
    @SerialName("created_at")
    override val created: String,
    @SerialName("order_product_id")
    override val orderProductId: Int,
    @SerialName("button_type")
    @Serializable(with = OrderButtonTypeSerializer::class)
    val buttonType: OrderButtonType,
    @SerialName("claim_group_id")
    val claimGroupId: Int,
) : OrderPreviewItem
