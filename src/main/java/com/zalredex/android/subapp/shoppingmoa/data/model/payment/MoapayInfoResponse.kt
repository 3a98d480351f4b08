/*
 * Decodes a payment-info response with an optional user key and a required list of MoapayMethod
 * entries; decoding fails if moapay_methods is absent.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MoapayInfoResponse (
    @SerialName("moapay_userkey")
    var moapayUserkey: String? = null,

    @SerialName("moapay_methods")
    var moapayMethods: List<MoapayMethod>
)
