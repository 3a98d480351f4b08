/*
 * Encodes a refresh token as its plain string and decodes one back. The supplied fallback token is
 * returned when reading the string throws.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth

import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ZalredexRefreshTokenSerializer(private val fallback: () -> ZalredexRefreshToken) : KSerializer<ZalredexRefreshToken> {
  override val descriptor: SerialDescriptor = stringDescriptor("InlineStringDefault")

  override fun serialize(encoder: Encoder, value: ZalredexRefreshToken) {
    // Written without checks, so the Empty token serializes as its literal string.
    encoder.encodeString(value.asString)
  }

  // Falls back to the default token when the value can't be decoded.
  override fun deserialize(decoder: Decoder): ZalredexRefreshToken {
    // The fallback is computed before getOrDefault runs, so the lambda is invoked on each decode
    // even when decodeString succeeds.
    return runCatching {
      ZalredexRefreshToken(decoder.decodeString())
    }.getOrDefault(fallback())
  }
}
