/*
 * Implements OrderPreviewItem as a serializable JSON model, mapping snake_case keys onto its
 * properties and adding its own order_id.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The image and header keys keep their property names; only header and bodyDate accept null.
 */
@Serializable
data class DeliveryPreviewItem(
    override val image: String,
    override val header: String?,
    @SerialName("body_date") override val bodyDate: String?,
    @SerialName("body_msg") override val bodyMsg: String,
    @SerialName("created_at") override val created: String,
    @SerialName("order_product_id") override val orderProductId: Int,
    @SerialName("order_id") val orderId: Int
) : OrderPreviewItem
