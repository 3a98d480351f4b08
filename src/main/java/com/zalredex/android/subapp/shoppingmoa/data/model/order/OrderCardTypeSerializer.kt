/*
 * Builds string-based serializers for any enum, writing lowercase constant names and reading them
 * back after uppercasing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Unknown names fall back to the given default value
internal inline fun <reified T : Enum<T>> enumSerializerWithDefault(default: T): KSerializer<T> = object : KSerializer<T> {
    override val descriptor = stringDescriptor("EnumDefault")

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(value.name.lowercase())
    }

    override fun deserialize(decoder: Decoder): T {
        return runCatching {
            // Unlike OrderButtonTypeSerializer, there is no hyphen-to-underscore step, so
            // "exchange" decodes to EXCHANGE but a hyphenated name falls back to default; reified
            // T lets enumValueOf run here.
            enumValueOf<T>(decoder.decodeString().uppercase())
        }.getOrNull() ?: default
    }
}
