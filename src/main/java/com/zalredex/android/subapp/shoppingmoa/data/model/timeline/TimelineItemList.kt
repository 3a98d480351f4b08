/*
 * Adds list helpers for timeline items: finding the first item of a given class, and finding the
 * index of a time header by day offset or by exact date and hour. Every search is a single forward
 * pass that returns at the first match, and -1 means no match.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineTimeItem
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import java.util.Calendar
import time.hours

fun List<TimelineItem>.findFirstItemPosition(type: Class<out TimelineItem>): Int {
    var position = 0
    for (item in this) {
        if (type.isInstance(item)) {
            return position
        }
        ++position
    }
    return -1
}

fun <T: TimelineItem> List<TimelineItem>.findFirstItem(type: Class<T>): T? {
    return firstOrNull {
        type.isInstance(it)
    } as? T
}

// Position of the first time item on the searched date, else of the last time item before it
fun List<TimelineItem>.findTimeItemPosition(hour: Int): Int {
    // Holds the index of the last time item passed so far, and stays -1 if none has been seen.
    var position = -1
    forEachIndexed { index, item ->
        if(item is TimelineTimeItem) {
            // The first eight characters are taken as yyyyMMdd. Because the format has a fixed
            // width, comparing the strings orders them the same way as the dates.
            item.originalDateTimeText.substring(0, 8).let { yyyyMMdd ->
                val searchDate = BirthDay.now().plus(hours(hour)).toDateString()
                if(yyyyMMdd == searchDate) {
                    return index
                }
                // Assumes time items are in ascending date order. The first later date ends the
                // search, returning the previous time item's index, or -1 if that later date was
                // the first time item.
                if(yyyyMMdd > searchDate) {
                    return position
                }
            }
            position = index
        }
    }
    return position
}

fun List<TimelineItem>.findTimeItemPosition(timePoint: BirthDay): Int {
    // Counts every item, not just time items, so the result is an index into the whole list.
    var position = 0
    forEach { item ->
        if (item is TimelineTimeItem) {
            // Builds a date-plus-hour pattern from dateText and the zero-padded hour, for example
            // the date followed by "09", and looks for it anywhere in the item's text.
            item.originalDateTimeText.contains(timePoint.dateText() + String.format("%02d", timePoint.hour()))
        } else {
            false
        }.let { isTargetTimeItem ->
            if (isTargetTimeItem) {
                return position
            } else {
                position++
            }
        }
    }
    return -1
}

private fun toyyyyMMdd(diffDay: Int): String {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DATE, diffDay)
    // Calendar.MONTH is zero-based, hence the +1. A diffDay of -1 gives yesterday's date as
    // yyyyMMdd.
    return String.format("%04d%02d%02d", calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE])
}
