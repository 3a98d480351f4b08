/*
 * Carries the extra_stat value for a title click; the key is required, with no default.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebViewTitleAction(
    /** 제목 클릭 시 */
    @SerialName("extra_stat")
    val extraStat: String
)
