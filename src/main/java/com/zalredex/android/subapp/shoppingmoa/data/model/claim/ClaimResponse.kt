/*
 * Decodes a claim-request response from JSON into the claimable products with their total, the
 * reasons a user may choose, and optional collection details. Snake_case keys map through
 * SerialName, and null defaults let those keys be absent.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.OrderShipping
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only results, total and request_reason_list lack defaults, so decoding throws a missing-field
 * error if any of them is absent.
 */
@Serializable
data class ClaimResponse(
    val results: List<ClaimRequestProduct>,
    val total: Int,
    @SerialName("exchange_center_address")
    val exchangeCenterAddress: ExchangeCenterAddress? = null,
    @SerialName("collection_address")
    val collectionAddress: OrderShipping? = null,
    @SerialName("request_reason_list")
    val requestReasonList: List<RequestReason>,
    @SerialName("show_refund_account")
    val showRefundAccount: Boolean? = null,
    @SerialName("collect_method")
    val collectMethodList: CollectMethodList? = null
)
