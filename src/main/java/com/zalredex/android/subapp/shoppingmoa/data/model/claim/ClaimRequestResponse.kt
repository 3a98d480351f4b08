/*
 * Holds the reply to a claim request: claim_group_id is required, while the status and the
 * failed-product results default to null when absent.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClaimRequestResponse(
    @SerialName("claim_group_id")
    val claimGroupId: Int,

    @SerialName("order_product_status")
    val orderProductStatus: String? = null,

    @SerialName("results")
    val results: List<ClaimExchangeFailProduct>? = null,
)
