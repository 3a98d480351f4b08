// Stand-in for the Kakao SDK (com.kakao.sdk:v2-user is not served by Maven Central): the user API
// client with the calls the app makes. It answers from the Kakao account logged in on this device
// (TokenManagerProvider); with none, every call fails as the SDK does for a missing token.
package com.kakao.sdk.user

import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.user.model.User
import com.kakao.sdk.user.model.UserServiceTerms
import com.kakao.sdk.user.model.UserShippingAddresses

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

    private fun notLoggedIn() = IllegalStateException("authentication tokens don't exist.")

    companion object {
        @JvmStatic
        val instance = UserApiClient()
    }
}
