/*
 * One reward entry whose type uses a custom serializer and whose amount defaults to 0.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.point

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RewardPoint (
    @Serializable(with = RewardPointType.Companion::class)
    val type: RewardPointType?,
    @SerialName("amount")
    val amount: Long? = 0,
)
