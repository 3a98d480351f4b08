/*
 * Drives the login screens through AppHost and checks the outcome on both sides: the token
 * TokenRepository holds on the device, and the member StandInApp.server links to that token. Each
 * test first seeds the server with a member or sets UserApiClient.signInAccount. It then types and
 * clicks through the screens and waits for a screen to finish or for a toast. Because
 * TokenRepository and the Kakao sign-in field are shared objects, a token is read before acting
 * when it must be compared, and the sign-in field is cleared afterwards.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import com.kakao.sdk.auth.TokenManager
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.Gender
import com.kakao.sdk.user.model.Profile
import com.kakao.sdk.user.model.ServiceTerms
import com.kakao.sdk.user.model.User
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.user.LogoutType
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logging in from a login request (my menu, a product page) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Each test seeds this server with a member under its own email before opening any screen.
     */
    private val server = StandInApp.server

    @Test
    fun anEmailLoginFromALoginRequestReplacesTheGuestWithTheAccount() {
        val member = server.members.addMember("login@shop.kr", "abcd1234")
        val host = AppHost()
        val login = host.loginScreen()
        // The guest token is read before logging in, so the assertion below can prove the login
        // replaced it with a new one.
        val guest = TokenRepository.loadUserAuth().userToken

        val emailLogin = host.emailLoginScreen(login)
        emailLogin.binding.emailLoginEmailInputTextView.type("login@shop.kr")
        emailLogin.binding.emailLoginPasswordInputTextView.type("abcd1234")
        emailLogin.binding.emailLoginLoginButton.performClick()

        // Waits for the login screen under the email screen to finish, then checks its result code
        // 7 and that the new token resolves on the server to the member just added.
        host.waitFinished(login)
        assertEquals(7, shadowOf(login).resultCode)
        val token = TokenRepository.loadUserAuth().userToken
        assertNotEquals(guest, token)
        assertEquals(member, server.accounts.user(token.asString)!!.member)
    }

    @Test
    fun aWrongPasswordAnUnknownEmailAndAnEmptyFieldAreAnsweredOnTheEmailLoginScreen() {
        server.members.addMember("wrong@shop.kr", "abcd1234")
        val host = AppHost()
        val screen = host.emailLoginScreen()
        val email = screen.binding.emailLoginEmailInputTextView
        val password = screen.binding.emailLoginPasswordInputTextView

        email.type("wrong@shop.kr")
        // With only the email typed, the login button stays disabled, which covers the empty-field
        // case without a click.
        assertFalse(screen.binding.emailLoginLoginButton.isEnabled)

        // The wrong password and the unknown email each give their own toast, and the screen must
        // still be open after both.
        password.type("abcd9999")
        screen.binding.emailLoginLoginButton.performClick()
        host.waitToast(screen.getString(R.string.email_login_error_email_password_incorrect))

        email.type("nobody@shop.kr")
        screen.binding.emailLoginLoginButton.performClick()
        host.waitToast(screen.getString(R.string.email_login_email_error_no_such))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aKakaoUserWithoutAnAccountIsSignedUpByTheKakaoLogin() {
        // User id 4242 becomes the member's snsId, and the phone given here becomes the member's
        // stored phone.
        val kakaoUser = User(4242L, Account(Profile("모아", null), "김모아", "kakao@shop.kr", "1990", "0415", Gender.FEMALE, "+82 10-4242-0000"))
        // signInAccount is a static field, so every Kakao login in this test returns this session
        // until the field is cleared at the end.
        UserApiClient.signInAccount = TokenManager.Session(OAuthToken("", ""), kakaoUser, serviceTerms = listOf(ServiceTerms("age", true)))
        val host = AppHost()
        val login = host.loginScreen()
        // The first button in the login container starts the Kakao login here. With no member
        // linked to this Kakao user, the flow ends on the signup success screen.
        login.binding.loginButtonContainer.getChildAt(0).performClick()

        val success = host.waitFor<SignupSuccessActivity>()
        success.binding.signupSuccessOkButton.performClick()

        host.waitFinished(login)
        // A Kakao signup finishes the login screen with result code 8, not the 7 that the email
        // login test expects.
        assertEquals(8, shadowOf(login).resultCode)
        val member = server.accounts.user(TokenRepository.loadUserAuth().userToken.asString)!!.member!!
        assertEquals("kakao" to "4242", member.linkedWith to member.snsId)
        // The phone is stored as +82 10-4242-0000 with the country code turned into a leading 0
        // and the spaces and dashes dropped: 01042420000.
        assertEquals("01042420000", member.phone)
        // Cleared so that later tests don't sign in as this Kakao user.
        UserApiClient.signInAccount = null
    }

    @Test
    fun aLogoutMakesTheUserANewGuestAndTheLoginScreenOffersTheEmailLoginFirst() {
        server.members.addMember("logout@shop.kr", "abcd1234")
        logIn("logout@shop.kr")
        val member = TokenRepository.loadUserAuth().userToken

        runOnApp { UserRepository.logout(false, LogoutType.Logout, Throwable("MYMENU_CLICK_LOGOUT")) }

        // After logout the device holds a new guest token with no member, while the member's old
        // token stays linked to the member on the server.
        val guest = TokenRepository.loadUserAuth().userToken
        assertNotEquals(member, guest)
        assertNull(server.accounts.user(guest.asString)!!.member)
        assertNotNull(server.accounts.user(member.asString)!!.member)
        val host = AppHost()
        val first = host.loginScreen().binding.loginButtonContainer.getChildAt(0)
        // On a fresh login screen, the first button must show only the text of
        // login_button_title_hsmoa_again.
        assertEquals(listOf(host.activities.last().getString(R.string.login_button_title_hsmoa_again)), texts(first))
    }
}
