/*
 * Describes an ordered product: the shared CommerceProduct fields plus an order code, shipping
 * group, status and two prices, all of which implementers must supply.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.commerce

import java.net.URL

/**
 * 주문형 상품 정보 Interface
 */
interface BaseOrderProduct: CommerceProduct {
    override val id: Int
    val orderProductCode: String?
    override val productId: String
    val shippingGroupId: Int
    val orderProductStatus: String?
    val totalPrice: Long
    /**
     * A second price field next to totalPrice; neither has a default value.
     */
    val couponAppliedTotalPrice: Long
    override val productName: String
    override val promotionalGift: String?
    override val mainImage: URL?
    override val storeName: String?
    override val quantity: Int
    override val sellerName: String
    override val option: List<String>?
}
