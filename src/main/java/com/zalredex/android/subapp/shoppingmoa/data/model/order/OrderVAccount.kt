/*
 * Holds virtual-account payment details whose JSON keys are snake_case; every field has a default,
 * so missing keys decode without error.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing payment amount decodes to 0, while the missing text fields decode to null.
 */
@Serializable
data class OrderVAccount(
    @SerialName("v_bank")
    val vBank: String? = null,
    @SerialName("v_account")
    val vAccount: String? = null,
    @SerialName("v_payment_limit")
    val vPaymentLimit: String? = null,
    @SerialName("v_payment_amount")
    val vPaymentAmount: Int? = 0
)
