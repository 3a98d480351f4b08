/*
 * Holder base for the timeline list; the adapter's onBindViewHolder calls only bind.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem

/** A row of the timeline list; also the sticky header above it. */
abstract class TimelineItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each subclass picks the item kinds it handles and ignores the rest.
     */
    abstract fun bind(item: TimelineItem)
}
