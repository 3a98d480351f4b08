/*
 * Non-extension forms of parseBody that take the response as an argument; a blank body gives {}.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import kotlinx.serialization.json.JsonObject
import okhttp3.Response

fun parseBody(response: Response): JsonObject = response.parseBody()
fun parseJson(response: Response): JsonObject = response.parseBody()
fun getJsonBody(response: Response): JsonObject = response.parseBody()
