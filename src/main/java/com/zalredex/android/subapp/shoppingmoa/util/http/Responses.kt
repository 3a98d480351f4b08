/*
 * Reads a response body as text and parses it through JsonConverter into a JSON object or array,
 * treating a blank body as {} or []. Bodies from the execute helpers are copies held in memory, so
 * they can be read again after a parse.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.Response

/**
 * A missing body reads as "", which the parsers then treat as blank.
 */
fun Response.bodyText(): String = body?.string() ?: ""

/** The body as a JSON object; an empty body is {}. */
fun Response.parseBody(): JsonObject = bodyText().ifBlank { "{}" }.let { JsonConverter.parse(it).jsonObject }

/**
 * Fails when the text is JSON but not an array, for example an object.
 */
fun Response.parseJsonArray(): JsonArray = JsonConverter.parse(bodyText().ifBlank { "[]" }).jsonArray

fun Response.parseJson(): JsonObject = parseBody()
fun Response.parseJsonObject(): JsonObject = parseBody()
fun Response.readBody(): JsonObject = parseBody()
fun Response.readJsonBody(): JsonObject = parseBody()
fun Response.toJsonObject(): JsonObject = parseBody()
fun Response.bodyJson(): JsonObject = parseBody()
fun Response.jsonBody(): JsonObject = parseBody()

/** The body as a JSON object, or null when there is no response or the body is not one. */
fun Response?.readJsonBodyFromResponse(): JsonObject? = this?.let { runCatching { it.parseBody() }.getOrNull() }
