/*
 * Appends query parameters to a URL through OkHttp's HttpUrl builder, leaving out null values.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import okhttp3.HttpUrl.Companion.toHttpUrl
import java.net.URL

/**
 * This URL with [params] added to its query. A value is percent-encoded where it must be; one that
 * is already encoded (%XX) stays as it is. A null value is left out.
 */
fun URL.appendParams(params: Map<String, String?>): URL = toString().toHttpUrl().newBuilder().apply {
    params.forEach { (key, value) -> if (value != null) addEncodedQueryParameter(key, value) }
}.build().toUrl()

/**
 * The pairs become a map, so a repeated key keeps only its last value: a=1 and a=2 send a=2.
 */
fun URL.appendParams(vararg params: Pair<String, String?>): URL = appendParams(params.toMap())
