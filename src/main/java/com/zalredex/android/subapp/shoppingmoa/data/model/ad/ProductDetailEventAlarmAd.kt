package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.json.child
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull
import java.net.URL
import kotlinx.serialization.json.JsonObject
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import util.parseColor
import kotlinx.serialization.json.jsonObject

class ProductDetailEventAlarmAd(from: JsonObject): MoaAd(from) {
    @Transient private val templateData = from["template_data"]!!.jsonObject

    /**
     * announce_date, submit_message and vendor are required and throw if absent; image is
     * optional.
     */
    val announceDate = BirthDay.parse(templateData["announce_date"]!!.asString, "yyyyMMddHHmmss")
    val imageUrl: URL? = runCatching{ URL(templateData["material"].child("image")!!.asString) }.getOrNull()
    val backgroundColor: Int = templateData["material"].child("background_color")?.asStringOrNull.parseColor()
    val submitMessage: String = templateData["submit_message"]!!.asString
    val vendorName: String = templateData["vendor"]!!.asString

    /**
     * Not read from JSON; starts false for every parsed ad.
     */
    var alreadyJoined = false
}
