/*
 * Maps an exchange's shipping fees and total price from snake_case JSON keys into Long amounts.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys default to zero or an empty list; an explicit JSON null still gives a null method
 * list.
 */
@Serializable
data class ExchangeRefundPrice(

    @SerialName("exchange_shipping_fee")
    val exchangeShippingFee: Long = 0L,

    @SerialName("additional_shipping_fee")
    val additionalShippingFee: Long = 0L,

    @SerialName("total_exchange_price")
    val totalExchangePrice: Long = 0L,

    @SerialName("shipping_fee_payment_methods")
    val shippingFeePaymentMethods: List<String>? = emptyList(),
)
