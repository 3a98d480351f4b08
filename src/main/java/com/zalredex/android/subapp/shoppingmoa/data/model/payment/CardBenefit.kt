/*
 * Serializable record of a card's benefit description, with card code and name mapped from the
 * serialized keys card_code and card_name.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardBenefit(
    @SerialName("card_code") val cardCode: String,
    @SerialName("card_name") val cardName: String,
    val description: String
)
