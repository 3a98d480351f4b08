/*
 * Builds a banner timeline card from a server JSON object: the common stat fields come from
 * TimelineContentsItem.initCommon first, then url, image, size and background color are read from
 * template_data.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.HsmoaApiException
import org.json.JSONException
import org.json.JSONObject
import report.ErrorReporter

class TimelineContentsBannerItem : TimelineContentsItem() {

    lateinit var image: String
    lateinit var bgcolor: String
    var size: Int = 0
    var url: String? = null

    override val type: Int
        get() = 10

    companion object {
        @Throws(JSONException::class)
        fun fromJson(o: JSONObject): TimelineContentsBannerItem {
            val data = o.getJSONObject("template_data")
            val background = data.optJSONObject("background")
            val item = TimelineContentsBannerItem()
            initCommon(o, item)
            item.url = data.optString("url", "")
            item.image = data.optString("image", "")
            // A missing background object still gives a usable item with the default color string,
            // but the gap is reported through ErrorReporter.
            if (background != null) {
                item.bgcolor = background.optString("color", "#ffffffff")
            } else {
                item.bgcolor = "#ffffffff"
                ErrorReporter.report(HsmoaApiException("콘텐츠 background 정보 누락됨", o.toString()))
            }
            // optInt gives 0 when size is absent or not numeric.
            item.size = data.optInt("size")
            return item
        }
    }
}
