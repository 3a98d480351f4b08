package com.zalredex.android.subapp.shoppingmoa.util.text

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.URL
import java.net.URLEncoder

object TextChecker {
    /** True for an http(s) address. */
    @JvmStatic
    fun isUrl(text: String?): Boolean = text?.toHttpUrlOrNull() != null

    /** The query of [url] as name → (decoded) value; a repeated name keeps its first value. */
    @JvmStatic
    fun getQueryParams(url: URL): Map<String, String> = url.toString().toHttpUrlOrNull()?.let { httpUrl ->
        httpUrl.queryParameterNames.associateWith { httpUrl.queryParameter(it) ?: "" }
    } ?: emptyMap()
}

/** The text percent-encoded for a URL query (UTF-8). */
fun String.encode(): String = URLEncoder.encode(this, "UTF-8")
