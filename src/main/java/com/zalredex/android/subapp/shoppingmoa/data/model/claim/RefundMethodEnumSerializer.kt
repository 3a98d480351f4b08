/*
 * Converts RefundMethod to and from a JSON string. Writing uses the lowercase constant name, and
 * reading matches the name case-insensitively.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RefundMethodEnumSerializer: KSerializer<RefundMethod?> {
    override val descriptor: SerialDescriptor = stringDescriptor("Enum")

    // Unknown values decode to null instead of failing
    override fun deserialize(decoder: Decoder): RefundMethod? {
        // Example: "point" uppercases to POINT, while any text that matches no constant name
        // throws and is caught as null.
        return runCatching { RefundMethod.valueOf(decoder.decodeString().uppercase()) }.getOrNull()
    }

    override fun serialize(encoder: Encoder, value: RefundMethod?) {
        // Example: ACCOUNT encodes as "account", which deserialize maps back to ACCOUNT.
        value?.let {
            encoder.encodeString(it.name.lowercase())
        } ?: run {
            encoder.encodeNull()
        }
    }
}
