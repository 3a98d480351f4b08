/*
 * Holds the decoded detail of one order: its code, shipping groups, address, prices, payment
 * entries and reward points, with JSON keys mapped by SerialName. After decoding, the reward
 * totals are computed once from rewardPoint.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.OrderShipping
import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

/**
 * Keys whose properties have defaults (show_deposit_area, v_account, reward_point) may be missing
 * from the input. receipt_url goes through URLSerializer to become a URL.
 */
@Serializable
data class OrderDetail(
    val id: Int,
    val created: BirthDay,
    @SerialName("order_code")
    val orderCode: String,
    @SerialName("show_deposit_area")
    val showDepositArea: Boolean = false,
    @SerialName("shipping_groups")
    val shippingGroups: List<OrderShippingGroup>,
    @SerialName("v_account")
    val vAccountInfo: OrderVAccount? = null,
    @SerialName("shipping_address")
    val shippingAddress: OrderShipping,
    @SerialName("price_info")
    val priceInfo: OrderPriceInfo,
    @SerialName("receipt_url")
    @Serializable(URLSerializer::class)
    val receiptUrl: URL?,
    @SerialName("payment_info")
    val paymentInfo: List<OrderPaymentInfo>,
    @SerialName("reward_point")
    val rewardPoint: List<RewardPoint> = emptyList()
) {
    // Totals derived from rewardPoint; kept outside the constructor so they are not part of copy/equals/toString
    val rewardPurchaseDecisionAmount: Int = rewardPoint
        .filter { it.type == OrderRewardPointType.PRODUCT_PURCHASE_DECISION }
        .sumOf { it.amount }

    /**
     * Adds text and photo review points. For example, entries of 100 TEXT_REVIEW, 500 PHOTO_REVIEW
     * and 300 PRODUCT_PURCHASE_DECISION give 600.
     */
    val rewardReviewTotalAmount: Int = rewardPoint
        .filter { it.type == OrderRewardPointType.TEXT_REVIEW || it.type == OrderRewardPointType.PHOTO_REVIEW }
        .sumOf { it.amount }

    /**
     * Sums every entry whatever its type, so the same example gives 900. An empty rewardPoint
     * gives 0.
     */
    val rewardTotalAmount: Int = rewardPoint
        .sumOf { it.amount }
}
