/*
 * Wraps an authentication token string and serializes it as a bare string through a companion that
 * delegates to an anonymous KSerializer. Decoding swallows every failure and returns Empty
 * instead.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.AuthToken
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = UserToken.Companion::class)
data class UserToken(override val asString: String) : AuthToken {
    /**
     * Returns the raw token text, so string templates and logs show the token itself.
     */
    override fun toString(): String = asString

    // Serialized as a plain string; values that can't be decoded fall back to the default
    companion object : KSerializer<UserToken> by object : KSerializer<UserToken> {
        private val default: UserToken get() = UserToken.Empty

        override val descriptor: SerialDescriptor = stringDescriptor("InlineStringDefault")

        override fun deserialize(decoder: Decoder): UserToken =
            runCatching { UserToken(decoder.decodeString()) }.getOrElse { default }

        override fun serialize(encoder: Encoder, value: UserToken) {
            encoder.encodeString(value.asString)
        }
    } {
        @JvmField
        val Empty = UserToken("")
    }
}
