/*
 * Starts the app from its launcher Intent in Robolectric and follows it to the main screen. It
 * checks the schedule shown, the back-press finish popup, and that the walkthrough and start popup
 * stay away once dismissed. Each test makes its own AppHost. Tests that start a second AppHost in
 * one test rely on state saved by the first run lasting across hosts. visibleTexts is shared with
 * other tests to read a screen as a flat list of strings.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.finishPopup.FinishPopupActivity
import com.zalredex.android.subapp.shoppingmoa.activity.intro.IntroActivity
import com.zalredex.android.subapp.shoppingmoa.activity.midPopup.MidPopupActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.PrefStore

/** The app's start, from the launcher to the main screen, and the popups around it. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun launcherOpensTheMainScreenWithTheScheduleFromTheServer() {
        val host = AppHost()
        host.start(host.launcherIntent())
        val main = host.waitFor<MainActivity>()

        // Waits until the splash image is gone and some text ends in "원", which marks rows bound
        // with server data; only then are the labels checked.
        val texts = host.runUntil { visibleTexts(main).takeIf { texts -> !main.splashImg.isShown && texts.any { it.endsWith("원") } } }
        assertTrue(texts.toString(), texts.contains("편성표"))
        assertTrue(texts.toString(), texts.contains("LIVE"))
    }

    @Test
    fun backOnTheMainScreenAsksThroughTheFinishPopupAndItsOkClosesTheApp() {
        val (host, main) = startMainScreen()

        // Back does not finish main by itself. It opens FinishPopupActivity, and main stays open
        // until the popup's result comes back.
        main.onBackPressed()
        val popup = host.waitFor<FinishPopupActivity>()
        assertFalse(main.isFinishing)
        popup.findViewById<View>(R.id.finish_popup_activity_finish_btn).performClick()
        // deliverResult passes the popup's result to main; without it main never sees the OK and
        // does not finish.
        host.deliverResult(popup, main)

        assertTrue(main.isFinishing)
    }

    @Test
    fun aFirstRunShowsTheWalkthroughOnce() {
        val host = AppHost()
        host.start(host.launcherIntent())
        // The first launch must reach IntroActivity.
        host.waitFor<IntroActivity>()

        val again = AppHost()
        again.start(again.launcherIntent())
        // The second launch, in a fresh host, must reach MainActivity with no IntroActivity among
        // its screens.
        val main = again.waitFor<MainActivity>()
        again.runUntil { main.splashImg.takeIf { !it.isShown } }
        assertTrue(again.activities.none { it is IntroActivity })
    }

    @Test
    fun theStartPopupAdShowsUntilPutOffForToday() {
        // Marks the walkthrough as done, so the first launch meets the popup ad and not the intro.
        PrefStore.put(PrefKey.WALKTHROUGH_ACTIVITY, true)
        val host = AppHost()
        host.start(host.launcherIntent())
        val popup = host.waitFor<MidPopupActivity>()
        // The put-off button closes the popup at once, and a later launch must not show it again.
        popup.findViewById<View>(R.id.mid_popup_activity_stop_today_btn).performClick()
        assertTrue(popup.isFinishing)

        val again = AppHost()
        again.start(again.launcherIntent())
        val main = again.waitFor<MainActivity>()
        again.runUntil { main.splashImg.takeIf { !it.isShown } }
        assertTrue(again.activities.none { it is MidPopupActivity })
    }

    companion object {
        /** The texts on screen in [activity], in layout order. */
        fun visibleTexts(activity: Activity): List<String> {
            val texts = mutableListOf<String>()
            // Depth-first walk in child order. A view that is not shown prunes its whole subtree,
            // and blank texts are skipped, so only readable on-screen strings are kept.
            fun walk(view: View) {
                if (!view.isShown) return
                if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.window.decorView)
            return texts
        }
    }
}
