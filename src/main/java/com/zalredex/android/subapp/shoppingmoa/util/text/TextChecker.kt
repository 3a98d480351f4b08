/*
 * Helpers for URLs and query strings built on OkHttp's HttpUrl, which accepts only http and https,
 * so isUrl answers false and getQueryParams an empty map for any other scheme.
 */
package com.zalredex.android.subapp.shoppingmoa.util.text

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.URL
import java.net.URLEncoder

/**
 * A parameter written without a value, as in "?a", maps to "" in getQueryParams.
 */
object TextChecker {
    /** True for an http(s) address. */
    @JvmStatic
    fun isUrl(text: String?): Boolean = text?.toHttpUrlOrNull() != null

    /** [url] with [params] added to its query. */
    @JvmStatic
    fun buildUrlWithParams(url: URL, vararg params: Pair<String, String?>): URL = url.appendParams(*params)

    /** The query of [url] as name → (decoded) value; a repeated name keeps its first value. */
    @JvmStatic
    fun getQueryParams(url: URL): Map<String, String> = url.toString().toHttpUrlOrNull()?.let { httpUrl ->
        httpUrl.queryParameterNames.associateWith { httpUrl.queryParameter(it) ?: "" }
    } ?: emptyMap()
}

/** The text percent-encoded for a URL query (UTF-8). */
fun String.encode(): String = URLEncoder.encode(this, "UTF-8")
