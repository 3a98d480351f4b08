package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartProduct
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 구매 실패 응답. `{message, cart_product?, type?}` 형태.
 */
@Serializable
data class OrderFailureResponse(
    @SerialName("message")
    val message: String,
    @SerialName("cart_product")
    val cartProduct: CartProduct? = null,
    @SerialName("type")
    val type: String? = null
) : OrderResponse()
