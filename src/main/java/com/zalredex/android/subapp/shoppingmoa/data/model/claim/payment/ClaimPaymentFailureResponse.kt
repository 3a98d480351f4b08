/*
 * Error body for a failed claim payment; decoding leaves type null when absent.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.payment

import kotlinx.serialization.Serializable

@Serializable
data class ClaimPaymentFailureResponse(
    val message: String,
    val type: String? = null,
)
