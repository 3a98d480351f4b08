/*
 * Maps each TimelineItem subclass to a view type and each view type to a holder, and bind is left
 * to that holder. It also answers position questions from the layout manager's visible range:
 * which header belongs to the top row, where the live broadcasts are, and which time the top row
 * stands for. All three walk the same items list that MainTimeLineLayout keeps in step with the
 * repository.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.LiveHeaderHolder
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.ProductItemHolder
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.RollingBannerHolder
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.TimeHeaderHolder
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.TimelineItemHolder
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineDateItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveHeaderItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineRollingBannerItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineTimeItem
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import viewholder.LiveViewHolder

/**
 * The rows of the schedule as MainTimeLineLayout mirrors them from TimelineRepository ([items]).
 * View types: 0 the broadcasts on air, 2 a broadcast, 4 a day, 5 a time slot, 7 the rolling banners, 8 the on-air header
 * (the sticky header takes 5 and 8 from the pool); rows of other kinds take no space.
 */
class TimelineAdapter(private val activity: MainActivity) : RecyclerView.Adapter<TimelineItemHolder>() {

    /**
     * Changed only by the owner, which must notify the adapter; every method here reads it by
     * index.
     */
    @JvmField val items = ArrayList<TimelineItem>()

    override fun getItemCount() = items.size

    /**
     * The order of the cases matters only if an item matches more than one of them. The first
     * match wins.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is TimelineLiveItem -> TYPE_LIVE
        is TimelineProductItem -> TYPE_PRODUCT
        is TimelineDateItem -> TYPE_DATE
        is TimelineTimeItem -> TYPE_TIME
        is TimelineLiveHeaderItem -> TYPE_LIVE_HEADER
        // Compared by equality, not by type, so only this single value takes the banner type.
        TimelineRollingBannerItem -> TYPE_ROLLING_BANNER
        else -> TYPE_OTHER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineItemHolder {
        val inflater = LayoutInflater.from(activity)
        return when (viewType) {
            TYPE_LIVE -> LiveViewHolder(inflater, parent)
            TYPE_PRODUCT -> ProductItemHolder(inflater, parent)
            TYPE_DATE, TYPE_TIME -> TimeHeaderHolder(inflater, parent)
            TYPE_LIVE_HEADER -> LiveHeaderHolder(inflater, parent)
            TYPE_ROLLING_BANNER -> RollingBannerHolder(inflater, parent)
            else -> object : TimelineItemHolder(View(activity)) {
                override fun bind(item: TimelineItem) {}
            }
        }
    }

    override fun onBindViewHolder(holder: TimelineItemHolder, position: Int) = holder.bind(items[position])

    /** The header (time slot or on-air) the first visible row belongs to, or -1. */
    fun findHangableItemPosition(layoutManager: LinearLayoutManager): Int {
        // NO_POSITION, which is -1, means nothing is laid out yet.
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return -1
        // Clamped to the last index in case the manager reports a position past a list that has
        // just shrunk. Example: the first visible row is 7 and items[5] is a time slot, so the
        // result is 5. With empty items the range runs from -1 down to 0, which is empty, so the
        // result is -1.
        return (first.coerceAtMost(items.size - 1) downTo 0).firstOrNull {
            items[it] is TimelineTimeItem || items[it] is TimelineLiveHeaderItem
        } ?: -1
    }

    /**
     * Where the broadcasts on air are: 0 on screen, -1 above, 1 below or not in the list (so the
     * button back to them shows).
     */
    fun calculateLiveItemLocation(layoutManager: LinearLayoutManager): Int {
        // A product row counts as live when its status is LIVE now, so the answer can change with
        // the clock without any change to the items.
        val live = items.indexOfFirst {
            it is TimelineLiveItem || (it is TimelineProductItem && it.product.liveStatusByNow() == LiveStatus.LIVE)
        }
        // With no live row the result is 1, the same as "below", so the button back to live still
        // shows.
        if (live == -1) return 1
        return when {
            // Example: the live row is at 3 and rows 10 to 18 are visible, so 3 < 10 gives -1.
            live < layoutManager.findFirstVisibleItemPosition() -> -1
            live > layoutManager.findLastVisibleItemPosition() -> 1
            else -> 0
        }
    }

    /** The time of the slot the first visible row belongs to, or null. */
    fun calculateCurrentTimePoint(layoutManager: LinearLayoutManager): BirthDay? {
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || items.isEmpty()) return null
        // Walks upward from the top visible row. Date and banner rows match no case and are
        // skipped, so the search continues above them.
        for (i in first.coerceAtMost(items.size - 1) downTo 0) {
            when (val item = items[i]) {
                is TimelineTimeItem -> return item.toTimePoint()
                is TimelineProductItem -> return item.product.startTime
                is TimelineLiveItem, is TimelineLiveHeaderItem -> return BirthDay.now()
            }
        }
        // Reached only when no row at or above the first visible row carries a time.
        return null
    }

    companion object {
        const val TYPE_LIVE = 0
        const val TYPE_PRODUCT = 2
        const val TYPE_DATE = 4
        const val TYPE_TIME = 5
        const val TYPE_ROLLING_BANNER = 7
        const val TYPE_LIVE_HEADER = 8
        const val TYPE_OTHER = 99
    }
}
