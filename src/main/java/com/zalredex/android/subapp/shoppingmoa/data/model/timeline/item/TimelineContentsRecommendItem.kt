/*
 * Recommended-products timeline content with type 16, parsed from JSON in fromJson. The builder
 * reads "template_data" for the title, background, source url, rank flag and a "contents" array.
 * Each entry of that array becomes an Element through the shared Gson instance. Missing sections
 * are reported to ErrorReporter and the affected fields keep their defaults. Each Element turns
 * its raw sale status string into a SaleStatus value when asked.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import android.text.TextUtils
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import org.json.JSONObject
import report.ErrorReporter
import util.Logger
import java.util.HashMap

class TimelineContentsRecommendItem: TimelineContentsItem() {
    override val type: Int get() = 16
    var title = ""
    var url = ""
    var bgimage: String? = null
    var bgcolor: String? = null
    val elements = mutableListOf<Element>()
    var showRank = false

    class Element {
        lateinit var name: String
        lateinit var thumbUrl: String
        var url: String? = null
        var price = 0
        var promotionPrice = 0
        var isMileage = 0
        var ribbonImg: String? = null
        val statParams: MutableMap<String, String> = HashMap()
        /**
         * This is the raw text from the JSON. Callers read it only through getSaleStatus.
         */
        private var saleStatus: String? = null

        /**
         * This logs on every call. A null or empty value gives SALE, a value equal to the rawName
         * of SALE_ON_LIVE or SOLDOUT gives that status, and any other string, for example an
         * unknown code, also falls back to SALE.
         */
        fun getSaleStatus(): SaleStatus {
            Logger.log("getSaleStatus $saleStatus")
            return if(TextUtils.isEmpty(saleStatus))
                SaleStatus.SALE
            else if(saleStatus == SaleStatus.SALE_ON_LIVE.rawName)
                SaleStatus.SALE_ON_LIVE
            else if(saleStatus == SaleStatus.SOLDOUT.rawName)
                SaleStatus.SOLDOUT
            else
                SaleStatus.SALE
        }
    }
    override fun validate() = super.validate()
    companion object {
        fun fromJson(jsonObject: JSONObject) = TimelineContentsRecommendItem().apply {
            // This throws a JSONException if "template_data" is missing. The other keys are
            // optional.
            val templateData = jsonObject.getJSONObject("template_data")
            val background = templateData.optJSONObject("background")
            val source = templateData.optJSONObject("source")
            initCommon(jsonObject, this)
            title = templateData.optString("title", "")
            if(background != null) {
                bgcolor = background.optString("color", null)
                bgimage = background.optString("image", null)
            }
            else {
                ErrorReporter.report(HsmoaApiException("콘텐츠 background 정보 누락됨", jsonObject.toString()))
            }
            if(source != null)
                // Without "source", url keeps its initial empty string.
                url = source.optString("url", "")
            else
                ErrorReporter.report(HsmoaApiException("콘텐츠 url 정보 누락됨", jsonObject.toString()))
            // Without "show_rank", ranks stay hidden.
            showRank = templateData.optBoolean("show_rank", false)
            val array = templateData.optJSONArray("contents")
            if(array == null) {
                ErrorReporter.report(HsmoaApiException("배열 데이터 누락됨", jsonObject.toString()))
                // This returns the item with no elements rather than failing.
                return@apply
            }
            for(i in 0 until array.length()) {
                val itemJson = array.optJSONObject(i)
                if(itemJson == null) {
                    // A bad entry is reported with its index and skipped, so later entries still
                    // load.
                    ErrorReporter.report(HsmoaApiException("배열의 ${i} 번째 정보 잘못됨", jsonObject.toString()))
                } else {
                    elements.add(AppContextProvider.gson.fromJson(itemJson.toString(), Element::class.java))
                }
            }
        }
    }
}
