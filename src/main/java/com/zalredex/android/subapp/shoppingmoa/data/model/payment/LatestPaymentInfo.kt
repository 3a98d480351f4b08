/*
 * Serializable record of the latest payment: its type string plus a nullable card_code.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LatestPaymentInfo(
    val type:String,
    @SerialName("card_code")
    val cardCode:String?,
)
