/*
 * Wraps a refresh token string that prints as the raw string, so string templates in TokenApi
 * embed it directly, and deserializes to Empty on failure.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth

import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.AuthToken
import kotlinx.serialization.KSerializer

@Serializable(with = ZalredexRefreshToken.Companion::class)
data class ZalredexRefreshToken(
  override val asString: String
) : AuthToken {
  override fun toString(): String {
    return asString
  }

  companion object : KSerializer<ZalredexRefreshToken> by (
    ZalredexRefreshTokenSerializer { ZalredexRefreshToken.Empty }
  ) {
    // Read only through the serializer's lambda, which defers access until Empty exists.
    @JvmField
    val Empty = ZalredexRefreshToken("zalredex_refresh_token")
  }
}
