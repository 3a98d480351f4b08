/*
 * Serializable text and value pair with the same fields and shape as Installment.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class Installments(
    val text: String,
    val value: String
)
