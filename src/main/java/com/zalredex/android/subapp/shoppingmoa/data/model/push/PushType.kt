/*
 * Lists push kinds and serializes each as its lowercase name string. Decoding and parsing of raw
 * push data share one lookup that maps unknown or null names to EMPTY.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.push

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = PushType.Companion::class)
enum class PushType {
    NORMAL,
    TEST,
    ITEM,
    KEYWORD,
    EMPTY;

    companion object : KSerializer<PushType> {
        override val descriptor: SerialDescriptor = stringDescriptor("PushType")

        override fun serialize(encoder: Encoder, value: PushType) {
            encoder.encodeString(value.rawName)
        }

        override fun deserialize(decoder: Decoder): PushType {
            return parse(decoder.decodeString())
        }

        fun parse(name: String?): PushType {
            // Matches the lowercase rawName exactly, so "item" gives ITEM while "ITEM" gives
            // EMPTY.
            return PushType.values().firstOrNull { it.rawName == name } ?: EMPTY
        }
    }

    /**
     * Lowercase constant name, e.g. KEYWORD becomes keyword; used both as the serialized form and
     * for parsing.
     */
    val rawName = name.lowercase()
}
