/*
 * Binds the two header kinds that share one layout. A time slot shows its hour and turns gray once
 * it has passed. A date header shows month, day and weekday in black.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineDateItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineTimeItem

/** The time slot header ("14:00", greyed when it has passed), or the day header of a new day. */
class TimeHeaderHolder(inflater: LayoutInflater, parent: ViewGroup) :
    TimelineItemHolder(inflater.inflate(R.layout.timeline_time_header, parent, false)) {

    private val text: TextView = itemView.findViewById(R.id.timeline_time_header_text)

    override fun bind(item: TimelineItem) {
        when (item) {
            is TimelineTimeItem -> {
                // "00" is literal text in the pattern, so 14:35 is shown as "14:00".
                text.text = item.toTimePoint().format("HH:00")
                // Colors are set in both cases, so a reused holder never keeps the gray of a past
                // slot.
                text.setTextColor(ContextCompat.getColor(itemView.context, if (item.isBefore) R.color.gray400 else R.color.black))
            }
            is TimelineDateItem -> {
                // The month, day and weekday fill the resource's placeholders in that order.
                text.text = itemView.context.getString(R.string.timeline_date_header, item.month, item.day, item.weekdayKor)
                text.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            }
        }
        // Set on every bind so that a reused holder shows, whatever visibility it was left with.
        itemView.visibility = android.view.View.VISIBLE
    }
}
