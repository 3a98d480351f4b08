/*
 * Serializes a ShippingId as a bare int and decodes it back, substituting a fixed fallback id when
 * decoding fails.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.shipping

import com.zalredex.android.subapp.shoppingmoa.util.serialization.intDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ShippingIdSerializer(private val fallback: ShippingId): KSerializer<ShippingId> {
    override val descriptor = intDescriptor("InlineIntDefault")

    override fun serialize(encoder: Encoder, value: ShippingId) = encoder.encodeInt(value.asInt)

    // A value that can't be decoded as an int yields the fallback id.
    override fun deserialize(decoder: Decoder) =
        try {
            // E.g. 7 decodes to ShippingId(7), while "abc" makes decodeInt throw and yields the
            // fallback, which is ShippingId(-1) when reached through the companion.
            ShippingId(decoder.decodeInt())
        } catch(e: Throwable) {
            fallback
        }
}
