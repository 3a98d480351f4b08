/*
 * Base class for every ad read from the ad server. The constructor pulls the id and the run window
 * out of the JSON, so a missing field throws while the ad is being built. Subclasses add their own
 * fields in the same way.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import com.zalredex.android.subapp.shoppingmoa.util.json.asInt
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import kotlinx.serialization.json.JsonObject
import java.io.Serializable

/**
 * An ad of the ad server: {"id", "type", "start_datetime", "end_datetime", "template_data"}. This
 * part keeps the id and when the ad runs; each subclass reads its template_data. Ads travel in
 * intents, so only what they read is kept, never the JSON.
 */
abstract class MoaAd(json: JsonObject) : Serializable {
    val id: MoaAdId = MoaAdId(json["id"]!!.asInt)
    /**
     * Both times are parsed with the fixed 14-digit pattern, not with parse's detection of the
     * text's shape.
     */
    val startTime: BirthDay = BirthDay.parse(json["start_datetime"]!!.asString, "yyyyMMddHHmmss")
    val endTime: BirthDay = BirthDay.parse(json["end_datetime"]!!.asString, "yyyyMMddHHmmss")

    /** Set once the ad has been shown and its showing logged, so it is logged only once. */
    var isAlreadyExposed = false
}
