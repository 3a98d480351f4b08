/*
 * Base for timeline content cards: fromJson dispatches on template.uname to a subtype parser, and
 * each parser calls initCommon to fill the shared stat id, stat params and source name.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import org.json.JSONException
import org.json.JSONObject

abstract class TimelineContentsItem : TimelineItem {

    private var sourceName: String? = null
    lateinit var statId: String
    val statParams: MutableMap<String, String> = HashMap()
    var alreadyExposed: Boolean = false

    override fun validate() {
        // no-op
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(o: JSONObject): TimelineContentsItem? {
            val templateString = o.getJSONObject("template").getString("uname")

            // An unknown uname gives null rather than an exception; "keyword" is dispatched a
            // second time on the source name.
            return when (templateString) {
                "post" -> TimelineContentsPostItem.fromJson(o)
                "item" -> TimelineContentsExhibitionItem.fromJson(o)
                "auto" -> TimelineContentsRecommendItem.fromJson(o)
                "keyword" -> TimelineContentsKeywordItem.fromJson(o)
                "banner" -> TimelineContentsBannerItem.fromJson(o)
                "img" -> TimelineContentsBigImageItem.fromJson(o)
                else -> null
            }
        }

        fun initCommon(o: JSONObject, contentsItem: TimelineContentsItem) {
            // statId is set before the template_data check, so it is filled even when
            // template_data is missing and the rest is skipped.
            contentsItem.statId = o.optString("stat_id", "")
            val data = o.optJSONObject("template_data") ?: return
            val statParams = data.optJSONObject("stat_params")
            if (statParams != null) {
                val keyIterator = statParams.keys()
                while (keyIterator.hasNext()) {
                    val key = keyIterator.next()
                    // Every value is stored as a string, and a later call for the same item
                    // overwrites earlier keys.
                    val value = statParams.optString(key, "")
                    contentsItem.statParams[key] = value
                }
            }
            val source = data.optJSONObject("source")
            // Both a missing source object and a source without a name give "url".
            contentsItem.sourceName = source?.optString("name", "url") ?: "url"
        }
    }
}
