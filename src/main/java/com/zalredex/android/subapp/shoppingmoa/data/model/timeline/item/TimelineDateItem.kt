/*
 * Date separator row of type 4 that holds weekday, date and month/day fields, together with the
 * raw date-time text it was built from.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

class TimelineDateItem: TimelineItem {
    override val type: Int get() = 4
    var weekdayKor: String? = null
    var weekdayEng: String? = null
    var dateStr: String? = null
    var month: Int = 0
    var day: Int = 0
    private var originalDateTimeText: String? = null

    fun setDateTimeText(text: String?) {
        originalDateTimeText = text
    }

    /**
     * Only the Korean weekday appears, after a marker, ending with a newline.
     */
    override fun toString(): String {
        return "► $weekdayKor\n"
    }

    /**
     * This parses the text given to setDateTimeText. It throws if that text was never set or was
     * set to null.
     */
    fun toTimePoint(): BirthDay {
        return BirthDay.parse(originalDateTimeText!!)
    }
}
