/*
 * Maps the group_type JSON string to a group kind, encoding each constant as its typeString and
 * decoding through a lookup over all constants.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

@Serializable(with = CartShippingGroupType.Companion::class)
enum class CartShippingGroupType(val typeString: String) {
    TYPE_DEFAULT("default"),
    TYPE_SINGLE("single"),
    TYPE_CULTURAL("cultural");

    companion object : KSerializer<CartShippingGroupType>{
        /**
         * Declares the wire form as a plain string rather than an enum index.
         */
        override val descriptor: SerialDescriptor = stringDescriptor("CartShippingGroupType")

        override fun deserialize(decoder: Decoder): CartShippingGroupType {
            val decodeString = decoder.decodeString()
            // Unknown strings fall back to TYPE_DEFAULT instead of failing, so "bundle" decodes as
            // TYPE_DEFAULT and re-encodes as "default".
            return CartShippingGroupType.values().find { it.typeString == decodeString } ?: TYPE_DEFAULT
        }

        override fun serialize(encoder: Encoder, value: CartShippingGroupType) {
            encoder.encodeString(value.typeString)
        }
    }
}
