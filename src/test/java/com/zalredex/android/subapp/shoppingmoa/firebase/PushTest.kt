/*
 * Drives FCMService with hand-built data maps, the way Firebase delivers them, and follows each
 * push to what the user is shown: a notification, a full-screen AlarmPopupActivity, or a banner
 * window that AlarmHeadsUpService adds. Robolectric shadows record started activities, started
 * services, notifications and window views. The shared server records beacons, and the tests
 * assert on all of these records. openedPage replays a tapped intent through AppHost to
 * MainActivity and reads the url that is opened next, which ties each tap to its landing page.
 * setUp sets the prefs and overlay permission before any push arrives.
 */
package com.zalredex.android.subapp.shoppingmoa.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup.AlarmHeadsUpService
import com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup.AlarmPopupActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowView
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.server.KOREA
import util.PrefStore

/** Pushes as Firebase hands them to FCMService, and what the user then sees and taps. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val base = StandInApp.server.baseUrl
    /**
     * The push_id of 7 in this link is what the popup's click beacon later reports.
     */
    private val landing = "$base/hsmoa/item/101?push_id=7"

    @Before
    fun setUp() {
        // Both prefs are written before any push, so that openedPage starts MainActivity with them
        // already set.
        PrefStore.put(PrefKey.WALKTHROUGH_ACTIVITY, true)
        PrefStore.put(PrefKey.MID_POPUP_NO_NOT_SHOW_TODAY_TIME, System.currentTimeMillis())
        // Overlay permission is on by default here. One test turns it off to see the banner fall
        // back to a plain notification.
        ShadowSettings.setCanDrawOverlays(true)
        // Robolectric's stand-in animation runner cannot animate a window's root view (the banner).
        ShadowView.setUseRealViewAnimations(true)
    }

    @Test
    fun aLiveAlarmShowsItsNotificationWhoseTapOpensTheProductThroughTheSplash() {
        deliver(livePush("banner"))

        // single() fails if the push posted no notification or more than one.
        val notification = notifications().single()
        // Only the prefix is checked, because livePush sets broadcast_start relative to the
        // current time.
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE)!!.startsWith("방송 시작까지"))
        // The content intent's saved intent is the deep link that openedPage follows through the
        // splash.
        assertEquals(landing, openedPage(shadowOf(notification.contentIntent).savedIntent))
    }

    @Test
    fun aPopupPushOpensTheFullScreenPopupWhoseButtonOpensTheProduct() {
        deliver(livePush("popup"))
        val host = AppHost()
        // The popup push queues AlarmPopupActivity, and AppHost runs that queued intent as a real
        // activity.
        val popup = host.start(shadowOf(app).nextStartedActivity) as AlarmPopupActivity
        // runUntil keeps the app running until the server has recorded the show beacon, before the
        // button is clicked.
        host.runUntil { beacon("/stat/push/popup/show") }

        popup.findViewById<View>(R.id.alarm_popup_dialog_open_btn).performClick()

        assertTrue(popup.isFinishing)
        assertEquals(landing, openedPage(shadowOf(app).nextStartedActivity))
        // The click beacon carries the push_id query value 7 from the landing link.
        assertEquals("7", host.runUntil { beacon("/stat/push/popup/click") }.query["push_id"])
    }

    @Test
    fun thePopupsCloseButtonClosesItAndReportsTheClose() {
        deliver(livePush("popup"))
        val host = AppHost()
        val popup = host.start(shadowOf(app).nextStartedActivity)

        popup.findViewById<View>(R.id.alarm_popup_dialog_close_btn).performClick()

        assertTrue(popup.isFinishing)
        assertEquals("click", host.runUntil { beacon("/stat/push/popup/close") }.query["type"])
        // Reading nextStartedActivity removes it from the queue, and the popup itself was already
        // taken above. So null here means the close button started nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aHalfBannerPushShowsTheBannerWhosePlayButtonOpensTheProduct() {
        deliver(livePush("half_banner"))
        // A half_banner push starts AlarmHeadsUpService rather than an activity. startBanner runs
        // that service and returns its one window view.
        val banner = startBanner(shadowOf(app).nextStartedService)

        assertTrue(banner.findViewById<TextView>(R.id.heads_up_title).text.startsWith("방송 시작까지"))
        assertEquals("다시 알림", banner.findViewById<TextView>(R.id.heads_up_btn_1_text).text)
        // Tapping the second button removes the banner window and starts the landing intent.
        banner.findViewById<View>(R.id.heads_up_btn_2).performClick()

        // An empty view list shows that the banner removed itself from the WindowManager.
        assertTrue(windowViews().isEmpty())
        assertEquals(landing, openedPage(shadowOf(app).nextStartedActivity))
    }

    @Test
    fun theBannersReAlarmButtonClosesIt() {
        deliver(livePush("half_banner"))
        val banner = startBanner(shadowOf(app).nextStartedService)

        // The first button closes the banner without opening anything.
        banner.findViewById<View>(R.id.heads_up_btn_1).performClick()

        assertTrue(windowViews().isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theNotificationsReAlarmButtonRemovesTheNotification() {
        deliver(livePush("banner"))
        // The notification has an action whose title matches the banner's first button text.
        val action = notifications().single().actions.first { it.title == "다시 알림" }

        val intent = shadowOf(action.actionIntent).savedIntent
        // The action's saved intent is used to build AlarmHeadsUpService and run one start
        // command, as would happen on a tap. The notification must then be gone.
        Robolectric.buildService(AlarmHeadsUpService::class.java, intent).create().startCommand(0, 1)

        assertTrue(notifications().isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun whichPushTypeLeadsToWhichUi() {
        deliver(livePush("popup"))
        // Each nextStartedActivity or nextStartedService read empties that queue entry, so the
        // check after the last push sees only what that push started.
        assertEquals(AlarmPopupActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        deliver(livePush("half_banner"))
        // The half_banner push starts the banner service with an intent whose type is headUp.
        assertEquals("headUp", shadowOf(app).nextStartedService.type)
        deliver(notice("$base/hsmoa/event/3", "banner"))
        deliver(notice("$base/hsmoa/event/3", "empty"))
        // With the screen no longer interactive, the last popup push starts neither the popup nor
        // the service.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        deliver(livePush("popup"))

        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(shadowOf(app).nextStartedService)
        // The five pushes delivered in this test leave five notifications, including the popup and
        // banner pushes that also started their UI.
        assertEquals(5, notifications().size)
    }

    @Test
    fun withoutPermissionToDrawOverOtherAppsTheBannerIsOnlyANotification() {
        // Overriding setUp's permission makes the half_banner push post only a notification and
        // start no service.
        ShadowSettings.setCanDrawOverlays(false)
        deliver(livePush("half_banner"))

        assertNull(shadowOf(app).nextStartedService)
        assertEquals(1, notifications().size)
    }

    @Test
    fun eventPushesShowOnlyWhileTheyAreOnUnlessTheyLinkAnEntity() {
        // With event pushes turned off, a normal push to an event link posts nothing. The same
        // link with entity_id, and an item push, still post: two in all.
        PrefStore.put(PrefKey.EVENT_PUSH, false)
        deliver(notice("$base/hsmoa/event/3", "empty"))
        assertTrue(notifications().isEmpty())

        deliver(notice("$base/hsmoa/event/3?entity_id=5", "empty"))
        deliver(livePush("banner"))
        assertEquals(2, notifications().size)
    }

    @Test
    fun aPushWithoutALandingLinkShowsNothing() {
        // The push has no landing_uri key at all.
        deliver(mapOf("push_type" to "normal", "title" to "공지"))
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun thePopupStartedWithoutAPushClosesAtOnce() {
        // An activity that finishes in onCreate is not resumed, so only its creation runs.
        val intent = Intent(app, AlarmPopupActivity::class.java).putExtra("url", landing)
        val popup = Robolectric.buildActivity(AlarmPopupActivity::class.java, intent).create().get()

        // The url extra alone is not enough to keep the popup open.
        assertTrue(popup.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun tappingABannerWhoseLinkIsAnHttpsAddressOpensThatAddress() {
        val link = "https://www.example.com/event/3"
        // In a Kotlin map plus, the later pair replaces the existing landing_uri, so only the link
        // changes.
        deliver(livePush("half_banner") + ("landing_uri" to link))
        val banner = startBanner(shadowOf(app).nextStartedService)

        // A tap on the banner body, not on one of its buttons, opens the link.
        banner.findViewById<View>(R.id.heads_up_layout).performClick()

        assertTrue(windowViews().isEmpty())
        // The url the app ends up opening is the https address, unchanged.
        assertEquals(link, openedPage(shadowOf(app).nextStartedActivity))
    }

    /**
     * Builds an item push whose item JSON has a broadcast_start ten minutes after now in the KOREA
     * zone, formatted yyyyMMddHHmmss, so the broadcast is always still ahead when the test runs.
     */
    private fun livePush(viewType: String) = mapOf(
        "push_type" to "item",
        "view_type" to viewType,
        "message" to "알림 신청하신 방송이 곧 시작해요",
        "landing_uri" to landing,
        "image_uri" to "$base/static/img/product-101.png",
        "item" to """{"id":101,"name":"무선 청소기","shop":"cjmall","price":199000,"keyword":"",""" +
            """"broadcast_start":"${LocalDateTime.now(KOREA).plusMinutes(10).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))}"}""",
    )

    /**
     * A normal push to link with the given view_type. The event-push test shows that an event link
     * without entity_id is subject to the EVENT_PUSH pref.
     */
    private fun notice(link: String, viewType: String) =
        mapOf("push_type" to "normal", "view_type" to viewType, "title" to "이벤트", "message" to "할인 소식", "landing_uri" to link)

    /**
     * All notifications currently posted, as recorded by the shadow NotificationManager.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Returns the latest beacon with this path, or null, so runUntil keeps going until one
     * arrives.
     */
    private fun beacon(path: String) = StandInApp.server.beacons.lastOrNull { it.path == path }

    /**
     * The views currently added to the app's WindowManager. In these tests the banner is the only
     * one.
     */
    private fun windowViews() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    /** Starts the banner service with [intent] and returns the banner it shows. */
    private fun startBanner(intent: Intent): View {
        // Flags 0 and start id 1, the values of a first start.
        Robolectric.buildService(AlarmHeadsUpService::class.java, intent).create().startCommand(0, 1)
        return windowViews().single()
    }

    /** Launches [link] (a deep link into the splash) as Android does, and returns the page the app opens. */
    private fun openedPage(link: Intent): String {
        val host = AppHost()
        host.start(link)
        host.waitFor<MainActivity>()
        // The splash hands over to MainActivity before the page itself is started, so the main
        // looper is idled until another activity start is queued. That start's url extra is the
        // opened page.
        while (shadowOf(app).peekNextStartedActivity() == null) shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity.getStringExtra("url")!!
    }

    companion object {
        /** Hands a push to the app's messaging service, as Firebase does. */
        fun deliver(data: Map<String, String>) {
            // A fresh service is built for each push, then handed the map as the message data.
            Robolectric.buildService(FCMService::class.java).create().get().onMessageReceived(RemoteMessage(data))
            // Idling the main looper runs whatever the service posted, so its results are visible
            // once deliver returns.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
