/*
 * Gson-mapped video creative and a subtype of Creative. Pcode and category are required, autoplay
 * defaults to 0, and the template type and video ad key default to null.
 */
package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

data class CreativeVideoSdkCovi(
    @SerializedName("video_ad_key") var videoAdKey: String? = null,
    @SerializedName("pcode") val pcode: String,
    @SerializedName("category") val category: String,
    @SerializedName("autoplay") val autoplay: Int = 0,
    @SerializedName("template_type") val templateType: TemplateType? = null,
) : Creative() {

    enum class TemplateType {
        @SerializedName("VERTICAL")
        VERTICAL,

        @SerializedName("LANDSCAPE")
        LANDSCAPE,
    }
}
