package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.json.child
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull
import java.net.URL
import kotlinx.serialization.json.JsonObject
import util.parseColor
import kotlinx.serialization.json.jsonObject

class ProductDetailBannerAd(from: JsonObject): MoaAd(from) {
    @Transient private val templateData = from["template_data"]!!.jsonObject

    /**
     * A missing or malformed URL gives null instead of failing construction; a missing
     * template_data still throws.
     */
    val imageUrl: URL? = runCatching{ URL(templateData["material"].child("image")!!.asString) }.getOrNull()
    val landingUrl: URL? = runCatching{ URL(templateData["landing_url"]!!.asString) }.getOrNull()
    val backgroundColor: Int = templateData["material"].child("background_color")?.asStringOrNull.parseColor()
}
