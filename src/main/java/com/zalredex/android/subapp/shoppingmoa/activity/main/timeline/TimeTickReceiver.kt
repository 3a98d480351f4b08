/*
 * Registered for the system's per-minute time tick, so it runs once a minute while registered.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository

/** Every minute (ACTION_TIME_TICK) the schedule moves on: what is on air is worked out again. */
class TimeTickReceiver(private val layout: MainTimeLineLayout) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        TimelineRepository.onTimeChanged()
        // Runs after the repository has recomputed, so the scroll-driven parts of the screen
        // (sticky header, button back to live) read the updated items.
        layout.onScrollRecyclerView()
    }
}
