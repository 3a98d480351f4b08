/*
 * Collects request parameters in insertion order and turns them into a JSON object or an OkHttp
 * body. Each put converts its value at once through toElement, so later changes to a passed list
 * or map do not reach the body; build and toRequestBody may be called again and see every key put
 * so far.
 */
package com.zalredex.android.subapp.shoppingmoa.util.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds a JSON object for a request body. Values may be text, numbers, booleans, JSON elements,
 * lists or maps of these, or @Serializable objects; null becomes JSON null unless [put]'s
 * skipNull says to leave the key out.
 */
class ParamBuilder {
    /**
     * LinkedHashMap keeps keys in the order first put; putting a key again replaces its value in
     * place.
     */
    private val params = LinkedHashMap<String, JsonElement>()

    fun put(key: String, value: Any?, skipNull: Boolean = false): ParamBuilder {
        // With skipNull false, a null value is still stored, as JsonNull.
        if (value != null || !skipNull) params[key] = toElement(value)
        return this
    }

    fun add(key: String, value: Any?): ParamBuilder = put(key, value)

    fun build(): JsonObject = JsonObject(params)

    fun toRequestBody(): RequestBody = build().toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /**
     * Tried top to bottom; a value of a class with no kotlinx serializer makes serializer() throw.
     */
    private fun toElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Collection<*> -> JsonArray(value.map(::toElement))
        is Array<*> -> JsonArray(value.map(::toElement))
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toElement(it.value) })
        else -> JsonConverter.toJsonElement(serializer(value.javaClass), value)
    }
}
