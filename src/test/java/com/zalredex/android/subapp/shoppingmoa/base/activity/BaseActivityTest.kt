/*
 * Checks what happens when a call made with an expired access token fails inside a screen's
 * exceptionHandler: the token is renewed and the api_error toast is shown. StandInApp.server is
 * shared by every test. Its token lifetime is shortened only for the setup, and it is put back
 * both in the test and in the @After method, so a failing test does not leave short-lived tokens
 * behind.
 */
package com.zalredex.android.subapp.shoppingmoa.base.activity

import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What a screen does with a failed logic launched under its exceptionHandler. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private val server = StandInApp.server

    @After
    fun restoreTokenLifetime() {
        server.accessTokenTtl = Duration.ofHours(1)
    }

    @Test
    fun aCallThatFindsItsAccessTokenExpiredRenewsTheTokenAndAsksToTryAgain() {
        server.accessTokenTtl = Duration.ofSeconds(1)
        runOnApp { UserRepository.load(Throwable("TEST_LOAD")) }
        val expired = TokenRepository.loadUserAuth().accessToken
        // Sleeping 1100 ms outlasts the one-second lifetime, so the captured token is expired when
        // the call is made.
        Thread.sleep(1100)
        // The lifetime is restored before the screen runs, so the renewed token is not itself
        // expired a second later.
        server.accessTokenTtl = Duration.ofHours(1)
        val screen = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

        screen.activityScope.launch(screen.exceptionHandler("TEST_CALL")) { UserApi.getInfoV2(expired) }

        AppHost().runUntil { TokenRepository.loadUserAuth().accessToken.takeIf { it != expired } }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_error), ShadowToast.getTextOfLatestToast())
    }
}
