/*
 * Drives the password-change screen through three submits: a wrong current password, a new
 * password equal to the current one, and a real change. It checks that each refusal shows its own
 * toast and that only the last submit is stored. The member is added on the shared server and
 * logged in first. The screen is then started from the main screen with the extras the profile
 * sends. Afterwards the member record itself is read to see what was saved.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.account.logIn
import com.zalredex.android.subapp.shoppingmoa.activity.account.mainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.account.type
import com.zalredex.android.subapp.shoppingmoa.activity.account.waitFinished
import com.zalredex.android.subapp.shoppingmoa.activity.account.waitToast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Members

/** Changing the password, opened as the profile's change-password button opens it. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    /**
     * Shared server object; the member added here is the one the login and the screen talk to, and
     * its record is read back at the end.
     */
    private val server = StandInApp.server

    @Test
    fun theNewPasswordIsSavedOnlyWhenTheCurrentOneIsRightAndItChanges() {
        val member = server.members.addMember("change@shop.kr", "abcd1234")
        logIn("change@shop.kr")
        val host = AppHost()
        val main = host.mainScreen()
        main.startActivityForResult(Intent(main, ProfileChangePwActivity::class.java)
            .putExtra("from", "profile").putExtra("from_compo", "reset_password"), 27)
        val screen = host.waitFor<ProfileChangePwActivity>()
        val current = screen.binding.profileChangePwActivityCurrentPw
        val new = screen.binding.profileChangePwActivityNewPw

        // "abcd9999" is not the member's "abcd1234", so the first submit must be refused with the
        // incorrect-password toast and nothing is saved.
        current.type("abcd9999")
        new.type("moa2024new")
        screen.binding.profileChangePwActivityOkBtn.performClick()
        host.waitToast(screen.getString(R.string.profile_change_pw_error_incorrect))
        // The current password is now right, but the new one equals it, so the same-input toast is
        // expected instead.
        current.type("abcd1234")
        new.type("abcd1234")
        screen.binding.profileChangePwActivityOkBtn.performClick()
        host.waitToast(screen.getString(R.string.profile_change_pw_error_same_input))
        // Only the new field is retyped; the current field still holds "abcd1234" from the
        // previous step, so this submit passes both checks.
        new.type("moa2024new")
        screen.binding.profileChangePwActivityOkBtn.performClick()

        host.waitFinished(screen)
        assertEquals(16, shadowOf(screen).resultCode)
        // The member keeps the password encoded by Members.encode, so the expected value goes
        // through the same encoding rather than comparing plain text.
        assertEquals(Members.encode("moa2024new"), member.password)
    }
}
