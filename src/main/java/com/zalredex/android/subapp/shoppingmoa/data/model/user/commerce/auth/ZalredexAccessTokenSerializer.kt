/*
 * Encodes an access token as its plain string and decodes a string back into one. The fallback
 * token is substituted whenever decoding throws.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ZalredexAccessTokenSerializer(private val fallback: () -> ZalredexAccessToken) : KSerializer<ZalredexAccessToken> {
  override val descriptor: SerialDescriptor = stringDescriptor("InlineStringDefault")

  override fun serialize(encoder: Encoder, value: ZalredexAccessToken) {
    // Encoding has no fallback, so Empty is written out as its own string like any other token.
    encoder.encodeString(value.asString)
  }

  // Falls back to the default token when the value can't be decoded.
  override fun deserialize(decoder: Decoder): ZalredexAccessToken {
    // getOrDefault takes an already evaluated value, so fallback() runs on every decode, including
    // successful ones; an empty string still decodes to a token, not to the fallback.
    return runCatching {
      ZalredexAccessToken(decoder.decodeString())
    }.getOrDefault(fallback())
  }
}
