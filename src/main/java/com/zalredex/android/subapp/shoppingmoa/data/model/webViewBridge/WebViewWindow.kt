/*
 * Window header model: only title is required, while omitted is_beta, right buttons and center
 * action fall back to false, an empty list and null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebViewWindow(
    val title: String,

    @SerialName("is_beta")
    val isBeta: Boolean? = false,

    val right: List<WebViewButtonType>? = emptyList(),
    val center: WebViewTitleAction? = null
)
