/*
 * Serializable reward point entry pairing an OrderRewardPointType with an Int amount.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.Serializable

@Serializable
data class RewardPoint(
    val type: OrderRewardPointType,
    val amount: Int
)
