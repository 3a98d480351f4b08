/*
 * Lenient readers for kotlinx.serialization JSON trees: each tries the typed value first and falls
 * back to the primitive's text, so "12" reads as 12 and "1" as true, while the OrNull forms answer
 * null instead of throwing.
 */
package com.zalredex.android.subapp.shoppingmoa.util.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** The text of a JSON primitive ("a" → a, 1 → 1); throws for an object or array. */
val JsonElement?.asString: String
    get() = this!!.jsonPrimitive.content

/** The text of a JSON primitive, or null for JSON null, an object or an array. */
val JsonElement.asStringOrNull: String?
    get() = (this as? JsonPrimitive)?.contentOrNull

/**
 * Throws for an object, an array, JSON null or text that is not a whole int, e.g. "1.5".
 */
val JsonElement.asInt: Int
    get() = jsonPrimitive.intOrNull ?: jsonPrimitive.content.toInt()

/**
 * As asInt, but null for anything that is not a primitive, JSON null, or text such as "abc".
 */
val JsonElement.asIntOrNull: Int?
    get() = (this as? JsonPrimitive)?.let { it.intOrNull ?: it.contentOrNull?.toIntOrNull() }

/**
 * A JSON boolean reads as itself; any other primitive is true only when its text is exactly "1",
 * so "0", "yes" and 1.0 read as false.
 */
val JsonElement.asBoolean: Boolean
    get() = jsonPrimitive.booleanOrNull ?: (jsonPrimitive.content == "1")

/** The member [key] of an object, or null when this is not an object or has no such member. */
fun JsonElement?.child(key: String): JsonElement? = (this as? JsonObject)?.get(key)

/** Plain Kotlin values: String, Boolean, Long/Double, null, List and Map. */
fun JsonElement.toPlainValue(): Any? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: longOrNull ?: doubleOrNull ?: content
    is JsonArray -> map { it.toPlainValue() }
    is JsonObject -> mapValues { it.value.toPlainValue() }
}

