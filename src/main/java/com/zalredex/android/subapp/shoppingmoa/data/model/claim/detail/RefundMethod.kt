/*
 * Decodes one claim-detail refund entry from JSON; its method field uses the same-named
 * claim-package type, so that type is written with its full package name.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefundMethod(

    @SerialName("refund_method")
    val refundMethod: com.zalredex.android.subapp.shoppingmoa.data.model.claim.RefundMethod?,

    val name: String,

    @SerialName("refund_price")
    val refundPrice: Int,
)
