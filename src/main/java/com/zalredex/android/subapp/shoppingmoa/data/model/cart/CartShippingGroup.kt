/*
 * Models one store's group of cart products decoded from JSON; price totals are kept as sent,
 * while the other getters are recomputed from cartProducts on each read. The enablement and
 * selection checks skip products flagged isChanged.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import util.toPriceString

@Serializable
data class CartShippingGroup(
    val id : Int,
    @SerialName("cart_products")
    val cartProducts : List<CartProduct>,
    @SerialName("store_name")
    val storeName : String,
    @SerialName("seller_name")
    val sellerName : String,
    @SerialName("group_type")
    val groupType: CartShippingGroupType = CartShippingGroupType.TYPE_DEFAULT,
    @SerialName("product_price")
    val productPrice : Long,
    @SerialName("discount_price")
    val discountPrice : Long,
    @SerialName("shipping_fee")
    val shippingFee : Long,
    @SerialName("total_price")
    val totalPrice : Long,
    @SerialName("shipping_fee_type")
    val shippingFeeType : ShippingFeeType = ShippingFeeType.TYPE_PAY,
    @SerialName("repeat_count")
    val repeatCount : Int,
    @SerialName("free_shipping_limit")
    val freeShippingLimit : Long,
    @SerialName("base_shipping_fee")
    val baseShippingFee : Long,
    @SerialName("shipping_is_bundle")
    val shippingIsBundle : Boolean,
) {
    /**
     * Conditional groups show the free-shipping threshold, repeat groups show the fee charged per
     * repeatCount items, and other fee types give an empty string.
     */
    val shippingFeeMessage : String
        get() = if (shippingFeeType == ShippingFeeType.TYPE_CONDITIONAL) {
            "${freeShippingLimit.toPriceString()} 이상 무료배송"
        } else if (shippingFeeType == ShippingFeeType.TYPE_REPEAT) {
            "${repeatCount}개마다 ${baseShippingFee.toPriceString()} 부과"
        } else {
            ""
        }

    val totalProductsPrice : Long
    get() = cartProducts.sumOf { it.productPrice }

    /**
     * An empty product list also gives false, since 0 equals 0.
     */
    val isSellerEnabled : Boolean
        get() = cartProducts.count { it.isChanged } != cartProducts.size

    fun hasValidProduct(): Boolean =
        cartProducts.filter { it.isChanged }.size != cartProducts.size

    val isSellerSelected : Boolean
        get() {
            // One unselected product that is not isChanged makes the whole seller unselected.
            if (cartProducts.filter { !it.isChanged }.find { !it.isSelected } != null) {
                return false
            }

            // For example, 3 products with 1 changed and the other 2 selected gives true, while
            // all 3 changed gives false.
            return cartProducts.count { it.isChanged } != cartProducts.size
        }

    /**
     * Requires a positive fee under a conditional rule, bundled shipping, a non-cultural group and
     * at least one product that is not isChanged.
     */
    val isShippingDiscountProduct : Boolean
        get() = shippingFeeType == ShippingFeeType.TYPE_CONDITIONAL && shippingFee > 0 && hasValidProduct() && shippingIsBundle && groupType != CartShippingGroupType.TYPE_CULTURAL
}
