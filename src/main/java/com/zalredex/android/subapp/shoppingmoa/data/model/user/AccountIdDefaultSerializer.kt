/*
 * Writes an AccountId as a bare int and reads it back the same way, so the id appears in encoded
 * data as a plain number. A default given by the caller stands in for any value that cannot be
 * read.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.serialization.intDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AccountIdDefaultSerializer(private val default: AccountId): KSerializer<AccountId> {
    override val descriptor = intDescriptor("AccountId")

    override fun serialize(encoder: Encoder, obj: AccountId) {
        encoder.encodeInt(obj.asInt)
    }

    // Falls back to the default when the value cannot be read as an int
    override fun deserialize(decoder: Decoder): AccountId {
        return runCatching {
            AccountId(decoder.decodeInt())
        }.getOrDefault(default)
    }
}
