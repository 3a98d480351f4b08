/*
 * Checks the identity-verification screen without loading its web page. pageResult builds the URL
 * the page navigates to once the user is identified. verify hands that URL to the WebView client's
 * shouldOverrideUrlLoading, so the screen handles it as if the page had gone there, and then waits
 * for the screen to finish. The tests read the result code, the server's member record or the
 * result extras.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.account.logIn
import com.zalredex.android.subapp.shoppingmoa.activity.account.mainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.account.waitFinished
import java.net.URLEncoder
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The identity check on its web page, opened as the profile's button opens it. */
@RunWith(RobolectricTestRunner::class)
class VerifySelfTest {
    /**
     * Shared server; members are added and then read from it to see what the verification changed.
     */
    private val server = StandInApp.server

    /** What the identity page opens once the user is identified (its data: Base64 of the identity). */
    private fun pageResult(identity: String): String {
        // Worked example: identity "{}" becomes Base64 "e30=". That is wrapped as
        // {"verify_encode_data":"e30="}, and the wrapper is URL-encoded after the scheme prefix.
        val data = Base64.getEncoder().encodeToString(identity.toByteArray())
        return "buzznihybrid://verifyNiceResult:" + URLEncoder.encode("""{"verify_encode_data":"$data"}""", "UTF-8")
    }

    private fun verify(host: AppHost, email: String, identity: String): VerifySelfActivity {
        server.members.addMember(email, "abcd1234")
        logIn(email)
        val main = host.mainScreen()
        main.startActivityForResult(Intent(main, VerifySelfActivity::class.java).putExtra("from", "profile"), 26)
        val screen = host.waitFor<VerifySelfActivity>()
        val webView = screen.binding.verifySelfWebView
        // Calls the client directly with the result URL; the screen's own client parses it and
        // finishes the activity.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, pageResult(identity))
        host.waitFinished(screen)
        return screen
    }

    @Test
    fun theIdentityFromThePageVerifiesTheAccount() {
        val screen = verify(AppHost(), "verify@shop.kr",
            """{"name":"김모아","birth":"19900415","phone":"01042420000","gender":"female","ci":"ci-4242"}""")

        // A fresh identity marks the member verified and copies the name and phone from the
        // identity into the member.
        assertEquals(13, shadowOf(screen).resultCode)
        val member = server.members.member("verify@shop.kr")!!
        assertTrue(member.verified)
        assertEquals("김모아" to "01042420000", member.name to member.phone)
    }

    @Test
    fun anIdentityAlreadyVerifiedOnAnotherAccountNamesThatAccount() {
        // The first member is already verified with ci "ci-7777"; the second identity carries the
        // same ci, so the screen finishes with another result code and extras naming the first
        // account's email.
        server.members.addMember("first@shop.kr", "abcd1234").apply { verified = true; ci = "ci-7777" }
        val screen = verify(AppHost(), "second@shop.kr", """{"name":"이모아","ci":"ci-7777"}""")

        assertEquals(15, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals("hsmoa" to "first@shop.kr",
            result.getStringExtra("already_verified_linked_with") to result.getStringExtra("already_verified_email"))
    }
}
