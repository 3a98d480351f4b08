/*
 * Holds one weak reference to the current "now" label and rewrites it with HH:mm:ss on the main
 * thread. Attaching a label fills it at once. runTimer starts a chain that rewrites the label and
 * posts itself again every second, and stopTimer removes it. With no label attached, ticks go on
 * running but change nothing.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.timer

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import java.lang.ref.WeakReference

/**
 * The "now" line of the schedule (the clock above the broadcasts on air): the row showing it hands
 * its view over ([attach]); while the timeline is shown, the clock is brought up to date every
 * second ([runTimer], [stopTimer]).
 */
object TimelineTimer {
    /**
     * Bound to the main looper, so every tick touches the view on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Weak, so a label that has left the screen can be collected, and the timer alone never keeps
     * it alive.
     */
    private var activeView = WeakReference<TextView>(null)
    /**
     * Reposts itself after each update, so removeCallbacks is the only thing that ends the chain.
     */
    private val tick = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, 1000)
        }
    }

    @JvmStatic
    fun attach(view: TextView) {
        activeView = WeakReference(view)
        update()
    }

    @JvmStatic
    fun getActiveView(): TextView? = activeView.get()

    /** Whether the now line is on screen. */
    @JvmStatic
    fun isVisible() = getActiveView()?.isShown == true

    @JvmStatic
    fun runTimer() {
        // Removed first so that two calls still leave a single chain and not two clocks each
        // ticking once a second.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    @JvmStatic
    fun stopTimer() = handler.removeCallbacks(tick)

    private fun update() {
        // No label, or one already collected: nothing to update.
        val view = getActiveView() ?: return
        view.text = view.context.getString(R.string.timeline_now, BirthDay.now().format("HH:mm:ss"))
    }
}
