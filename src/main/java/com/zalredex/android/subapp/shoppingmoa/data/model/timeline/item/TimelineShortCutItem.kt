/*
 * Single shared timeline entry reporting view type 8, holding no data.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

object TimelineShortCutItem : TimelineItem {
    override val type: Int get() {
        return 8
    }
}
