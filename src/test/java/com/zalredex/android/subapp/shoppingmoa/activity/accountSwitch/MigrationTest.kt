/*
 * Walks an old-app account through migration: the login screen, an SMS code check, choosing a new
 * email id, agreeing to terms, and the success screen. The old user is created on
 * StandInApp.server, and its token is put in PrefStore before AppHost starts. The SMS code is read
 * from the server's log. The end state is checked on the server's own objects: the old account's
 * type, the member's email and the last mail sent.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.accountSwitch

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.account.EmailLoginActivity
import com.zalredex.android.subapp.shoppingmoa.activity.account.clickDialogButton
import com.zalredex.android.subapp.shoppingmoa.activity.account.loginScreen
import com.zalredex.android.subapp.shoppingmoa.activity.account.type
import com.zalredex.android.subapp.shoppingmoa.activity.account.waitFinished
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.PrefStore

/** Migrating an account of the old app from the login screen. */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    private val server = StandInApp.server

    @Test
    fun anOldAccountGetsANewEmailIdByAnSmsCodeAndAgreesToTheIntegratedTerms() {
        val old = server.members.addOldUser("01077778888", "박옛날")
        // Stored before AppHost is created, so the app starts with the old user's token.
        PrefStore.put(PrefKey.USER_TOKEN, old.token)
        val host = AppHost()
        host.loginScreen().binding.emailLoginMigrationButton.performClick()
        // The migration button opens a dialog, which is confirmed with its positive button.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        val auth = host.waitFor<AccountSwitchAuthActivity>()
        auth.binding.accountSwitchAuthActivityPhoneInputTextView.type("01077778888")
        auth.binding.accountSwitchAuthActivityRequestNumberButton.performClick()
        val number = auth.binding.accountSwitchAuthActivityNumberInputTextView
        // Waits until the number field is shown with error text before taking the last code sent
        // to this phone.
        host.runUntil { number.takeIf { it.isShown && it.errorText.isNotEmpty() } }
        number.type(server.members.sms.last { it.phone == "01077778888" }.code.toString())
        auth.binding.accountSwitchAuthActivityAuthButton.performClick()

        val changeId = host.waitFor<AccountSwitchChangeIdActivity>()
        changeId.findViewById<InputTextView>(R.id.account_switch_change_id_phone_input_text_view).type("moved@shop.kr")
        changeId.findViewById<View>(R.id.account_switch_change_id_change_id_button).performClick()
        val agree = host.waitFor<AccountSwitchAgreeActivity>()
        agree.findViewById<View>(R.id.account_switch_agree_button).performClick()
        // The agree screen must finish first, then its result is handed back to the change-id
        // screen before the success screen is awaited.
        host.waitFinished(agree)
        host.deliverResult(agree, changeId)

        val success = host.waitFor<AccountSwitchSuccessActivity>()
        assertTrue(success.findViewById<TextView>(R.id.account_switch_success_text).text.contains("moved@shop.kr"))
        success.findViewById<View>(R.id.account_switch_success_ok_button).performClick()
        host.waitFor<EmailLoginActivity>()
        host.waitFinished(auth)
        // Migration must mark the old account "signed", give its member the new email id, and send
        // the last mail to that id.
        assertEquals("signed", old.oldAccount!!.type)
        assertEquals("moved@shop.kr", old.member!!.email)
        assertEquals("moved@shop.kr", server.members.mails.last().to)
    }
}
