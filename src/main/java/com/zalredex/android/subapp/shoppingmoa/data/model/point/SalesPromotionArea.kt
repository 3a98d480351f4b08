/*
 * Holds one promotion area decoded from JSON with kotlinx.serialization; the snake_case keys map
 * onto camelCase properties, and every field is required because none has a default.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.point

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SalesPromotionArea(
    val title: String,
    @SerialName("image_url") val imageUrl: String,
    @SerialName("landing_url") val landingUrl: String,
    @SerialName("none_zero_description") val noneZeroDescription: String,
    @SerialName("zero_description") val zeroDescription: String
)
