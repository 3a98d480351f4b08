/*
 * Drives activities under Robolectric. start resolves an intent to its manifest activity and runs
 * it through setup, keeping every controller, so activities lists screens in start order. runUntil
 * is the loop every wait uses: it advances the main looper in 20 ms steps and starts the next
 * activity the app asked for. It returns once done yields a value, or fails after the timeout.
 */
package com.zalredex.android.subapp.shoppingmoa

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The host's part of running the app under Robolectric (StandInApp runs the stand-in server): it
 * starts an activity as Android would, from the manifest's entry for an intent, and goes on
 * starting the activities the app asks for, while the main thread handles what the app's
 * background work posts to it.
 */
class AppHost {
    private val app = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /**
     * This is recomputed on each read, so it includes activities started inside runUntil.
     */
    val activities: List<Activity> get() = controllers.map { it.get() }

    /** The manifest's launcher activity, as the home screen launches it. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Starts the activity the manifest names for [intent], through its whole start-up. */
    fun start(intent: Intent): Activity {
        // resolveActivity returns null when no manifest activity matches, and the !! turns that
        // into an immediate failure.
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        // The copied intent names the resolved class explicitly, so Robolectric builds exactly
        // that activity. setup() takes it through create, start, post-create, resume and visible.
        val controller = Robolectric.buildActivity(cls, Intent(intent).setClassName(app, info.name)).setup()
        controllers += controller
        return controller.get()
    }

    /** Runs the main thread and starts what the app asked to start, until [done] gives a value. */
    fun <T : Any> runUntil(timeoutMs: Long = 60_000, done: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Only one pending start is taken per turn; several queued starts are drained over
            // later turns.
            shadowOf(app).nextStartedActivity?.let { start(it) }
            // done runs after the looper step, so it sees the state the posted work produced.
            done()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out; activities: ${activities.map { it.javaClass.simpleName }}" }
            // The real sleep gives the app's background threads time to post their results before
            // the next turn.
            Thread.sleep(20)
        }
    }

    /** Runs the main thread for [ms], while the app's background work goes on. */
    fun runFor(ms: Long) = System.currentTimeMillis().plus(ms).let { end -> runUntil { true.takeIf { System.currentTimeMillis() > end } } }

    /** Hands [finished]'s result to the activity that started it for a result, as Android does. */
    fun deliverResult(finished: Activity, to: Activity) {
        val shadow = shadowOf(finished)
        // receiveResult matches finished.intent against the starts recorded on to, to find the
        // request code that onActivityResult gets.
        shadowOf(to).receiveResult(finished.intent, shadow.resultCode, shadow.resultIntent)
    }

    /** The running (not finishing) activity of type [T], once there is one. */
    inline fun <reified T : Activity> waitFor(timeoutMs: Long = 60_000): T =
        runUntil(timeoutMs) { activities.filterIsInstance<T>().lastOrNull { !it.isFinishing } }
}
