/*
 * Decodes a CouponWebInfo list plus the "total" key as availableCount; missing keys give an empty
 * list and zero.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.coupon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CouponWebInfoResponse(
    val results: MutableList<CouponWebInfo> = arrayListOf(),
    @SerialName("total")
    val availableCount: Int = 0
)
