/*
 * Tests the settings screen as the alarm centre's setting button opens it. open starts it from the
 * main screen and waits until the user setting has loaded. It then lets the app run a little
 * longer so the user reloaded on resume is bound. The tests flip toggles and pick a sound, then
 * read the server's user record and reopen the screen. They also check the version row against the
 * server's latest version, the licence and terms rows, and the update dialog's store link.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.account.mainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop.press
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The settings screen, as the alarm centre's setting button opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    /**
     * Shared server; its user record and latestAppVersion drive what the screen shows.
     */
    private val server = StandInApp.server

    private fun open(host: AppHost, main: MainActivity): SettingActivity {
        main.startActivityForResult(Intent(main, SettingActivity::class.java).putExtra("from", "my_alarm"), 14)
        val setting = host.waitFor<SettingActivity>()
        // getUserSetting is null until the setting has arrived, so this waits for it.
        host.runUntil { setting.getUserSetting() }
        // the user reloaded on resume is bound again once it arrives
        runCatching { host.runUntil(1000) { null as Unit? } }
        return setting
    }

    @Test
    fun pushAlarmSleepAndAlarmSoundAreSavedToTheServerAndShownAgain() {
        val host = AppHost()
        val main = host.mainScreen()
        // The server user behind the app's stored token, read directly to see each change arrive.
        val user = server.accounts.user(TokenRepository.loadUserAuth().userToken.asString)!!
        val setting = open(host, main)

        setting.findViewById<View>(R.id.event_alarm_toggle).performClick()
        host.runUntil { user.eventPush.takeIf { it } }
        // Turning alarm sleep on sets alarmPush to false on the server; reopened, the sleep toggle
        // is checked again.
        setting.findViewById<View>(R.id.alarm_sleep_toggle).performClick()
        host.runUntil { (!user.alarmPush).takeIf { it } }
        setting.findViewById<View>(R.id.alarm_sound_layout).performClick()
        // Picking the sound shown as "팡파르1" is saved as "fanfare1".
        host.runUntil { setting.window.decorView.findText("팡파르1") }!!.performClick()
        host.runUntil { (user.alarmSound == "fanfare1").takeIf { it } }
        // Finishing and opening a new screen shows that the values come back from the server, not
        // from the old screen.
        setting.finish()

        val again = open(host, main)
        assertTrue(again.findViewById<ToggleButton>(R.id.event_alarm_toggle).isChecked)
        assertTrue(again.findViewById<ToggleButton>(R.id.alarm_sleep_toggle).isChecked)
        assertEquals("팡파르1", again.findViewById<TextView>(R.id.alarm_sound_name).text.toString())
    }

    @Test
    fun theLicencesOpenAndTheVersionIsCheckedWithTheServer() {
        val host = AppHost()
        val setting = open(host, host.mainScreen())
        assertTrue(setting.findViewById<TextView>(R.id.version_text).text.isNotEmpty())

        setting.findViewById<View>(R.id.version_layout).performClick()
        // With the server's latest version unchanged, the version row shows the already-latest
        // toast.
        host.runUntil { ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it == setting.getString(R.string.setting_version_latest) } }
        setting.findViewById<View>(R.id.license_layout).performClick()
        host.waitFor<OssLicensesMenuActivity>()
    }

    @Test
    @Config(shadows = [PageWebViewShadow::class])
    fun theTermsOfUseShowTheirPage() {
        val host = AppHost()
        open(host, host.mainScreen()).findViewById<View>(R.id.policy_layout).performClick()
        val terms = host.waitFor<WebviewDetailActivity>()
        assertTrue(WebPage(terms.binding.webviewDetailCustomWebview).html().contains("<h1>이용약관</h1>"))
    }

    @Test
    fun anOlderAppIsOfferedTheUpdateFromTheStorePage() {
        // latestAppVersion lives on the shared server, so it is saved here and put back in finally
        // for later tests.
        val latest = server.latestAppVersion
        // The server now reports "1.0.10" as the latest version, so the version row shows a dialog
        // that names it.
        server.latestAppVersion = "1.0.10"
        try {
            val host = AppHost()
            val setting = open(host, host.mainScreen())
            setting.findViewById<View>(R.id.version_layout).performClick()
            val dialog = host.runUntil { Shop.dialog() }
            assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("1.0.10"))
            // Accepting the dialog starts a view of the store page for this package, read from the
            // application's next started activity.
            dialog.press()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("https://play.google.com/store/apps/details?id=${setting.packageName}",
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        } finally {
            server.latestAppVersion = latest
        }
    }
}
