/*
 * Runs both timeline updates on every scroll event; RecyclerView also sends one with dx and dy of
 * 0 after a layout.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import androidx.recyclerview.widget.RecyclerView

/** Each scroll of the schedule: alarm rows for the tooltip, paging, sticky header, date bar. */
class TimelineScrollListener(private val layout: MainTimeLineLayout) : RecyclerView.OnScrollListener() {
    /**
     * The alarm positions are gathered first, then the rest of the scroll state is updated.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        layout.collectAlarmPositions()
        layout.onScrollRecyclerView()
    }
}
