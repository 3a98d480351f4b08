/*
 * Wraps one decoded page of orders with its count and paging fields.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent current_page decodes as -1; every other key is required.
 */
@Serializable
data class OrderListResponse(
    val results: List<OrderListProductGroup>,
    @SerialName("order_count")
    val orderCount: Int,
    val total: Int,
    @SerialName("current_page")
    val currentPage: Int = -1,
    @SerialName("total_page")
    val totalPage: Int,
)
