/*
 * Lists the user kinds and serializes them as lowercase strings, decoding without regard to case.
 * The companion serializer works on the nullable type, so unrecognized input becomes null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Locale

@Serializable(with = UserType.Companion::class)
enum class UserType {
    OLD,
    SIGNED,
    UNSIGNED
    ;

    // Serialized as the lowercase name; unknown values decode to null
    companion object : KSerializer<UserType?> by object : KSerializer<UserType?> {
        override val descriptor: SerialDescriptor = stringDescriptor("Enum")

        override fun deserialize(decoder: Decoder): UserType? =
            runCatching { UserType.valueOf(decoder.decodeString().uppercase(Locale.ROOT)) }.getOrNull()

        override fun serialize(encoder: Encoder, value: UserType?) {
            // A null value is written as an explicit null rather than a string, matching what
            // failed decoding returns.
            if (value != null) {
                encoder.encodeString(value.name.lowercase(Locale.ROOT))
            } else {
                encoder.encodeNull()
            }
        }
    }
}
