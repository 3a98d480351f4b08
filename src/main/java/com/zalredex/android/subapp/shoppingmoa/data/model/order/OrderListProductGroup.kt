/*
 * Describes one order in a decoded order list, mapping snake_case JSON keys to properties.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent show_deposit_area decodes as false and absent v_account as null; other keys have no
 * defaults and must be present.
 */
@Serializable
data class OrderListProductGroup(
    val id: Int,
    val created: String,
    @SerialName("order_code")
    val orderCode: String,
    @SerialName("show_deposit_area")
    val showDepositArea: Boolean = false,
    @SerialName("order_products")
    val orderProducts: List<OrderProduct>,
    @SerialName("total_payment_amount")
    val totalPaymentAmount: Int,
    @SerialName("v_account")
    val vAccountInfo: OrderVAccount? = null,
)
