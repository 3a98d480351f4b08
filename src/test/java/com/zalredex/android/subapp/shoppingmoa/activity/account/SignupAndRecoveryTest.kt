/*
 * Exercises the account screens reached from the email login screen: signing up, finding an email
 * by an SMS code, and resetting a password. Each test seeds StandInApp.server with a member and
 * walks the screens with AppHost. It then reads back what the server recorded: the new member, the
 * codes in members.sms and the mails in members.mails. The SMS code and the temporary password are
 * both taken from those logs, so the tests need no fixed values for them.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import android.view.View
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Signing up with an email, finding the email by an SMS code, and a password-reset mail. */
@RunWith(RobolectricTestRunner::class)
class SignupAndRecoveryTest {
    private val server = StandInApp.server

    @Test
    fun signingUpWithAnEmailEndsOnTheSuccessScreenAndLogsIn() {
        server.members.addMember("taken@shop.kr", "abcd1234")
        val host = AppHost()
        val emailLogin = host.emailLoginScreen()
        // emailLoginScreen leaves a LoginActivity beneath the email screen. The last one is kept
        // because a successful signup must finish it.
        val login = host.activities.filterIsInstance<LoginActivity>().last()
        emailLogin.binding.emailLoginSignupButton.performClick()
        val signup = host.waitFor<SignupActivity>()
        // Password and terms are filled in once, so each signup click below can fail only on the
        // email.
        signup.binding.passwordInputTextView.type("moa2024!!x")
        signup.binding.checkBoxTermsAllAgree.performClick()

        // A taken email and a forbidden address are each answered by their own toast before a new
        // email succeeds.
        signup.binding.emailInputTextView.type("taken@shop.kr")
        signup.binding.signupSignupButton.performClick()
        host.waitToast(signup.getString(R.string.signup_email_error_duplicate))
        signup.binding.emailInputTextView.type("me@mailinator.com")
        signup.binding.signupSignupButton.performClick()
        host.waitToast(signup.getString(R.string.signup_email_error_forbidden))
        signup.binding.emailInputTextView.type("new@shop.kr")
        signup.binding.signupSignupButton.performClick()

        host.waitFor<SignupSuccessActivity>().binding.signupSuccessOkButton.performClick()
        host.waitFinished(login)
        // Signup ends by finishing the login screen with result code 8. The current token must
        // then resolve to the member the server created for the new email.
        assertEquals(8, shadowOf(login).resultCode)
        val member = server.members.member("new@shop.kr")!!
        assertEquals(member, server.accounts.user(TokenRepository.loadUserAuth().userToken.asString)!!.member)
    }

    @Test
    fun theEmailIsFoundByThePhoneAndTheCodeSentToIt() {
        server.members.addMember("found@shop.kr", "abcd1234", phone = "01055556666")
        val host = AppHost()
        host.emailLoginScreen().binding.emailLoginFindEmailButton.performClick()
        val screen = host.waitFor<ForgotEmailActivity>()
        screen.findViewById<InputTextView>(R.id.forgot_email_activity_phone_input_text_view).type("01055556666")
        val request = screen.findViewById<View>(R.id.forgot_email_activity_request_number_button)
        // The request button has to be shown and enabled once the phone is typed, or the click
        // below would do nothing.
        assertTrue(request.isShown && request.isEnabled)
        request.performClick()
        val number = screen.findViewById<InputTextView>(R.id.forgot_email_activity_number_input_text_view)
        // Waits until the number field is shown with error text, and only then reads the latest
        // code the server logged for this phone.
        host.runUntil { number.takeIf { it.isShown && it.errorText.isNotEmpty() } }
        val code = server.members.sms.last { it.phone == "01055556666" }.code

        // The code is typed as its decimal string.
        number.type(code.toString())
        screen.findViewById<View>(R.id.forgot_email_activity_auth_button).performClick()

        val found = host.waitFor<ForgotEmailSuccessActivity>()
        // The success screen must show the email of the member who owns the phone.
        assertEquals("found@shop.kr", found.binding.forgotEmailSuccessActivityEmail.text.toString())
    }

    @Test
    fun aPasswordResetMailsATemporaryPasswordThatLogsIn() {
        server.members.addMember("forgot@shop.kr", "abcd1234")
        val host = AppHost()
        val emailLogin = host.emailLoginScreen()
        emailLogin.binding.emailLoginFindPasswordButton.performClick()
        val screen = host.waitFor<ForgotPasswordActivity>()
        screen.binding.forgotPasswordActivityInputTextView.type("forgot@shop.kr")
        screen.binding.forgotPasswordActivitySendButton.performClick()

        val sent = host.waitFor<ForgotPasswordSuccessActivity>()
        // The success screen must name the address the mail was sent to.
        assertTrue(sent.binding.forgotPasswordActivitySuccessText.text.contains("forgot@shop.kr"))
        sent.binding.forgotPasswordActivitySuccessOkButton.performClick()
        // OK closes only the reset screen. The email login screen stays open for the login that
        // follows.
        host.waitFinished(screen)
        assertTrue(!emailLogin.isFinishing)

        val mail = server.members.mails.last { it.to == "forgot@shop.kr" }
        emailLogin.binding.emailLoginEmailInputTextView.type("forgot@shop.kr")
        // The body of the last mail to this address is used as the password, so the test passes
        // only if that mail carries a password that logs in.
        emailLogin.binding.emailLoginPasswordInputTextView.type(mail.body)
        emailLogin.binding.emailLoginLoginButton.performClick()
        host.waitFinished(emailLogin)
        assertEquals("forgot@shop.kr", server.accounts.user(TokenRepository.loadUserAuth().userToken.asString)!!.member!!.email)
    }
}
