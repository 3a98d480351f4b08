/*
 * Serializes an optional Gender as "male" or "female", or as null. Any decode failure gives null
 * rather than an error.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class GenderSerializer : KSerializer<Gender?> {
    override val descriptor = stringDescriptor("Enum")
    /**
     * A null gender is written as an explicit null, not as an empty string.
     */
    override fun serialize(encoder: Encoder, value: Gender?) = value?.let { encoder.encodeString(it.name.lowercase()) } ?: encoder.encodeNull()
    /**
     * "Female" decodes to FEMALE; "other", or input that is not a string, yields null.
     */
    override fun deserialize(decoder: Decoder): Gender? = runCatching { Gender.valueOf(decoder.decodeString().uppercase()) }.getOrNull()
}
