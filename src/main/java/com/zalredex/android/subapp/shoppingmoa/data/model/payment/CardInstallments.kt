/*
 * Serializable pairing of one card code, read from key card_code, with its list of installment
 * options.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardInstallments(
    @SerialName("card_code") val cardCode: String,
    val installments: List<Installment>
)
