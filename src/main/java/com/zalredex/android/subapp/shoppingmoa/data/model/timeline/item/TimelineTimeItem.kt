/*
 * Marks a time point in the timeline as view type 3, keeping the raw date-time text and converting
 * it to a BirthDay on demand through toTimePoint.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

class TimelineTimeItem(val originalDateTimeText: String, val isBefore: Boolean) : TimelineItem {

    var isHanged = false

    /**
     * Two time items are equal when their text matches; isBefore and isHanged are not compared
     * here.
     */
    override fun equals(o: Any?): Boolean {
        if (o is TimelineTimeItem) {
            return o.originalDateTimeText == originalDateTimeText
        }
        return false
    }

    override fun hashCode(): Int {
        var result = originalDateTimeText.hashCode()
        result = 31 * result + isBefore.hashCode()
        result = 31 * result + isHanged.hashCode()
        return result
    }

    override fun toString(): String {
        return "[$originalDateTimeText]\n"
    }

    fun toTimePoint(): BirthDay {
        return BirthDay.parse(originalDateTimeText)
    }

    override val type: Int get() {
        return 3
    }

}
