/*
 * Decodes three required strings, reading landing_url under its JSON name and image and name
 * unchanged.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartEmptyBannerResponse(
    @SerialName("landing_url") val landingUrl: String,
    val image: String,
    val name: String
)
