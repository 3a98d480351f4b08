package com.zalredex.android.subapp.shoppingmoa.util

import okhttp3.HttpUrl.Companion.toHttpUrl
import java.net.URL

/**
 * This URL with [params] added to its query. Each value is taken as plain text and percent-encoded
 * where a strict URI needs it (a JSON value's braces and quotes too). A null value is left out.
 */
fun URL.appendParams(params: Map<String, String?>): URL = toString().toHttpUrl().newBuilder().apply {
    params.forEach { (key, value) -> if (value != null) addQueryParameter(key, value) }
}.build().toUrl()

fun URL.appendParams(vararg params: Pair<String, String?>): URL = appendParams(params.toMap())
