/*
 * Holds the single Json instance the app decodes and encodes with, plus static wrappers over it
 * for Java callers. parse turns text into a JsonElement tree, and decode then applies a serializer
 * to that tree or decodes text directly. The string and int readers delegate to the asString,
 * asStringOrNull, asInt and asIntOrNull extensions.
 */
package com.zalredex.android.subapp.shoppingmoa.util.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The app's one JSON configuration: unknown keys are skipped, a null or unknown enum value falls back
 * to the property's default, defaults are written, and polymorphic classes are told apart by
 * "#class" (the servers' "type" key is a field of Account).
 */
object JsonConverter {
    @JvmStatic
    val json = Json {
        ignoreUnknownKeys = true
        // isLenient accepts malformed input, such as unquoted strings and quoted booleans.
        isLenient = true
        // For a property that has a default, coerceInputValues decodes a null or an unknown enum
        // name to that default: "status": "NEW_KIND" gives the declared default instead of
        // failing.
        coerceInputValues = true
        encodeDefaults = true
        classDiscriminator = "#class"
    }

    @JvmStatic
    fun <T> decode(deserializer: DeserializationStrategy<T>, element: JsonElement): T =
        json.decodeFromJsonElement(deserializer, element)

    @JvmStatic
    fun <T> fromJson(deserializer: DeserializationStrategy<T>, element: JsonElement): T = decode(deserializer, element)

    /**
     * Decodes straight from text, without building a tree first.
     */
    @JvmStatic
    fun <T> decode(deserializer: DeserializationStrategy<T>, text: String): T =
        json.decodeFromString(deserializer, text)

    @JvmStatic
    fun <T> toJsonElement(serializer: SerializationStrategy<T>, value: T): JsonElement =
        json.encodeToJsonElement(serializer, value)

    /**
     * Throws a SerializationException for text that is not JSON.
     */
    @JvmStatic
    fun parse(text: String): JsonElement = json.parseToJsonElement(text)

    @JvmStatic
    fun toJsonElement(text: String): JsonElement = parse(text)

    @JvmStatic
    fun getString(element: JsonElement): String = element.asString

    @JvmStatic
    fun getStringOrNull(element: JsonElement?): String? = element?.asStringOrNull

    @JvmStatic
    fun asInt(element: JsonElement): Int = element.asInt

    @JvmStatic
    fun getChild(element: JsonElement?, key: String): JsonElement? = element?.child(key)

    // The spellings push payloads are read with (Push).
    @JvmStatic
    fun parseJsonObject(text: String): JsonObject = parse(text).jsonObject

    @JvmStatic
    fun contentOf(element: JsonElement): String = element.asString

    @JvmStatic
    fun stringOrNull(element: JsonElement): String? = element.asStringOrNull

    @JvmStatic
    fun intValue(element: JsonElement): Int = element.asInt

    @JvmStatic
    fun intOrNull(element: JsonElement): Int? = element.asIntOrNull
}

/**
 * Throws when the text parses to something other than an object, such as "[1]".
 */
fun String.toJsonObject(): JsonObject = JsonConverter.parse(this).jsonObject

/**
 * Because T is reified, its serializer is looked up from the type: element.decodeFrom<Foo>() uses
 * Foo's generated serializer.
 */
inline fun <reified T> JsonElement.decodeFrom(): T = JsonConverter.decode(kotlinx.serialization.serializer<T>(), this)
