/*
 * Holds one button's type and extra_stat value; decoding fails when either JSON key is missing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebViewButtonType(
    val type: String,
    @SerialName("extra_stat")
    val extraStat: String
)
