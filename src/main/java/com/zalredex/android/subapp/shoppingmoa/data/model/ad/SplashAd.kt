/*
 * Reads a splash ad from the ad JSON's template_data object: the material image URL, which is null
 * when missing or malformed, and a background color from material.background_color.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import util.bodyAsColor
import java.net.URL

class SplashAd(json: JsonObject) : MoaAd(json) {
    @Transient
    private val templateData = json["template_data"]!!.jsonObject

    val imageUrl: URL? = runCatching { URL(JsonConverter.getString(JsonConverter.getChild(templateData["material"], "image")!!)) }.getOrNull()
    val backgroundColor: Int = JsonConverter.getChild(templateData["material"], "background_color")
        ?.let { JsonConverter.getStringOrNull(it) }
        .bodyAsColor()
}
