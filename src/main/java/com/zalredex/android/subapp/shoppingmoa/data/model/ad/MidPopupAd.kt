/*
 * Pulls a mid popup ad's image URL, landing URL and background color out of the ad JSON's
 * template_data object.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import com.zalredex.android.subapp.shoppingmoa.util.json.child
import kotlinx.serialization.json.JsonObject
import util.bodyAsColor
import kotlinx.serialization.json.jsonObject
import java.net.URL

class MidPopupAd(json: JsonObject) : MoaAd(json) {
    @Suppress("JoinDeclarationAndAssignment")
    @Transient
    private val templateData: JsonObject

    /**
     * This init block has to precede the property initializers, because they run in declaration
     * order and read templateData. A missing template_data field throws here.
     */
    init {
        templateData = json["template_data"]!!.jsonObject
    }

    val imageUrl: URL? = runCatching { URL(templateData["material"].child("image")!!.asString) }.getOrNull()
    /**
     * Null when landing_url is missing or is not a valid URL.
     */
    val landingUrl: URL? = runCatching { URL(templateData["landing_url"]!!.asString) }.getOrNull()
    val backgroundColor: Int = templateData["material"].child("background_color")?.asStringOrNull.bodyAsColor()
}
