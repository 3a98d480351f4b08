/*
 * Covers how the profile screen is reached and what it does. Email accounts reach it through the
 * password check screen; Kakao accounts go through a Kakao re-login check. The private profile
 * helper walks the email path, including one deliberate wrong password, and returns only once the
 * profile shows the account's email. The tests then take a profile photo, or delete the account
 * through the sign-out screen. The Kakao test first sets a session in the SDK's TokenManager, then
 * answers the check's sign-in through UserApiClient.signInAccount. The results are read from the
 * server's member, withdrawal and account records.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import android.content.DialogInterface
import android.content.Intent
import com.kakao.sdk.auth.TokenManager
import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.User
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.account.SignoutActivity
import com.zalredex.android.subapp.shoppingmoa.activity.account.clickDialogButton
import com.zalredex.android.subapp.shoppingmoa.activity.account.logIn
import com.zalredex.android.subapp.shoppingmoa.activity.account.mainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.account.type
import com.zalredex.android.subapp.shoppingmoa.activity.account.waitFinished
import com.zalredex.android.subapp.shoppingmoa.activity.account.waitToast
import com.zalredex.android.subapp.shoppingmoa.activity.main.takePhoto
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import kakao.KakaoAccountHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile, opened from my menu after the password (or the Kakao login) is given again. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Shared server; members, withdrawals and account users are read from it directly to see what
     * the app sent.
     */
    private val server = StandInApp.server

    /** Logs [email] in, then opens the profile as my menu's profile row does for an email account. */
    private fun profile(host: AppHost, email: String): ProfileActivity {
        server.members.addMember(email, "abcd1234", name = "김모아")
        logIn(email)
        val main = host.mainScreen()
        main.startActivityForResult(Intent(main, ProfilePwValidateActivity::class.java)
            .putExtra("from", "mymenu").putExtra("from_compo", "profile"), 14)
        val check = host.waitFor<ProfilePwValidateActivity>()
        // A wrong password first, so every use of the helper also checks the not-matching toast
        // and that the check screen stays open for a retry.
        check.binding.profilePwValidateActivityInput.type("abcd9999")
        check.binding.profilePwValidateActivityInputOkBtn.performClick()
        host.waitToast(check.getString(R.string.profile_pw_validate_error_not_matching))
        check.binding.profilePwValidateActivityInput.type("abcd1234")
        check.binding.profilePwValidateActivityInputOkBtn.performClick()
        val profile = host.waitFor<ProfileActivity>()
        // runUntil returns once its lambda gives a non-null value; takeIf keeps it null until the
        // email text equals the account's, so the profile has loaded the account before it is
        // returned.
        host.runUntil { profile.binding.emailText.text.toString().takeIf { it == email } }
        return profile
    }

    @Test
    fun aPhotoTakenAndCroppedBecomesTheProfilePicture() {
        val host = AppHost()
        val profile = profile(host, "photo@shop.kr")
        // takePhoto drives the camera and crop flow that tapping the profile image starts.
        host.takePhoto(profile) { profile.binding.profileActivityImg.performClick() }

        val member = server.members.member("photo@shop.kr")!!
        // The upload is asynchronous, so this waits until the server's member image holds a URL
        // under "/static/profile/" and keeps that URL.
        val url = host.runUntil { member.image?.takeIf { it.contains("/static/profile/") } }
        // The app's own account must then report the same URL, which shows the account was
        // reloaded after the upload.
        host.runUntil { UserRepository.account.value?.profileImageUrl?.toString()?.takeIf { it == url } }
    }

    @Test
    fun deletingTheAccountWithAReasonMakesTheUserAGuest() {
        val host = AppHost()
        val profile = profile(host, "bye@shop.kr")
        profile.binding.profileActivityDeleteAccountBtn.performClick()
        val signout = host.waitFor<SignoutActivity>()
        // Picks the second reason, ticks the confirmation box and submits; the positive button of
        // the dialog that follows confirms the deletion.
        signout.binding.signoutReason2.performClick()
        signout.binding.signoutConfirmCheckbox.performClick()
        signout.binding.signoutDeleteAccountButton.performClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        host.waitFinished(signout)
        assertEquals(6, shadowOf(signout).resultCode)
        val withdrawal = server.members.withdrawals.last()
        // The withdrawal is recorded with the email and the text of the second reason's string, so
        // the reason sent is the message shown on screen.
        assertEquals("bye@shop.kr" to signout.getString(R.string.signout_reason_message2), withdrawal.email to withdrawal.reason)
        // The app's stored user token still names a user on the server, but that user has no
        // member any more, which makes it a guest.
        assertNull(server.accounts.user(TokenRepository.loadUserAuth().userToken.asString)!!.member)
    }

    @Test
    fun aKakaoAccountOpensTheProfileOnlyAfterLoggingInWithTheSameKakaoUser() {
        // Kakao member with id 77; the session user built next has the same id and email, so the
        // server can match them.
        server.members.addKakaoMember(77L, "kakao77@shop.kr")
        val me = User(77L, Account(null, "카카오", "kakao77@shop.kr", null, null, null, null))
        // Puts a Kakao session with a token and this user into the SDK's token manager, as if the
        // user had already signed in with Kakao.
        TokenManagerProvider.instance.manager.session = TokenManager.Session(OAuthToken("kakao-77-test", ""), me)
        // Run in this order on the app: load the user, fetch the Kakao user with force, then log
        // in with Kakao, so the app is logged in as Kakao user 77 before the check screen opens.
        runOnApp {
            UserRepository.load(Throwable("TEST_LOAD"))
            KakaoAccountHelper.getMe(force = true)
            UserRepository.loginWithKakao(Throwable("TEST_LOGIN"))
        }
        val host = AppHost()
        val main = host.mainScreen()
        main.startActivityForResult(Intent(main, ProfileKakaoValidateActivity::class.java)
            .putExtra("from", "mymenu").putExtra("from_compo", "profile"), 14)
        val check = host.waitFor<ProfileKakaoValidateActivity>()

        // signInAccount is what the check's Kakao button gets back; a different user (78) must be
        // refused with the not-matching toast.
        UserApiClient.signInAccount = TokenManager.Session(OAuthToken("", ""), User(78L, Account(null, "남", "other@shop.kr", null, null, null, null)))
        check.binding.profileKakaoValidateActivityKakaoBtn.performClick()
        host.waitToast(check.getString(R.string.profile_kakao_validate_error_not_matching))
        // The same user as the logged-in one is accepted and leads to the profile.
        UserApiClient.signInAccount = TokenManager.Session(OAuthToken("", ""), me)
        check.binding.profileKakaoValidateActivityKakaoBtn.performClick()

        val profile = host.waitFor<ProfileActivity>()
        host.runUntil { profile.binding.emailText.text.toString().takeIf { it == "kakao77@shop.kr" } }
        // signInAccount lives on the class and is shared by later tests, so it is cleared here.
        UserApiClient.signInAccount = null
    }
}
