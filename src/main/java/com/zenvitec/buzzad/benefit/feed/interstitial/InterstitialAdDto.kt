/*
 * Serializable interstitial placement entry, with the placement ID read from the JSON key
 * placement_id.
 */
package com.zenvitec.buzzad.benefit.feed.interstitial

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InterstitialAdDto(
    @SerialName("placement_id")
    val placementId: String,
    val order: Int,
    val type: String
)
