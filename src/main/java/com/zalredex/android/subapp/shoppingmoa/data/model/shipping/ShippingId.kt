/*
 * Wraps a shipping address's integer id in a type whose companion object is its own serializer,
 * forwarding each call to a ShippingIdSerializer that falls back to Empty.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.shipping

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.IntIdentifier
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ShippingId.Companion::class)
data class ShippingId(override val asInt: Int): IntIdentifier
{
    companion object: KSerializer<ShippingId> {
        @JvmField
        val Empty = ShippingId(-1)

        // Initialized after Empty so the fallback is never null.
        private val delegate = ShippingIdSerializer(Empty)

        override val descriptor get() = delegate.descriptor

        override fun deserialize(decoder: Decoder) = delegate.deserialize(decoder)

        override fun serialize(encoder: Encoder, value: ShippingId) =
            delegate.serialize(encoder, value)
    }

    // Prints only the number, e.g. ShippingId(42) gives "42".
    override fun toString() = asInt.toString()
}
