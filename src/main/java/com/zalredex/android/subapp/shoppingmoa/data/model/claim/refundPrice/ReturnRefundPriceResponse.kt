package com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 환불 예상 금액 계산 Response
 */
@Serializable
data class ReturnRefundPriceResponse(
    @SerialName("org_return_shipping_fee")
    val orgReturnShippingFee: Long = 0,
    val deduction: RefundPrice,
    val delivery: RefundPrice? = null,
    @SerialName("account_deposit")
    val accountDeposit: RefundPrice? = null,
)
