/*
 * Serializable pair of count lists; the JSON keys delivery_results and claim_results fill the
 * shorter property names, and both lists are required because neither has a default.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderStatusSummary(
  @SerialName("delivery_results") val deliveryResult: List<OrderCountItem>,
  @SerialName("claim_results") val claimResult: List<OrderCountItem>
)
