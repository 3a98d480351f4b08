/*
 * Models the decoded response for a claim's details: a list of claimed products with a count, plus
 * optional collection, exchange-center address, refund and button-visibility data.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.Collect
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ExchangeCenterAddress
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice.RefundPrice
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccount
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs the results and total keys and fails without them. Every other property defaults
 * to null, so an absent key leaves it null. SerialName maps the snake_case JSON keys onto the
 * camelCase properties.
 */
@Serializable
data class ClaimDetailResponse(
    val results: List<ClaimDetailProduct>,
    val total: Int,
    @SerialName("claim_group")
    val claimGroup: ClaimGroup? = null,
    val collect: Collect? = null,
    @SerialName("exchange_center_address")
    val exchangeCenterAddress: ExchangeCenterAddress? = null,
    @SerialName("refund_info")
    val refundInfo: RefundPrice? = null,
    @SerialName("refund_account")
    val refundAccount: RefundAccount? = null,
    @SerialName("refund_method")
    val refundMethod: List<RefundMethod>? = null,
    @SerialName("show_shipping_address_change_button")
    val showShippingAddressChangeButton: Boolean? = null,
)
