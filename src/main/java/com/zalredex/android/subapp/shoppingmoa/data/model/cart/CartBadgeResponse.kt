/*
 * Decodes a JSON object whose count field must be an integer.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import kotlinx.serialization.Serializable

@Serializable
data class CartBadgeResponse(
    val count: Int
)
