/*
 * Pulls a floating banner ad's image URL, landing URL, per-user show-cap flag and background color
 * out of the ad JSON's template_data object.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.json.asBoolean
import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import com.zalredex.android.subapp.shoppingmoa.util.json.child
import kotlinx.serialization.json.JsonObject
import util.bodyAsColor
import kotlinx.serialization.json.jsonObject
import java.net.URL

class FloatingBannerAd(json: JsonObject) : MoaAd(json) {
    @Suppress("JoinDeclarationAndAssignment")
    @Transient
    private val templateData: JsonObject

    /**
     * This init block must stay above the property initializers below, because they read
     * templateData in declaration order. A missing template_data field throws here.
     */
    init {
        templateData = json["template_data"]!!.jsonObject
    }

    val imageUrl: URL? = runCatching { URL(templateData["material"].child("image")!!.asString) }.getOrNull()
    val landingUrl: URL? = runCatching { URL(templateData["landing_url"]!!.asString) }.getOrNull()
    /**
     * A missing or non-boolean flag yields false rather than failing construction.
     */
    val isExceededPerUserCapacity: Boolean = runCatching { templateData["exceeded_per_user_show_capacity"]!!.asBoolean }.getOrNull() ?: false
    val backgroundColor: Int = templateData["material"].child("background_color")?.asStringOrNull.bodyAsColor()
}
