package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderShippingMethod
import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with a default may be absent from the payload; the rest must be present, so mainImage
 * must always be supplied even though it may be null. checked starts true on every new instance,
 * so copy() resets it to true and two items that differ only in checked still compare equal.
 */
@Serializable
data class ClaimRequestProduct(
        override val id: Int,
        // 상품 ID
        @SerialName("product_id")
        override val productId: String,
        // 판매자 ID
        @SerialName("seller_id")
        override val sellerId: String? = null,
        // 상점 이름
        @SerialName("store_name")
        override val storeName: String,
        // 판매자 이름
        @SerialName("seller_name")
        override val sellerName: String,
        // 상품 이름
        @SerialName("product_name")
        override val productName: String,
        // 상품 배송 방법
        @SerialName("product_shipping_method")
        val productShippingMethod: OrderShippingMethod? = null,
        // 클레임 신청 상품 상태
        @SerialName("order_product_status")
        override val orderProductStatus: String,
        // 사은품
        @SerialName("promotional_gift")
        override val promotionalGift: String? = null,
        // 수량
        override val quantity: Int,

        // 총 가격
        @SerialName("total_price")
        override val totalPrice: Long,

        // 쿠폰들 적용 후 총 가격
        @SerialName("coupon_applied_total_price")
        override val couponAppliedTotalPrice: Long,
        // 주문 상품 코드
        @SerialName("order_product_code")
        override val orderProductCode: String,
        // 상품 이미지
        @SerialName("main_image")
        @Serializable(with = URLSerializer::class)
        override val mainImage: URL?,
        // 서비스 주문 (클레임) 상태
        @SerialName("service_order_status")
        override val serviceOrderStatus: String? = null,
        override val option: List<String>? = null,
        @SerialName("shipping_group_id")
        override val shippingGroupId: Int
) : ClaimProduct {
    // Not part of equals, hashCode, toString or copy
    override var checked: Boolean = true
}
