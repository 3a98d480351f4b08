/*
 * Holds one cart line item decoded from JSON, with each property bound to a snake_case key and
 * exposed through the CommerceProduct contract. Properties with defaults may be absent from the
 * payload. The main image URL goes through URLSerializer. itemPercent is computed on every read
 * from productPrice and salePrice and is not serialized.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import com.zalredex.android.subapp.shoppingmoa.data.model.commerce.CommerceProduct
import java.net.URL
import kotlin.math.roundToInt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer

/**
 * Properties without a default value, such as repeatCount, freeShippingLimit and
 * managerProductPrice, must be present in the JSON, or kotlinx.serialization fails to decode the
 * item.
 */
@Serializable
data class CartProduct(
    @SerialName("id")
    override val id: Int,
    @SerialName("created")
    val created: String,
    @SerialName("updated")
    val updated: String,
    @SerialName("cart_shipping_group_id")
    val cartShippingGroupId: Int,
    @SerialName("product_id")
    override val productId: String,
    @SerialName("product_name")
    override val productName: String,
    @SerialName("product_price")
    val productPrice: Long,
    @SerialName("sale_price")
    val salePrice: Long,
    @SerialName("quantity")
    override val quantity: Int,
    @SerialName("stock")
    val stock: Int,
    @SerialName("store_name")
    override val storeName: String,
    @SerialName("seller_name")
    override val sellerName: String,
    @SerialName("seller_id")
    val sellerId: Int,
    @SerialName("promotional_gift")
    override val promotionalGift: String?,
    @SerialName("main_image")
    @Serializable(URLSerializer::class)
    override val mainImage: URL?,
    @SerialName("option")
    override val option: List<String>?,
    @SerialName("shipping_fee")
    val shippingFee: Long,
    @SerialName("shipping_fee_type")
    val shippingFeeType: ShippingFeeType = ShippingFeeType.TYPE_PAY,
    @SerialName("can_be_shipped_mountainous_area")
    val canBeShippedMountainousArea: Boolean = false,
    @SerialName("show_additional_shipping_fee")
    val showAdditionalShippingFee: Boolean? = false,
    @SerialName("unable_to_deliver_mountainous_area")
    val unableToDeliverMountainousArea: Boolean? = false,
    @SerialName("repeat_count")
    val repeatCount: Int,
    @SerialName("free_shipping_limit")
    val freeShippingLimit: Long,
    @SerialName("is_selected_for_shipping_fee_policy")
    val isSelectedForShippingFeePolicy: Boolean = false,
    @SerialName("landing_availability")
    val landingAvailability: Boolean = false,
    @SerialName("non_purchase_sub_message")
    val nonPurchaseSubMessage: String? = null,
    @SerialName("non_purchase_message")
    val nonPurchaseMessage: String? = null,
    @SerialName("is_changed")
    val isChanged: Boolean = false,
    @SerialName("is_selected")
    val isSelected: Boolean = false,
    @SerialName("is_reload_product")
    val isReloadProduct: Boolean = false,
    @SerialName("is_show_will_be_soon_out_of_stock_message")
    val isShowWillBeSoonOutOfStockMessage: Boolean = false,
    @SerialName("coupon_status")
    val couponStatus: CouponStatus = CouponStatus.UNAVAILABLE,
    @SerialName("manager_discount_price")
    val managerProductPrice: Long
) : CommerceProduct {
    // Discount of the sale price against the product price, in whole percent; 0 when there is none
    val itemPercent: Int
        get() {
            // A salePrice of zero or less is treated as no sale, so no division is attempted and
            // the result falls through to 0.
            if (salePrice > 0L) {
                // The sale price is converted to a percentage of the list price and subtracted
                // from 100. For example, productPrice 30000 and salePrice 20000 give 66.67, then
                // 33.33, which rounds to 33.
                val percentPrice = (100F - salePrice.toFloat() / productPrice * 100).roundToInt()
                // A sale price equal to or above the list price yields 0 or a negative value,
                // which is rejected here. For example, 10000 against 10000 gives 0.
                if (percentPrice > 0) {
                    return percentPrice
                }
            }
            // Reached when there is no sale price or when the computed discount is not positive.
            return 0
        }
}
