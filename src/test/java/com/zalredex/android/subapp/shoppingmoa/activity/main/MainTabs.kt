package com.zalredex.android.subapp.shoppingmoa.activity.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import util.PrefStore

/** The app started from the launcher up to its main screen, the start popups put off. */
fun startMainScreen(): Pair<AppHost, MainActivity> {
    PrefStore.put(PrefKey.WALKTHROUGH_ACTIVITY, true)
    PrefStore.put(PrefKey.MID_POPUP_NO_NOT_SHOW_TODAY_TIME, System.currentTimeMillis())
    val host = AppHost()
    host.start(host.launcherIntent())
    val main = host.waitFor<MainActivity>()
    host.runUntil { main.splashImg.takeIf { !it.isShown } }
    return host to main
}

/** The shown view under [root] whose text is [text]. */
fun View.findText(text: String): TextView? {
    if (!isShown) return null
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/** Taps this view as a finger would: the nearest view from here up that takes clicks. */
fun View.tap() {
    var view: View? = this
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
}

/**
 * The next screen the app starts, left unstarted (for screens of other issues not in the manifest
 * yet): runs the main thread until the app asks for one.
 */
fun nextStartedIntent(timeoutMs: Long = 30_000): android.content.Intent {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        org.robolectric.Shadows.shadowOf(app).nextStartedActivity?.let { return it }
        check(System.currentTimeMillis() < end) { "no screen started" }
        Thread.sleep(20)
    }
}
