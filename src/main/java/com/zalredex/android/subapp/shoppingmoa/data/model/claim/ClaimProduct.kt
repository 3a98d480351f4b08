/*
 * Extends the order product contract for claims. It restates the inherited properties and adds a
 * mutable checked flag, a service order status and a seller ID.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.data.model.commerce.BaseOrderProduct

import java.net.URL

interface ClaimProduct : BaseOrderProduct {
    override val id: Int
    override val totalPrice: Long
    override val couponAppliedTotalPrice: Long
    override val productName: String
    override val quantity: Int
    override val option: List<String>?
    override val mainImage: URL?
    override val sellerName: String
    override val orderProductCode: String?
    override val orderProductStatus: String?
    override val storeName: String?
    override val productId: String
    override val shippingGroupId: Int
    /**
     * This is the only mutable member, so implementations must allow the selection to change.
     */
    var checked: Boolean
    override val promotionalGift: String?
    val serviceOrderStatus: String?
    val sellerId: String?
}
