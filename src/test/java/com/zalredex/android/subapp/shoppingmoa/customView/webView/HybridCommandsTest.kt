/*
 * Exercises how the page screen handles navigations its page makes. The web view client intercepts
 * buzznihybrid command links and turns them into toasts, clipboard writes, back and close, app
 * launches, screen results or answers to the page; it also handles links to other apps. JUnit
 * builds a new instance for each test, so every test gets its own alarm centre screen and page
 * from the field initialisers. Arguments are URI-encoded as a page would put them in a URL.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The app's URL-scheme commands (buzznihybrid:<command>:<argument>) and other apps' links, as a page navigates to them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class HybridCommandsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screen = AppHost().start(Intent(app, WebviewDetailActivity::class.java)
        .putExtra("url", WebUrls.alarmCenter.toString())) as WebviewDetailActivity
    private val page = WebPage(screen.binding.webviewDetailCustomWebview)

    /**
     * Pops the next activity start Robolectric recorded, or returns null if there is none, so each
     * call sees only starts not yet read.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun toastAndClipboard() {
        page.navigate("buzznihybrid:sendToast:" + Uri.encode("담았어요"))
        assertEquals("담았어요", ShadowToast.getTextOfLatestToast())
        page.navigate("buzznihybrid:copyToClipboard:" + Uri.encode("http://o.example/item?cpid=1"))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("http://o.example/item?cpid=1", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun moveBackGoesBackInThePageElseClosesAndBackPopupIsBack() {
        // The shadow's back history is set by hand. With history, moveBack must go back once and
        // keep the screen open; without it, backPopup must close the screen.
        shadowOf(screen.binding.webviewDetailCustomWebview).setCanGoBack(true)
        page.navigate("buzznihybrid:moveBack:")
        assertEquals(1, shadowOf(screen.binding.webviewDetailCustomWebview).goBackInvocations)
        assertFalse(screen.isFinishing)
        shadowOf(screen.binding.webviewDetailCustomWebview).setCanGoBack(false)
        // There is no trailing colon here, and the command is still recognised without an argument
        // part.
        page.navigate("buzznihybrid:backPopup")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun smsAndEmailOpenThoseApps() {
        page.navigate("buzznihybrid:sendSMS:" + Uri.encode("쇼핑모아 링크"))
        assertEquals("sms:?body=" + Uri.encode("쇼핑모아 링크"), started()!!.dataString)
        page.navigate("buzznihybrid:sendEmail:help@example.com")
        assertEquals("mailto:help@example.com", started()!!.dataString)
    }

    @Test
    fun notificationStateSettingsAndConsentToasts() {
        page.tap("notification-state")
        assertTrue(page.scripts.last(), page.scripts.last().contains("isNotificationEnabledCallback(true)"))

        page.tap("notification-setting")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The main looper is idled so that the dialog click's work has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started()!!.action)

        page.tap("push-agree")
        // The consent toast carries today's date in yyyy.MM.dd form, taken from BirthDay.now() at
        // the time of the check.
        assertEquals(BirthDay.now().format("yyyy.MM.dd") + " 광고성 정보 수신에 동의하셨습니다.", ShadowToast.getTextOfLatestToast())
        page.navigate("buzznihybrid:showPushDisagreeResultToast")
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("수신 동의를 철회하셨습니다."))
    }

    @Test
    fun identityVerificationEndsWithItsResult() {
        page.navigate("buzznihybrid:verifyNiceResult:" + Uri.encode("enc=abc"))
        // The decoded argument comes back as the verify_result extra with result code 13, and the
        // screen finishes.
        assertEquals(13, shadowOf(screen).resultCode)
        assertEquals("enc=abc", shadowOf(screen).resultIntent.getStringExtra("verify_result"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFailedVerificationEndsAsFailed() {
        page.navigate("buzznihybrid:verifyNiceFail:")
        assertEquals(14, shadowOf(screen).resultCode)
    }

    @Test
    fun anUnknownCommandDoesNothing() {
        page.navigate("buzznihybrid:launchRocket:now")
        assertFalse(screen.isFinishing)
        assertNull(started())
    }

    @Test
    fun anAlarmCommandWhoseProductCannotBeReadIsAnsweredFalse() {
        // The argument is cut-off JSON, so the product cannot be read; the page is still answered,
        // with false, through setAlarmCallback.
        page.navigate("buzznihybrid:setAlarm:" + Uri.encode("{\"id\":"))
        assertTrue(page.scripts.last(), page.scripts.last().contains("setAlarmCallback(false)"))
        page.navigate("buzznihybrid:removeAlarmAction:" + Uri.encode("{\"id\":3}"))
        assertTrue(page.scripts.last(), page.scripts.last().contains("removeAlarmActionCallback(false)"))
        assertNull(started())
    }

    @Test
    fun otherAppsLinksOpenThemOrTheirStorePage() {
        // With checkActivities on, starting an intent that no activity resolves fails, as on a
        // device without the app. Only the registered market-scheme activity can be found.
        shadowOf(app).checkActivities(true)
        val store = ComponentName("store", "store.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market"); addCategory(Intent.CATEGORY_DEFAULT) })

        // No app handles this scheme, so a market details page for the expected package is opened
        // instead.
        page.navigate("ispmobile://TID=123")
        assertEquals("market://details?id=kvp.jjy.MispAndroid320", started()!!.dataString)

        // An intent: URI whose app is absent falls back the same way, to the market page for the
        // package it names.
        page.navigate("intent://pay#Intent;scheme=kakaotalk;package=kvp.jjy.MispAndroid320;end")
        assertEquals("market://details?id=kvp.jjy.MispAndroid320", started()!!.dataString)

        // The client does not take plain web links: nothing starts and the web view loads the
        // address itself.
        page.navigate("https://mall.example.com/item/1")
        assertNull(started())
        assertEquals("https://mall.example.com/item/1", page.url)
    }
}
