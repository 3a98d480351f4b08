/*
 * Serializable installment option that holds a text label and a string value.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class Installment(
    val text: String,
    val value: String
)
