// Stand-in for the Kakao SDK (com.kakao.sdk:v2-auth is not served by Maven Central): where the
// token of the Kakao account logged in on this device is kept. A login (or a test) sets the session.
package com.kakao.sdk.auth

import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.model.ServiceTerms
import com.kakao.sdk.user.model.ShippingAddress
import com.kakao.sdk.user.model.User

class TokenManager {
    /** The logged-in Kakao account: its token and what the Kakao API would answer for it. */
    class Session(
        val token: OAuthToken,
        val user: User,
        val shippingAddresses: List<ShippingAddress> = emptyList(),
        val serviceTerms: List<ServiceTerms> = emptyList(),
    )

    /**
     * Kept in memory only; the real TokenManager persists the token across restarts.
     */
    @Volatile
    var session: Session? = null

    fun getToken(): OAuthToken? = session?.token

    fun clear() {
        session = null
    }
}

class TokenManagerProvider {
    val manager = TokenManager()

    companion object {
        @JvmStatic
        val instance = TokenManagerProvider()
    }
}
