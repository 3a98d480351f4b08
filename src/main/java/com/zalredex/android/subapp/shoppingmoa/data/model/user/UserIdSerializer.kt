/*
 * Encodes a UserId as its bare int and decodes it back, substituting a caller-supplied fallback id
 * whenever decoding throws.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.serialization.intDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class UserIdSerializer(private val fallback: UserId) : KSerializer<UserId> {
    override val descriptor: SerialDescriptor = intDescriptor("UserId")

    // Any decoding failure yields the fallback id.
    override fun deserialize(decoder: Decoder): UserId {
        return try {
            UserId(decoder.decodeInt())
        } catch (e: Throwable) {
            fallback
        }
    }

    override fun serialize(encoder: Encoder, value: UserId) {
        // Writes just the int, so UserId(7) becomes 7 and decodes back to an equal UserId(7).
        encoder.encodeInt(value.asInt)
    }
}
