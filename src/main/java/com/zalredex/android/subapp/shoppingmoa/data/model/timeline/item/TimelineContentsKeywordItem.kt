/*
 * Base for keyword timeline cards: fromJson picks the realtime or hot subtype from
 * template_data.source.name, and each subtype's parser calls initCommon to fill the common stat
 * fields, title, background, a time label and the keyword elements. Problems inside initCommon are
 * reported through ErrorReporter and leave fields at their defaults instead of throwing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import org.json.JSONException
import org.json.JSONObject
import report.ErrorReporter
import java.util.Calendar
import java.util.Locale

abstract class TimelineContentsKeywordItem : TimelineContentsItem() {

    var title = ""
    var time = ""
    var bgcolor: String? = null
    var bgimage: String? = null
    var mainPosition: Int = 0
    val elements = mutableListOf<Element>()

    override fun validate() {
        super.validate()
    }

    override abstract val type: Int

    companion object {
        @Throws(JSONException::class)
        fun fromJson(o: JSONObject): TimelineContentsKeywordItem? {
            val data = o.getJSONObject("template_data")
            // getJSONObject and getString throw JSONException when source or its name is missing;
            // any other name gives null.
            val sourceName = data.getJSONObject("source").getString("name")
            return when (sourceName) {
                "realtime" -> TimelineContentsKeywordRealtimeItem.fromJson(o)
                "hot" -> TimelineContentsKeywordHotItem.fromJson(o)
                else -> null
            }
        }

        fun initCommon(o: JSONObject, keywordContentsItem: TimelineContentsKeywordItem) {
            // Without template_data the method returns before TimelineContentsItem.initCommon
            // runs, so none of the common or keyword fields are filled.
            val data = o.optJSONObject("template_data") ?: run {
                ErrorReporter.report(HsmoaApiException("콘텐츠 template_data 정보 누락됨", o.toString()))
                return
            }

            val background = data.optJSONObject("background")

            TimelineContentsItem.initCommon(o, keywordContentsItem)
            keywordContentsItem.title = data.optString("title", "")
            if (background != null) {
                keywordContentsItem.bgcolor = background.optString("color", null)
                keywordContentsItem.bgimage = background.optString("image", null)
            } else {
                ErrorReporter.report(HsmoaApiException("콘텐츠 background 정보 누락됨", o.toString()))
            }

            // The label comes from the device clock at parse time, not from the JSON;
            // Calendar.MONTH is zero-based, hence the +1, so 7 March at 9:05 formats as 03.07
            // 09:05 followed by the suffix.
            val from = Calendar.getInstance()
            val month = from[Calendar.MONTH] + 1
            val date = from[Calendar.DAY_OF_MONTH]
            val hour = from[Calendar.HOUR_OF_DAY]
            val min = from[Calendar.MINUTE]
            keywordContentsItem.time = String.format(Locale.KOREAN, "%02d.%02d %02d:%02d 기준", month, date, hour, min)

            val contents = data.optJSONArray("contents")
            if (contents == null) {
                ErrorReporter.report(HsmoaApiException("배열 데이터 누락됨", o.toString()))
                return
            }

            val sz = contents.length()
            // Non-object entries are skipped and reported by index, so elements can be shorter
            // than contents; rank is not taken from the list position here.
            for (i in 0 until sz) {
                val child = contents.optJSONObject(i)
                if (child == null) {
                    ErrorReporter.report(HsmoaApiException("배열의 ${i} 번째 정보 잘못됨", o.toString()))
                    continue
                }

                keywordContentsItem.elements.add(AppContextProvider.gson.fromJson(child.toString(), Element::class.java))
            }
        }
    }

    class Element {

        lateinit var keyword: String
        lateinit var delta: String
        val statParams: MutableMap<String, String> = HashMap()
        var rank: Int = 0
    }
}
