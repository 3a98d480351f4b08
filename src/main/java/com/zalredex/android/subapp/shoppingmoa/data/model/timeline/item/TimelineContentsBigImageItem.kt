/*
 * Builds a large-image timeline card: Gson maps template_data onto a new item, then the common
 * stat fields and the background color are applied on top of what Gson produced.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import org.json.JSONException
import org.json.JSONObject
import report.ErrorReporter

class TimelineContentsBigImageItem : TimelineContentsItem() {

    lateinit var title: String
    lateinit var subTitle: String
    lateinit var image: String
    lateinit var bgcolor: String
    var url: String? = null

    override val type: Int
        get() = 11

    companion object {
        @Throws(JSONException::class)
        fun fromJson(o: JSONObject): TimelineContentsBigImageItem {
            val data = o.getJSONObject("template_data")
            val background = data.optJSONObject("background")

            // Which fields Gson fills depends on the keys in template_data and on the Gson
            // configuration; bgcolor is assigned afterwards in both branches, so any value Gson
            // put there is replaced.
            val contentsItem = AppContextProvider.gson.fromJson(data.toString(), TimelineContentsBigImageItem::class.java)

            initCommon(o, contentsItem)
            if (background != null) {
                contentsItem.bgcolor = background.optString("color", "#ffffffff")
            } else {
                contentsItem.bgcolor = "#ffffffff"
                ErrorReporter.report(HsmoaApiException("콘텐츠 background 정보 누락됨", o.toString()))
            }
            return contentsItem
        }
    }
}
