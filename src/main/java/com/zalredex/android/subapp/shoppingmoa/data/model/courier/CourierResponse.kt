/*
 * Serializable wrapper pairing a list of couriers with a separately stored total count.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.courier

import kotlinx.serialization.Serializable

@Serializable
data class CourierResponse(
  val results: List<Courier>,
  val total: Int,
)
