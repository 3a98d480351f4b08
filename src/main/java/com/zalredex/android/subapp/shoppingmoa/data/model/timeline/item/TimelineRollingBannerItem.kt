/*
 * Single shared timeline entry reporting view type 7, holding no data.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

object TimelineRollingBannerItem : TimelineItem {
    override val type: Int get() {
        return 7
    }
}
