/*
 * Serializable status text and display color, where message accepts null but neither field has a
 * default.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderStatusInfo(
    @SerialName("message")
    val message: String?,
    @SerialName("color")
    val color: String
)
