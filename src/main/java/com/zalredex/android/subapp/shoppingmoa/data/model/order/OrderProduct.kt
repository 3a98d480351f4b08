/*
 * Holds one ordered product decoded from JSON by kotlinx.serialization, mapping snake_case keys
 * onto BaseOrderProduct's properties plus order-specific status, shipping, claim and button data.
 * The reward totals are set once, when the object is built, from rewardInfo. The private infoBox
 * list is read only through getInfoBox, which turns it into title-to-value maps.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import com.zalredex.android.subapp.shoppingmoa.data.model.commerce.BaseOrderProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.commerce.InfoBox
import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * promotionalGift, shippingMethod, option, buttonList and rewardInfo have defaults, so their keys
 * may be absent from the input.
 */
@Serializable
data class OrderProduct (
    @SerialName("id") override val id: Int,
    @SerialName("product_id") override val productId: String,
    @SerialName("store_name") override val storeName: String,
    @SerialName("seller_name") override val sellerName: String,
    @SerialName("product_name") override val productName: String,
    @SerialName("card_type") val cardType: OrderCardType?,
    @SerialName("promotional_gift") override val promotionalGift: String? = null,
    @SerialName("quantity") override val quantity: Int,
    @SerialName("total_price") override val totalPrice: Long,
    @SerialName("coupon_applied_total_price") override val couponAppliedTotalPrice: Long,
    @SerialName("order_product_code") override val orderProductCode: String,

    @SerialName("main_image") override val mainImage: @Serializable(with = URLSerializer::class)URL?,
    @SerialName("order_product_status") override val orderProductStatus: String,

    @SerialName("shipping_method") val shippingMethod: OrderShippingMethod? = null,
    @SerialName("shipping_group_id") override val shippingGroupId: Int,

    @SerialName("claim_group_id") val claimGroupId: Int?,

    @SerialName("service_order_status") val serviceOrderStatus: OrderStatusInfo,
    @SerialName("order_status_info") val orderStatusInfo: OrderStatusInfo,
    @SerialName("option") override val option: List<String>? = null,

    @SerialName("button_list") val buttonList: List<@Serializable(with = OrderButtonTypeSerializer::class) OrderButtonType> = listOf(),

    @SerialName("delivery_info") val deliveryInfo: OrderDeliveryInfo,
    @SerialName("return_info") val returnInfo: OrderReturnInfo,
    @SerialName("collect_info") val collectInfo: OrderCollectInfo,
    @SerialName("redelivery_info") val redeliveryInfo: OrderRedeliveryInfo,
    @SerialName("reward_info") val rewardInfo: List<RewardPoint> = emptyList(),
    @SerialName("info_box") private val infoBox: List<InfoBox>?,
) : BaseOrderProduct {

    // Unless the input carries this key, it sums only PRODUCT_PURCHASE_DECISION rewards. For
    // example, with entries PRODUCT_PURCHASE_DECISION 100, TEXT_REVIEW 50 and PHOTO_REVIEW 200,
    // the result is 100.
    @SerialName("rewardPurchaseDecisionAmount")
    val rewardPurchaseDecisionAmount: Int = rewardInfo
        .filter { it.type == OrderRewardPointType.PRODUCT_PURCHASE_DECISION }
        .sumOf { it.amount }

    // Sums text and photo review rewards together. With the same entries, 50 + 200 gives 250.
    @SerialName("rewardReviewTotalAmount")
    val rewardReviewTotalAmount: Int = rewardInfo
        .filter { it.type == OrderRewardPointType.TEXT_REVIEW || it.type == OrderRewardPointType.PHOTO_REVIEW }
        .sumOf { it.amount }

    // Counts every reward type. With the same entries the total is 350, and an empty rewardInfo
    // gives 0.
    @SerialName("rewardTotalAmount")
    val rewardTotalAmount: Int = rewardInfo.sumOf { it.amount }

    // Each entry with both a title and a value becomes a one-pair map. An entry missing either is
    // dropped, and a null infoBox gives an empty list.
    fun getInfoBox(): List<Map<String, String>> {
        return infoBox?.mapNotNull {
            if (it.title != null && it.value != null) {
                mapOf(it.title to it.value)
            } else {
                null
            }
        }.orEmpty()
    }
}
