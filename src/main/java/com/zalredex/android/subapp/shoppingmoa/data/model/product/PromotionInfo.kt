/*
 * Holds promotion pricing decoded from JSON, mapping snake_case keys onto Kotlin fields; the
 * ribbon image passes through URLSerializer into a java.net.URL.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys absent from the payload decode to zero, empty strings or a
 * null ribbon URL.
 */
@Serializable
data class PromotionInfo(
    @SerialName("promotion_price")
    val promotionPrice: Int = 0,

    @SerialName("promotion_discount_rate")
    val promotionDiscountRate: Double? = 0.0,

    @SerialName("promotion_price_word")
    val promotionPriceWord: String = "",

    @SerialName("ribbon_img")
    @Serializable(with = URLSerializer::class)
    val ribbonImg: URL? = null,

    @SerialName("type")
    val type: String? = ""
)
