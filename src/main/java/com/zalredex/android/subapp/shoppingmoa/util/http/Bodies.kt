/*
 * Makes JSON request bodies typed as application/json with UTF-8; the function, the String
 * property and jsonRequestBody all build the same body.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody as okhttpRequestBody

@JvmField
val JSON: MediaType = "application/json; charset=utf-8".toMediaType()

/** [json] (JSON text) as a request body. */
fun jsonBody(json: String): RequestBody = json.okhttpRequestBody(JSON)

val String.jsonBody: RequestBody
    get() = jsonBody(this)

fun jsonRequestBody(json: String): RequestBody = jsonBody(json)
