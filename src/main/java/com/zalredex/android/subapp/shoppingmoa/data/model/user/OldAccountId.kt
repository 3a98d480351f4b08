/*
 * Wraps an int account id and makes its own companion the serializer. The companion forwards every
 * call to an InlineIntDefaultSerializer built with Empty, so input that cannot be read as an int
 * decodes as the -1 id.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.IntIdentifier
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = OldAccountId.Companion::class)
data class OldAccountId(
    override val asInt: Int,
) : IntIdentifier {

    /**
     * Prints only the number, so OldAccountId(42) shows as "42".
     */
    override fun toString(): String = asInt.toString()

    companion object : KSerializer<OldAccountId> {
        // A static field for Java callers; -1 is also the value used when decoding fails.
        @JvmField
        val Empty = OldAccountId(asInt = -1)

        // Created after Empty so the fallback value is already set
        private val delegate: KSerializer<OldAccountId> = InlineIntDefaultSerializer(Empty)

        // Passes through the delegate's int descriptor, so this type appears in the schema as a
        // plain int.
        override val descriptor
            get() = delegate.descriptor

        override fun deserialize(decoder: Decoder): OldAccountId =
            delegate.deserialize(decoder)

        override fun serialize(encoder: Encoder, value: OldAccountId) =
            delegate.serialize(encoder, value)

    }
}
