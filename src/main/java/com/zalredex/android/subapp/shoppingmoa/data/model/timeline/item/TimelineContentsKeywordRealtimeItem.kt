/*
 * Keyword item that reports type 14; fromJson fills only the fields that the parent's initCommon
 * sets from the JSON.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import org.json.JSONObject

class TimelineContentsKeywordRealtimeItem: TimelineContentsKeywordItem() {
    override val type: Int get() = 14
    companion object {
        fun fromJson(jsonObject: JSONObject) = TimelineContentsKeywordRealtimeItem().apply {
            initCommon(jsonObject, this)
        }
    }
}
