/*
 * Parses an exhibition timeline card: fromJson fills the common stat fields, title, url and
 * optional background values, then turns each object in template_data.contents into an Element
 * through Gson. Gaps in the JSON are reported through ErrorReporter, and a missing template_data
 * throws JSONException.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import android.text.TextUtils
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import org.json.JSONException
import org.json.JSONObject
import report.ErrorReporter
import util.Logger

/**
 * 기획전.
 */
class TimelineContentsExhibitionItem : TimelineContentsItem() {

    var title = ""
    var url = ""
    var bgcolor: String? = null
    var bgimage: String? = null
    val elements = mutableListOf<Element>()

    override val type: Int
        get() = 12
    
    override fun validate() {
        super.validate()
    }

    companion object {

        @Throws(JSONException::class)
        fun fromJson(o: JSONObject): TimelineContentsExhibitionItem {
            val data = o.getJSONObject("template_data")
            val background = data.optJSONObject("background")

            val item = TimelineContentsExhibitionItem()
            initCommon(o, item)
            item.title = data.optString("title", "")
            if (background != null) {
                // Either value stays null when its key is absent, so a card may have a color, an
                // image, both or neither.
                item.bgcolor = background.optString("color", null)
                item.bgimage = background.optString("image", null)
            } else {
                ErrorReporter.report(HsmoaApiException("콘텐츠 background 정보 누락됨", o.toString()))
            }
            item.url = data.optString("url", "")
            val contents = data.optJSONArray("contents")
            // Without contents the item is still returned with its header fields set and an empty
            // elements list.
            if (contents == null) {
                ErrorReporter.report(HsmoaApiException("배열 데이터 누락됨", o.toString()))
                return item
            }

            val sz = contents.length()
            for (i in 0 until sz) {
                // Entries that are not JSON objects are skipped and reported by index; for
                // contents [obj, 5, obj] two Elements are added and index 1 is reported.
                val child = contents.optJSONObject(i)
                if (child == null) {
                    ErrorReporter.report(HsmoaApiException("배열의 ${i} 번째 정보 잘못됨", o.toString()))
                    continue
                }
                item.elements.add(AppContextProvider.gson.fromJson(child.toString(), Element::class.java))
            }
            return item
        }
    }

    class Element {

        var name: String? = null
        var url: String? = null
        var ribbonImg: String? = null
        var thumbUrl: String? = null
        var price: Int = 0
        var promotionPrice: Int = 0
        var isMileage: Int = 0
        var saleStatus: String? = null
            /**
             * Outside this class the value can only be set by reflection, as Gson does while
             * parsing.
             */
            private set
        var isOpenInapp: Boolean = false
        val statParams: MutableMap<String, String> = HashMap()

        /**
         * Null or empty text gives SALE, an exact match on the rawName of SALE_ON_LIVE or SOLDOUT
         * gives that status, and any other text also falls back to SALE; each call logs the raw
         * value.
         */
        fun resolveSaleStatus(): SaleStatus {
            Logger.log("getSaleStatus $saleStatus")
            return when {
                TextUtils.isEmpty(saleStatus) -> SaleStatus.SALE
                saleStatus == SaleStatus.SALE_ON_LIVE.rawName -> SaleStatus.SALE_ON_LIVE
                saleStatus == SaleStatus.SOLDOUT.rawName -> SaleStatus.SOLDOUT
                else -> SaleStatus.SALE
            }
        }
    }
}
