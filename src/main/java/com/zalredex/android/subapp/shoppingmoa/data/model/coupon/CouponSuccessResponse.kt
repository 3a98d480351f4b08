/*
 * Wraps the cart product pricing entries decoded from the JSON results array.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.coupon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CouponSuccessResponse(
    @SerialName("results")
    val results: List<CouponSuccessInfo>
)
