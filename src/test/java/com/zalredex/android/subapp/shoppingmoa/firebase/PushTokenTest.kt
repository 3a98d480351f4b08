/*
 * Checks that the device's FCM token reaches the user's device record on the shared server, both
 * after load and after onNewToken, and that a logged-out account stops receiving pushes.
 * Registration completes in the background, so every check runs AppHost until pushCode gives the
 * expected value. loadedUser is the common starting point.
 */
package com.zalredex.android.subapp.shoppingmoa.firebase

import com.google.firebase.messaging.FirebaseMessaging
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.user.LogoutType
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.Accounts

/** The device's push token on the server, and the pushes the server then sends to it. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    private val server = StandInApp.server
    /**
     * A banner item push, used only as the payload the server is asked to send.
     */
    private val livePush = mapOf("push_type" to "item", "view_type" to "banner", "title" to "방송 알림", "landing_uri" to "${server.baseUrl}/hsmoa/item/101")

    @Test
    fun theTokenIsRegisteredWhenTheUserLoadsAndWhenItChanges() {
        val user = loadedUser()
        assertEquals(FCMService.currentPushCode()!!.token, pushCode(user))

        // FCM renews the token and hands the new one to the service.
        FirebaseMessaging.getInstance().deleteToken()
        val renewed = FirebaseMessaging.getInstance().token.result
        // The renewed token is handed to a fresh service, as Firebase would do. The server record
        // changes later, so the next line waits for it.
        Robolectric.buildService(FCMService::class.java).create().get().onNewToken(renewed)

        AppHost().runUntil { pushCode(user).takeIf { it == renewed } }
    }

    @Test
    fun aPushForALoggedOutUserNoLongerReachesTheDevice() {
        loadedUser()
        server.members.addMember("push@shop.kr", "abcd1234")
        // Login switches to the member's account, and that account's device must also get the push
        // code before logout.
        runOnApp { UserRepository.login("push@shop.kr", "abcd1234", null) }
        val loggedOut = server.accounts.user(TokenRepository.loadUserAuth().userToken.asString)!!
        AppHost().runUntil { pushCode(loggedOut) }

        // Logout moves the app to a new guest account, which is registered in its turn.
        runOnApp { UserRepository.logout(false, LogoutType.Logout, null) }
        val guest = server.accounts.user(TokenRepository.loadUserAuth().userToken.asString)!!
        AppHost().runUntil { pushCode(guest) }

        // The server gives no result for the logged-out member and a result for the new guest.
        assertNull(server.pushes.send(loggedOut, livePush))
        assertNotNull(server.pushes.send(guest, livePush))
    }

    /** The user of the app's start, once their device is registered with this device's token. */
    private fun loadedUser(): Accounts.User {
        runOnApp { UserRepository.load(Throwable("TEST_LOAD")) }
        val user = server.accounts.user(TokenRepository.loadUserAuth().userToken.asString)!!
        // Waits until the server holds this device's current token, not just any push code.
        AppHost().runUntil { pushCode(user)?.takeIf { it == FCMService.currentPushCode()?.token } }
        return user
    }

    /**
     * Reads push_code from the device JSON. It returns null when there is no device, no key, or an
     * empty code, so runUntil keeps waiting in each of those cases.
     */
    private fun pushCode(user: Accounts.User) = user.device?.get("push_code")?.jsonPrimitive?.content?.takeIf { it.isNotEmpty() }
}
