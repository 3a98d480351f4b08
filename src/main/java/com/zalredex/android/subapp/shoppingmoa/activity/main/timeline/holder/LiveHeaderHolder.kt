/*
 * Shows the fixed "on air now" header layout; it takes no data from the item.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem

/** The header over the broadcasts on air now. */
class LiveHeaderHolder(inflater: LayoutInflater, parent: ViewGroup) :
    TimelineItemHolder(inflater.inflate(R.layout.timeline_live_header, parent, false)) {

    /**
     * Visibility is set on every bind, so a reused holder always shows, whatever state it was left
     * in.
     */
    override fun bind(item: TimelineItem) {
        itemView.visibility = View.VISIBLE
    }
}
