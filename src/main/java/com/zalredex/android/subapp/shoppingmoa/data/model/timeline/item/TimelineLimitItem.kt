/*
 * Row of type -1 that records whether paging backward or forward is impossible.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

class TimelineLimitItem(
    val backwardImpossible: Boolean,
    val forwardImpossible: Boolean
): TimelineItem {
    override val type: Int get() = -1
}
