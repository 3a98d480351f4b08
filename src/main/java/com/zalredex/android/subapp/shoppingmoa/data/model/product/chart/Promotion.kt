/*
 * Describes a promotion decoded from snake_case JSON keys. Every field has a default, so a missing
 * key yields 0, an empty string or a null ribbon image URL.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.chart

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.net.URL

@Serializable
data class Promotion(
    @SerialName("promotion_price") val promotionPrice: Int = 0,
    @SerialName("promotion_price_word") val promotionPriceWord: String = "",
    @SerialName("ribbon_img")
    @Serializable(with = URLSerializer::class)
    val ribbonImg: URL? = null,
    val type: String = ""
)
