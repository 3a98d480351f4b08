/*
 * Kotlinx-serializable record of one point entry: status code, Long amount and display texts, with
 * optional order or review references and BirthDay validity bounds.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.point

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys with null defaults may be absent from JSON; those without, such as valid_after, must be
 * present or decoding fails.
 */
@Serializable
data class PointInfo(
    val id: String,
    val status: Int,
    val amount: Long,
    @SerialName("display_status") val displayStatus: String,
    @SerialName("display_status_detail") val displayStatusDetail: String,
    val reason: String? = null,
    @SerialName("order_code") val orderCode: String? = null,
    @SerialName("order_product_name") val orderProductName: String? = null,
    @SerialName("review_id") val reviewId: String? = null,
    @SerialName("order_created") val orderCreated: BirthDay? = null,
    @SerialName("valid_after") val validAfter: BirthDay,
    @SerialName("valid_before") val validBefore: BirthDay? = null
)
