/*
 * String extension functions that all delegate to jsonBody with the JSON media type.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import okhttp3.RequestBody

fun String.jsonBody(): RequestBody = jsonBody(this)
fun String.toJsonBody(): RequestBody = jsonBody(this)
fun String.toRequestBody(): RequestBody = jsonBody(this)
