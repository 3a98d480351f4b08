package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.json.bodyAsColorStringOrNull
import com.zalredex.android.subapp.shoppingmoa.util.json.bodyAsString
import com.zalredex.android.subapp.shoppingmoa.util.json.child
import kotlinx.serialization.json.JsonObject
import util.bodyAsColor
import wg.TemplateParser
import java.net.URL

class MidPopupAd(json: JsonObject) : MoaAd(json) {
    @Suppress("JoinDeclarationAndAssignment")
    @Transient
    private val templateData: JsonObject

    init {
        // A missing template_data throws, so the ad cannot be constructed without it.
        templateData = TemplateParser.parse(json["template_data"]!!)
    }

    /**
     * A missing key or a malformed URL gives null instead of failing construction.
     */
    val imageUrl: URL? = runCatching { URL(templateData["material"].child("image")!!.bodyAsString) }.getOrNull()
    val landingUrl: URL? = runCatching { URL(templateData["landing_url"]!!.bodyAsString) }.getOrNull()
    val backgroundColor: Int = templateData["material"].child("background_color")?.bodyAsColorStringOrNull.bodyAsColor()
}
