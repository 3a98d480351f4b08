/*
 * Reads and writes an OldAccountId as a bare int. On reading, any exception thrown while decoding
 * is caught and replaced by the default passed to the constructor, so one bad value does not abort
 * decoding of the object that contains it.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.serialization.intDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class InlineIntDefaultSerializer(
    private val default: OldAccountId,
) : KSerializer<OldAccountId> {

    override val descriptor: SerialDescriptor = intDescriptor("InlineIntDefault")

    // Falls back to the default when the value cannot be read as an int
    override fun deserialize(decoder: Decoder): OldAccountId {
        return runCatching {
            OldAccountId(asInt = decoder.decodeInt())
        }.getOrElse { default }
    }

    /**
     * Writes only asInt, so the default encodes like any real id with the same number.
     */
    override fun serialize(encoder: Encoder, value: OldAccountId) =
        encoder.encodeInt(value.asInt)

}
