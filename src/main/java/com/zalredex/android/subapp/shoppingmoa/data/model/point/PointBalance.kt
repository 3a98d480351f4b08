/*
 * Kotlinx-serializable record pairing the JSON field user_token with a Long available amount.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.point

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PointBalance(
    @SerialName("user_token") val userToken: String,
    val available: Long
)
