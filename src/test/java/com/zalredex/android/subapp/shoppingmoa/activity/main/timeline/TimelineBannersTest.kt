/*
 * Drives the main screen's schedule under Robolectric and checks where its banners lead. The "show
 * all" label opens RollingBannerPopupActivity, and the second banner in that popup opens a web
 * page. The floating banner button reveals a banner that opens another page. Both tests end in
 * openedPage, which lets the main looper run so the start of WebviewDetailActivity caused by the
 * click is recorded, then compares its URL extra with the test server's base.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.rollingBannerPopup.RollingBannerPopupActivity
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import java.time.Duration

/** The banners of the schedule: the rolling banners with their "show all" list, and the floating one. */
@RunWith(RobolectricTestRunner::class)
class TimelineBannersTest {
    /**
     * A getter, so it reads StandInApp's current server each time an assertion builds the expected
     * URL.
     */
    private val base get() = StandInApp.server.baseUrl

    /** The page the app opened next. */
    private fun openedPage(): Intent {
        // Half a second of main-looper time lets work posted or delayed by the click run.
        // nextStartedActivity then takes the oldest recorded start, and no start at all fails here
        // with a null pointer error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebviewDetailActivity::class.java.name, intent.component!!.className)
        return intent
    }

    @Test
    fun showAllListsTheRollingBannersAndABannerOpensItsPage() {
        val (host, main) = startMainScreen()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)
        host.runUntil { list.findText("전체보기 2") }!!.performClick()
        val popup = host.waitFor<RollingBannerPopupActivity>()
        val banners = popup.findViewById<RecyclerView>(R.id.rolling_banner_popup_recycler)
        // Waits for the popup's list to lay out a second row; before that getChildAt(1) is null
        // and the click below could not happen.
        host.runUntil { banners.getChildAt(1) }

        // The click goes to the image inside the second row, child 1, and that banner's page is
        // event 2.
        banners.getChildAt(1).findViewById<View>(R.id.rolling_banner_popup_item_image).performClick()
        assertEquals("$base/wv/event/2", openedPage().getStringExtra("url"))
    }

    @Test
    fun theFloatingBannerOpensFromItsButtonAndLeadsToItsPage() {
        val (host, main) = startMainScreen()
        // Looked up again on each try until it is shown, since the schedule and its button fill in
        // after the screen starts.
        val button = host.runUntil { main.findViewById<View>(R.id.timeline_floating_banner_btn).takeIf { it.isShown } }
        button.performClick()
        // The banner background only appears after the button tap, so this wait has to come after
        // performClick.
        val banner = host.runUntil { main.findViewById<View>(R.id.timeline_floating_banner_bg).takeIf { it.isShown } }

        banner.performClick()
        assertEquals("$base/wv/event/3", openedPage().getStringExtra("url"))
    }
}
