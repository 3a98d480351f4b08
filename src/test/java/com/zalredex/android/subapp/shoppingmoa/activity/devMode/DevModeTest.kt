/*
 * Drives the developer menu and its screens in Robolectric. Each test starts a screen through an
 * AppHost and idles the main looper so posted work runs. It then acts on views and checks what
 * lands in PrefStore, the repositories, the clipboard or the next started Intent. The gate test
 * reaches the password screen by tapping the main screen's header; the other tests open
 * DevModeActivity or its sub-screens directly. Every started-activity check pops one entry from
 * the application shadow's shared queue, so the checks must come in the order the screens start.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.account.mainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.abTestList.DevABTestListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.commerce.DevCommerceTestActivity
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.serverList.DevServerListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.tokenTestList.DevTokenTestListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainScreenTest.Companion.visibleTexts
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart.MoaChartPreference
import com.zalredex.android.subapp.shoppingmoa.activity.main.nextStartedIntent
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.main.tap
import com.zalredex.android.subapp.shoppingmoa.activity.splash.SplashActivity
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import device.DeviceIdProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import time.minutes
import util.Logger
import util.PrefStore

/** The developer menu: its password gate, the menu (started directly, behind the gate) and its screens. */
@RunWith(RobolectricTestRunner::class)
class DevModeTest {
    /**
     * The Robolectric application; clipText, sharedText and every nextStartedActivity check go
     * through it or its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own host and no screen
     * carries over through this field.
     */
    private val host = AppHost()

    /**
     * Starts cls through the host, then idles 50 ms so the work a screen posts while starting has
     * run before the test reads its views.
     */
    private fun open(cls: Class<out Activity>): Activity = host.start(Intent(app, cls)).also { idle() }

    /**
     * Moves the paused main looper ms forward in virtual time and runs every message due in that
     * span. The apply tests pass 500 before checking the process kill and the restart.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Looks the row up by adapter position through the layout manager, which returns only laid-out
     * rows. The !! throws if that position is off screen or the list has not been laid out yet.
     */
    private fun row(screen: Activity, position: Int): View =
        screen.findViewById<RecyclerView>(R.id.recyclerView).layoutManager!!.findViewByPosition(position)!!

    /**
     * Text of the first item on the primary clip; the !! throws if nothing has been copied yet.
     */
    private fun clipText() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /**
     * Pops the next started activity, unwraps EXTRA_INTENT as a chooser Intent carries it, and
     * reads EXTRA_TEXT. Because this pops the queue, each call needs its own share.
     */
    private fun sharedText() = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

