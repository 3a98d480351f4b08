package com.zalredex.android.subapp.shoppingmoa.activity.account

import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logging in from a login request (my menu, a product page) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = StandInApp.server

    @Test
    fun anEmailLoginFromALoginRequestReplacesTheGuestWithTheAccount() {
        val member = server.members.addMember("login@shop.kr", "abcd1234")
        val host = AppHost()
        val main = host.mainScreen()
        val guest = TokenRepository.loadUserAuth().userToken

        main.requestLogin("mymenu", 14)
        val login = host.waitFor<LoginActivity>()
        login.binding.loginButtonContainer.getChildAt(1).performClick()
        val emailLogin = host.waitFor<EmailLoginActivity>()
        emailLogin.binding.emailLoginEmailInputTextView.type("login@shop.kr")
        emailLogin.binding.emailLoginPasswordInputTextView.type("abcd1234")
        emailLogin.binding.emailLoginLoginButton.performClick()

        host.waitFinished(login)
        assertEquals(7, shadowOf(login).resultCode)
        val token = TokenRepository.loadUserAuth().userToken
        assertNotEquals(guest, token)
        assertEquals(member, server.accounts.user(token.asString)!!.member)
    }
}
