/*
 * Carries one payment record of an order, decoded by kotlinx.serialization, with snake_case JSON
 * keys mapped to properties through @SerialName.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the card and installment fields accept null; the rest have no defaults, so each must appear
 * in the JSON.
 */
@Serializable
data class OrderPaymentInfo(
    val id: Int,
    val created: BirthDay,
    val updated: BirthDay,
    val method: String,
    val status: String,
    val price: Long,
    @SerialName("card_company_name")
    val cardCompanyName: String?,
    @SerialName("card_company_code")
    val cardCompanyCode: String?,
    @SerialName("installment_month")
    val installmentMonth: String?,
    @SerialName("display_method")
    val displayMethod: String
) {
}
