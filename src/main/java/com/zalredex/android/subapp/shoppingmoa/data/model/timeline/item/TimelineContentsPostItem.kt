/*
 * Post-style timeline content with type 15, built from a JSON object through fromJson. The builder
 * reads "template_data" and fills the title and background colour and image. It then turns each
 * object in the "contents" array into an Element through the shared Gson instance. Any missing
 * part is sent to ErrorReporter with the whole source JSON instead of stopping the parse, so the
 * result can be partly filled.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import org.json.JSONObject
import report.ErrorReporter
import java.util.HashMap

class TimelineContentsPostItem: TimelineContentsItem() {
    override val type: Int get() = 15
    var title = ""
    var bgimage: String? = null
    var bgcolor: String? = null
    val elements = mutableListOf<Element>()
    class Element {
        var url: String? = null
        var mainText: String? = null
        var subText: String? = null
        val statParams: MutableMap<String, String> = HashMap()
    }
    /**
     * Adds no checks beyond the parent's validate.
     */
    override fun validate() = super.validate()
    companion object {
        fun fromJson(jsonObject: JSONObject) = TimelineContentsPostItem().apply {
            // getJSONObject throws a JSONException when "template_data" is absent, so that key is
            // required, unlike every other key read here.
            val templateData = jsonObject.getJSONObject("template_data")
            val background = templateData.optJSONObject("background")
            initCommon(jsonObject, this)
            title = templateData.optString("title", "")
            if(background != null) {
                // With a null fallback, a missing key leaves the field null instead of an empty
                // string.
                bgcolor = background.optString("color", null)
                bgimage = background.optString("image", null)
            }
            else {
                ErrorReporter.report(HsmoaApiException("콘텐츠 background 정보 누락됨", jsonObject.toString()))
            }
            val array = templateData.optJSONArray("contents")
            if(array == null) {
                ErrorReporter.report(HsmoaApiException("배열 데이터 누락됨", jsonObject.toString()))
                // This leaves only the apply lambda, so the item is still returned, with an empty
                // elements list.
                return@apply
            }
            for(i in 0 until array.length()) {
                val itemJson = array.optJSONObject(i)
                if(itemJson == null) {
                    // A non-object entry is reported and skipped, so elements can be shorter than
                    // the array, for example 3 entries with one bad one give 2.
                    ErrorReporter.report(HsmoaApiException("배열의 ${i} 번째 정보 잘못됨", jsonObject.toString()))
                } else {
                    elements.add(AppContextProvider.gson.fromJson(itemJson.toString(), Element::class.java))
                }
            }
        }
    }
}
