/*
 * Shared contract for timeline rows: a numeric type and a validate hook that does nothing by
 * default.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.util.Typed

interface TimelineItem: Typed {
    override val type: Int
    fun validate() {}
}
