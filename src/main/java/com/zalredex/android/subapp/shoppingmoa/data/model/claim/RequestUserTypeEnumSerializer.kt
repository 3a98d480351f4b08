/*
 * Converts RequestUserType to and from a string. Encoding writes the constant name in lowercase,
 * or null when there is no value. Decoding uppercases the string it reads before calling valueOf,
 * so input in any letter case maps back to the same constant.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

@OptIn(ExperimentalSerializationApi::class)
class RequestUserTypeEnumSerializer : KSerializer<RequestUserType?> {
    override val descriptor: SerialDescriptor = stringDescriptor("Enum")

    override fun serialize(encoder: Encoder, value: RequestUserType?) {
        value?.let {
            // For example, SELLER is written as "seller", and reading "seller" or "Seller" both
            // give SELLER back.
            encoder.encodeString(it.name.lowercase())
        } ?: encoder.encodeNull()
    }

    // Unknown names decode to null instead of failing.
    override fun deserialize(decoder: Decoder): RequestUserType? =
        runCatching { RequestUserType.valueOf(decoder.decodeString().uppercase()) }.getOrNull()
}
