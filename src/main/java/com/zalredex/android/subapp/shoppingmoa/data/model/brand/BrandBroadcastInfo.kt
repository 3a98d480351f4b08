/*
 * Serializable record of one brand broadcast. It maps the JSON keys entity_id, start_datetime,
 * end_datetime and live_status onto typed properties, with the times held as BirthDay and the id
 * as TvshopProductId.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.brand

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrandBroadcastInfo(
    @SerialName("entity_id") val id: TvshopProductId,
    @SerialName("start_datetime") val startDateTime: BirthDay,
    @SerialName("end_datetime") val endDateTime: BirthDay,
    @SerialName("live_status") val liveStatus: Int
)
