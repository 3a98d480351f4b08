/*
 * Decoded reshuffle alarm record pairing an id with a product.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.alarm

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when "item_id" or "id" is absent.
 */
@Serializable
data class ReshuffleAlarmResponse(
    val id: String,
    @SerialName("item_id") val itemId: TvshopProductId
)
