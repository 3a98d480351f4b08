/*
 * Models the JSON response for a cart listing: shipping groups, item counts, a price summary and
 * optional reward points, all mapped from snake_case keys. The generated data class equality is
 * replaced by hand-written equals and hashCode that use the same five fields.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import com.zalredex.android.subapp.shoppingmoa.data.model.point.RewardPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * rewardPoint defaults to null, so decoding works when the payload omits that key.
 */
@Serializable
data class CartProductResponse(
    val results: List<CartShippingGroup>,
    val total: Int,
    @SerialName("cart_product_count")
    val cartProductCount: Int,
    @SerialName("selected_cart_product_count")
    val selectedCartProductCount: Int,
    @SerialName("cart_product_price_info")
    val cartProductPriceInfo: CartProductPriceInfo,
    @SerialName("reward_point")
    val rewardPoint: List<RewardPoint>? = null
) {
    // rewardPoint takes no part in equality or hashing
    override fun equals(other: Any?): Boolean =
        other is CartProductResponse &&
            results == other.results &&
            total == other.total &&
            cartProductCount == other.cartProductCount &&
            selectedCartProductCount == other.selectedCartProductCount &&
            cartProductPriceInfo == other.cartProductPriceInfo

    /**
     * Folds the five fields in the order equals compares them, multiplying by 31 at each step; Int
     * overflow wraps silently. A field added to equals must be added here too, or equal objects
     * could hash differently.
     */
    override fun hashCode(): Int =
        (((results.hashCode() * 31 + total) * 31 + cartProductCount) * 31 + selectedCartProductCount) * 31 +
            cartProductPriceInfo.hashCode()
}
