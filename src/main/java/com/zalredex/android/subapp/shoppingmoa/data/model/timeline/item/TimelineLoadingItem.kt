/*
 * Placeholder timeline entry that only reports view type 5.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

class TimelineLoadingItem : TimelineItem {
    override val type: Int get() {
        return 5
    }
}
