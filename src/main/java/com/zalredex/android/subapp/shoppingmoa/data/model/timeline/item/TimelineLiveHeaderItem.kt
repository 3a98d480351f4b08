/*
 * Header row of a live section, type 6, with a mutable isHanged flag.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

class TimelineLiveHeaderItem: TimelineItem {
    override val type: Int get() = 6
    var isHanged : Boolean = false
}
