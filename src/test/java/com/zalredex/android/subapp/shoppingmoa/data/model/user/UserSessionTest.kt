/*
 * Tests the session the app builds at start. Each test runs UserRepository.load on the app's
 * thread through runOnApp, reads the stored auth back from TokenRepository, and matches it against
 * the account held by the shared StandInApp server. The server is shared between tests, so a test
 * that changes its token lifetime depends on the @After method to set it back.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.PrefStore

/** The session the app sets up at start (UserRepository.load) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    private val server = StandInApp.server

    @After
    fun restoreTokenLifetime() {
        // This runs after every test so that the one-second lifetime set by
        // anExpiredAccessTokenIsRefreshed does not carry into later tests on the same server.
        server.accessTokenTtl = Duration.ofHours(1)
    }

    @Test
    fun guestLoginStoresTokensAndLaterCallsCarryThem() {
        runOnApp { UserRepository.load(Throwable("TEST_LOAD")) }
        val auth = TokenRepository.loadUserAuth()
        // The `!!` fails the test if the server holds no account for the user token that load
        // stored.
        val user = server.accounts.user(auth.userToken.asString)!!
        // the settings the load fetches in the background are in before they are edited
        AppHost().runUntil { UserRepository.userSetting.value?.takeIf { it.id.asInt == user.id } }

        runOnApp { UserRepository.editUser({ setAlarmSound(AlarmSound.FANFARE1) }, null) }

        // The edit has to reach both the server's record and UserRepository's local setting.
        assertEquals("fanfare1", user.alarmSound)
        assertEquals(AlarmSound.FANFARE1, UserRepository.userSetting.value?.alarmSound)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshed() {
        // A one-second lifetime lets the token lapse during the 1100 ms sleep. The lifetime is
        // then restored, so the token issued by the refresh stays valid for the final call.
        server.accessTokenTtl = Duration.ofSeconds(1)
        runOnApp { UserRepository.load(Throwable("TEST_LOAD")) }
        val expired = TokenRepository.loadUserAuth().accessToken
        Thread.sleep(1100)
        server.accessTokenTtl = Duration.ofHours(1)

        assertThrows(AccessTokenExpiredException::class.java) { runOnApp { UserApi.getInfoV2(expired) } }
        // checkAccessTokenExpired replaces the stored access token, which is why the next read
        // differs from the expired one.
        TokenRepository.checkAccessTokenExpired()

        val fresh = TokenRepository.loadUserAuth().accessToken
        assertNotEquals(expired, fresh)
        runOnApp { UserApi.getInfoV2(fresh) }
    }

    @Test
    fun aUserTheServerNoLongerKnowsStartsAsANewGuest() {
        // Seeding a user token the server has no account for makes load fall back to a fresh guest
        // account.
        PrefStore.put(PrefKey.USER_TOKEN, "unknown-user")

        runOnApp { UserRepository.load(Throwable("TEST_LOAD")) }

        val token = TokenRepository.loadUserAuth().userToken.asString
        assertNotEquals("unknown-user", token)
        assertNotNull(server.accounts.user(token))
    }
}
