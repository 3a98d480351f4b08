/*
 * Converts OrderButtonType to and from hyphenated lowercase strings, and maps any name it cannot
 * match to EMPTY instead of failing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OrderButtonTypeSerializer : KSerializer<OrderButtonType> {
    override val descriptor = stringDescriptor("OrderButtonType")

    override fun deserialize(decoder: Decoder): OrderButtonType {
        return runCatching {
            // For example "exchange-claim-payment" becomes EXCHANGE_CLAIM_PAYMENT; valueOf throws
            // on unknown names, and runCatching turns that into EMPTY.
            OrderButtonType.valueOf(decoder.decodeString().replace("-","_").uppercase())
        }.getOrNull() ?: OrderButtonType.EMPTY
    }

    override fun serialize(encoder: Encoder, value: OrderButtonType) {
        // This is the inverse mapping, so decoded values round-trip.
        encoder.encodeString(value.name.lowercase().replace("_","-"))
    }
}
