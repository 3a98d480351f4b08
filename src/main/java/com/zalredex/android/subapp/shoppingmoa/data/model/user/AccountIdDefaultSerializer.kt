package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.IntDescriptor

class AccountIdDefaultSerializer(private val default: AccountId): KSerializer<AccountId> {
    /**
     * Encoded as a bare int, not an object.
     */
    override val descriptor = IntDescriptor

    override fun serialize(encoder: Encoder, obj: AccountId) {
        encoder.encodeInt(obj.asInt)
    }

    // Falls back to the default when the value cannot be read as an int
    override fun deserialize(decoder: Decoder): AccountId {
        // Any decoding failure yields the shared default rather than failing the enclosing object.
        return runCatching {
            AccountId(decoder.decodeInt())
        }.getOrDefault(default)
    }
}