    @Test
    fun theGateRefusesEveryEntryAsThePasswordCannotBeRead() {
        // enough taps on the my-menu header's title open the gate
        val (_, main) = startMainScreen()
        // Switches to the my-menu tab first, so the header whose title is clicked is the one on
        // screen.
        main.window.decorView.findText("마이메뉴")!!.tap()
        // Ten clicks on the header title; the next line's assertion shows this count is enough to
        // start DevModePasswordActivity.
        repeat(10) { main.findViewById<DefaultHeader>(R.id.mymenu_header_default_header).title.performClick() }
        // nextStartedIntent only returns the Intent. host.start is what creates the gate, after
        // the also-block has checked its class.
        val gate = host.start(nextStartedIntent().also { assertEquals(DevModePasswordActivity::class.java.name, it.component!!.className) })
        gate.findViewById<EditText>(R.id.dev_mode_password_activity_edit_text).setText("0000")
        gate.findViewById<View>(R.id.dev_mode_password_activity_ok_button).performClick()

        // The entry ends with the gate finishing and no further screen requested.
        assertTrue(gate.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theMenuShowsUserAndDeviceInfoAndOpensItsScreens() {
        // Runs the normal start up to the main screen, then opens the menu directly, past the
        // gate.
        host.mainScreen()

        val menu = open(DevModeActivity::class.java)
        // Waits until the DeviceId label is shown. Labels and values are sibling texts in layout
        // order, so each value is read as the entry right after its label: for [..., "UserToken",
        // "t1", ...] the value is "t1".
        val texts = host.runUntil { visibleTexts(menu).takeIf { "DeviceId" in it } }
        assertEquals(UserRepository.userToken.asString, texts[texts.indexOf("UserToken") + 1])
        assertEquals(DeviceIdProvider.id(), texts[texts.indexOf("DeviceId") + 1])
        assertEquals(StandInApp.server.baseUrl, texts[texts.indexOf("WebUrl") + 1])
        // Opening the menu sends a /stat/dev/start beacon; runUntil waits until the server has
        // recorded it.
        host.runUntil { StandInApp.server.beacons.firstOrNull { it.path == "/stat/dev/start" } }

        menu.findViewById<View>(R.id.dev_mode_action_copy).performClick()
        // The message argument prints the whole clip if the DeviceId line is missing.
        assertTrue(clipText(), clipText().contains("DeviceId : ${DeviceIdProvider.id()}"))
        menu.findViewById<View>(R.id.dev_mode_action_share).performClick()
        // Share must send exactly the text that copy put on the clipboard.
        assertEquals(clipText(), sharedText())

        // Each menu row maps to the screen it starts. Every click is followed by one pop of the
        // started-activity queue, so any extra start from a row would shift the pairs after it.
        mapOf(
            R.id.dev_mode_server_list_btn to DevServerListActivity::class.java,
            R.id.dev_mode_ab_test_list_btn to DevABTestListActivity::class.java,
            R.id.dev_mode_commerce_test_btn to DevCommerceTestActivity::class.java,
            R.id.dev_mode_token_test_list_btn to DevTokenTestListActivity::class.java,
            R.id.dev_mode_recent_log_btn to DevModeRecentLogActivity::class.java
        ).forEach { (row, screen) ->
            menu.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aServerTypedInTheServerListIsWhereTheAppGoesAfterItRestarts() {
        val screen = open(DevServerListActivity::class.java)
        val field = screen.findViewById<EditText>(R.id.dev_server_list_et_base_url)
        // The field opens prefilled with the current base URL, here the server's.
        assertEquals(StandInApp.server.baseUrl, field.text.toString())

        field.setText("127.0.0.1:8099")
        screen.findViewById<View>(R.id.dev_server_list_server_apply).performClick()
        // Apply stores the URL, kills the process and restarts the app; 500 ms of looper time lets
        // all of it run before the checks.
        idle(500)

        // The web URL and the API base override both get the same completed value.
        assertEquals("http://127.0.0.1:8099", PrefStore.get(PrefKey.WEB_URL, ""))
        assertEquals("http://127.0.0.1:8099", PrefStore.get(PrefKey.API_BASE_OVERRIDE, ""))
        // ShadowProcess records killProcess instead of ending the test JVM, so the kill can be
        // asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // CLEAR_TASK on the SplashActivity Intent means the restart leaves none of the old back
        // stack.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aTypedHttpsServerIsStoredAsTyped() {
        val screen = open(DevServerListActivity::class.java)
        screen.findViewById<EditText>(R.id.dev_server_list_et_base_url).setText("https://127.0.0.1:8443")
        screen.findViewById<View>(R.id.dev_server_list_server_apply).performClick()
        idle(500)

        assertEquals("https://127.0.0.1:8443", PrefStore.get(PrefKey.WEB_URL, ""))
        assertEquals("https://127.0.0.1:8443", PrefStore.get(PrefKey.API_BASE_OVERRIDE, ""))
    }

    @Test
    fun aChangedABTestGroupIsTheOneTheAppUses() {
        // Preset group for the first row; seeing it on screen shows the rows load their values
        // from PrefStore.
        PrefStore.put(PrefKey.ABTEST_SEARCH_PLACEHOLDER_TYPE, "c")
        val screen = open(DevABTestListActivity::class.java)
        assertEquals("c", row(screen, 0).findViewById<EditText>(R.id.dev_test_item_value).text.toString())

        // Row 1's save writes the typed group, and MoaChartPreference.rankingGroup returns it
        // afterwards.
        row(screen, 1).findViewById<EditText>(R.id.dev_test_item_value).setText("b")
        row(screen, 1).findViewById<View>(R.id.dev_test_item_save).performClick()

        assertEquals("b", MoaChartPreference.rankingGroup)
    }

    @Test
    fun theCommerceCartTokenIsShownAndChanged() {
        // Stored cart token that the first row must show when the screen opens.
        PrefStore.put(PrefKey.CART_ACCESS_TOKEN, "cart-1")
        val screen = open(DevCommerceTestActivity::class.java)
        // The header title identifies the screen as the commerce test screen.
        assertEquals("커머스 테스트", screen.findViewById<DefaultHeader>(R.id.header).title.text.toString())
        val value = row(screen, 0).findViewById<EditText>(R.id.dev_test_item_value)
        assertEquals("cart-1", value.text.toString())

        value.setText("cart-2")
        // Save writes the edited text back under the same key.
        row(screen, 0).findViewById<View>(R.id.dev_test_item_save).performClick()

        assertEquals("cart-2", PrefStore.get(PrefKey.CART_ACCESS_TOKEN, ""))
    }

    @Test
    fun aTokenTestTimeIsWhenTheAppRenewsTheToken() {
        val screen = open(DevTokenTestListActivity::class.java)
        val access = row(screen, 0)
        // The access-token row takes its time in three fields. With "0", "5", "0" typed, the saved
        // check time reads back as minutes(5).
        listOf(R.id.dev_token_test_first, R.id.dev_token_test_second, R.id.dev_token_test_third)
            .zip(listOf("0", "5", "0")).forEach { (id, text) -> access.findViewById<EditText>(id).setText(text) }
        access.findViewById<View>(R.id.dev_test_item_save).performClick()
        // TokenRepository reads the check time that save just stored under TIME_ACCESS_TOKEN.
        assertEquals(minutes(5), TokenRepository.getTokenCheckTime(PrefKey.TIME_ACCESS_TOKEN))

        // Reset brings the check time back to minutes(10) whatever was saved before.
        row(screen, 0).findViewById<View>(R.id.dev_token_test_reset).performClick()
        assertEquals(minutes(10), TokenRepository.getTokenCheckTime(PrefKey.TIME_ACCESS_TOKEN))
    }

    @Test
    fun theRecentLogIsReadCopiedAndShared() {
        // Logs a line first so the recent log has content to show.
        Logger.log("dev-mode-test line")
        // The text and line count from recentLog go in as the "recent_log" and "recent_log_count"
        // extras the screen reads.
        val (log, count) = Logger.recentLog()
        val screen = host.start(
            Intent(app, DevModeRecentLogActivity::class.java).putExtra("recent_log", log).putExtra("recent_log_count", count)
        )
        assertEquals(log, screen.findViewById<TextView>(R.id.dev_mode_recent_log_activity_text).text.toString())
        // The description embeds the count passed in, e.g. a count of 3 gives "최근 로그 3건".
        assertEquals("최근 로그 ${count}건", screen.findViewById<TextView>(R.id.dev_mode_recent_log_activity_description).text.toString())

        screen.findViewById<View>(R.id.dev_mode_recent_log_activity_copy).performClick()
        // Copy puts the full log text on the clipboard.
        assertEquals(log, clipText())
        screen.findViewById<View>(R.id.dev_mode_recent_log_activity_share).performClick()
        // Share sends the same log text through a chooser.
        assertEquals(log, sharedText())
    }
}
