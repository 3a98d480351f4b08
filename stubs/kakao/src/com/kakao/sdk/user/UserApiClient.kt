// Stand-in for the Kakao SDK (com.kakao.sdk:v2-user is not served by Maven Central): the user API
// client with the calls the app makes. It answers from the Kakao account logged in on this device
// (TokenManagerProvider); with none, every call fails as the SDK does for a missing token.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.TokenManager
import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.model.User
import com.kakao.sdk.user.model.UserServiceTerms
import com.kakao.sdk.user.model.UserShippingAddresses
import java.util.UUID

class UserApiClient {
    private val session get() = TokenManagerProvider.instance.manager.session

    fun me(callback: (user: User?, error: Throwable?) -> Unit) =
        session?.let { callback(it.user, null) } ?: callback(null, notLoggedIn())

    fun shippingAddresses(callback: (addresses: UserShippingAddresses?, error: Throwable?) -> Unit) =
        session?.let { callback(UserShippingAddresses(it.user.id, it.shippingAddresses), null) } ?: callback(null, notLoggedIn())

    fun serviceTerms(callback: (userServiceTerms: UserServiceTerms?, error: Throwable?) -> Unit) =
        session?.let { callback(UserServiceTerms(it.user.id, it.serviceTerms), null) } ?: callback(null, notLoggedIn())

    /** Disconnects the app from the Kakao account; the token is dropped. */
    fun unlink(callback: (error: Throwable?) -> Unit) {
        val manager = TokenManagerProvider.instance.manager
        if (manager.session == null) return callback(notLoggedIn())
        manager.clear()
        callback(null)
    }

    /**
     * Kakao's login page: signs in as [signInAccount] with a new token, "kakao-<user id>-<random>"
     * (the form the stand-in server accepts for that Kakao user), and keeps the session. With no
     * account set the user has cancelled.
     */
    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        // Finishes at once from signInAccount; the real SDK first shows Kakao's login page in a
        // browser.
        val account = signInAccount ?: return callback(null, IllegalStateException("user cancelled."))
        val token = OAuthToken("kakao-${account.user.id}-${UUID.randomUUID()}", UUID.randomUUID().toString())
        TokenManagerProvider.instance.manager.session =
            TokenManager.Session(token, account.user, account.shippingAddresses, account.serviceTerms)
        callback(token, null)
    }

    /** Logs the device out of Kakao: the token is dropped, the app stays connected. */
    fun logout(callback: (error: Throwable?) -> Unit) {
        // Only clears the token; the real logout also calls Kakao's server.
        TokenManagerProvider.instance.manager.clear()
        callback(null)
    }

    /**
     * A plain IllegalStateException, not the SDK's ClientError with cause TokenNotFound.
     */
    private fun notLoggedIn() = IllegalStateException("authentication tokens don't exist.")

    companion object {
        @JvmStatic
        val instance = UserApiClient()

        /**
         * The Kakao account the person at the device signs in with on Kakao's login page (its
         * token is replaced by the one a login issues); a test or the start command sets it.
         */
        @Volatile
        var signInAccount: TokenManager.Session? = null
    }
}
