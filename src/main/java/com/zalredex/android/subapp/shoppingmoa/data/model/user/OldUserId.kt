/*
 * Wraps an integer user identifier and serializes it as a bare int through a companion that
 * delegates to an anonymous KSerializer. Decoding never throws: any failure yields Empty, which
 * holds -1.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.IntIdentifier
import com.zalredex.android.subapp.shoppingmoa.util.serialization.intDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = OldUserId.Companion::class)
data class OldUserId(override val asInt: Int) : IntIdentifier {
    /**
     * Prints only the number, so OldUserId(42) renders as "42" rather than in the data-class form.
     */
    override fun toString(): String = asInt.toString()

    // Serialized as a plain int; values that can't be decoded fall back to the default
    companion object : KSerializer<OldUserId> by object : KSerializer<OldUserId> {
        // A getter rather than a stored value, because the delegate object is built while the
        // companion initializes, before Empty has been assigned.
        private val default: OldUserId get() = OldUserId.Empty

        override val descriptor: SerialDescriptor = intDescriptor("InlineIntDefault")

        override fun deserialize(decoder: Decoder): OldUserId =
            runCatching { OldUserId(decoder.decodeInt()) }.getOrElse { default }

        override fun serialize(encoder: Encoder, value: OldUserId) {
            encoder.encodeInt(value.asInt)
        }
    } {
        @JvmField
        val Empty = OldUserId(-1)
    }
}
