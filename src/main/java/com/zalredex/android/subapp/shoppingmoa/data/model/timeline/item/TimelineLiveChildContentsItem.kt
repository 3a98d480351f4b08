/*
 * Child entry of a live section with type -1, built from JSON by fromJson. It holds a link url, an
 * image, a background colour and a flag for opening inside the app. It is Serializable. Equality
 * and hashing use only these four fields, so two items with the same values count as duplicates
 * whatever initCommon filled. When the background is missing, fromJson reports it and uses opaque
 * white.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.HsmoaApiException
import util.ObjectUtils
import org.json.JSONObject
import report.ErrorReporter
import java.io.Serializable

class TimelineLiveChildContentsItem: TimelineContentsItem(), Serializable {
    override val type: Int get() = -1
    var url: String? = null
    var image: String? = null
    /**
     * This default applies only to directly constructed items. fromJson always overwrites it with
     * "#ffffffff" or the JSON colour.
     */
    var bgcolor: String = "#FFFFFF"
    var isOpenInapp: Boolean = false

    /**
     * url and image compare null-safely, while bgcolor and isOpenInapp compare directly.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is TimelineLiveChildContentsItem)
            return false
        return ObjectUtils.equal(url, other.url)
                && ObjectUtils.equal(image, other.image)
                && bgcolor == other.bgcolor
                && isOpenInapp == other.isOpenInapp
    }

    /**
     * This combines the same four fields that equals compares, so items that are equal produce
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = bgcolor.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (isOpenInapp.hashCode())
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun fromJson(jsonObject: JSONObject) = TimelineLiveChildContentsItem().apply {
            val templateData = jsonObject.getJSONObject("template_data")
            val background = templateData.optJSONObject("background")
            initCommon(jsonObject, this)
            // From JSON, a missing url or image becomes an empty string rather than null.
            url = templateData.optString("url", "")
            image = templateData.optString("image", "")
            isOpenInapp = templateData.optBoolean("is_open_inapp", false)
            if(background != null) {
                bgcolor = background.optString("color", "#ffffffff")
            }
            else {
                bgcolor = "#ffffffff"
                ErrorReporter.report(HsmoaApiException("콘텐츠 background 정보 누락됨", jsonObject.toString()))
            }
        }
    }
}
