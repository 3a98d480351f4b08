/*
 * Describes one product in a claim detail response by mapping snake_case JSON keys onto the
 * ClaimProduct properties, plus claim-only fields: buttons, claim status, a redelivery tracking
 * link, the claim group and an info box. URL fields are decoded through URLSerializer, and each
 * button through OrderButtonTypeSerializer. A mutable checked flag lives outside the constructor,
 * and getInfoBoxPair flattens the info box into title/value pairs.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.commerce.InfoBox
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonType
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonTypeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.net.URL

/**
 * Properties without a default, including the nullable mainImage, must appear in the JSON or
 * decoding fails; the rest fall back to null or an empty button list.
 */
@Serializable
data class ClaimDetailProduct(
  override val id: Int,
  @SerialName("product_id") override val productId: String,
  @SerialName("seller_id") override val sellerId: String? = null,
  @SerialName("store_name") override val storeName: String,
  @SerialName("seller_name") override val sellerName: String,
  @SerialName("product_name") override val productName: String,
  @SerialName("order_product_status") override val orderProductStatus: String,
  @SerialName("promotional_gift") override val promotionalGift: String? = null,
  override val quantity: Int,
  @SerialName("total_price") override val totalPrice: Long,
  @SerialName("coupon_applied_total_price") override val couponAppliedTotalPrice: Long,
  @SerialName("order_product_code") override val orderProductCode: String,
  @SerialName("main_image") @Serializable(URLSerializer::class) override val mainImage: URL?,
  @SerialName("service_order_status") override val serviceOrderStatus: String? = null,
  override val option: List<String>? = null,
  @SerialName("shipping_group_id") override val shippingGroupId: Int,
  @SerialName("button_list") val buttonList: List<@Serializable(OrderButtonTypeSerializer::class) OrderButtonType> = emptyList(),
  @SerialName("claim_status") val claimStatus: String? = null,
  @SerialName("redelivery_tracking_url") @Serializable(URLSerializer::class) val redeliveryTrackingUrl: URL? = null,
  @SerialName("claim_group_id") val claimGroupId: Int,
  @SerialName("info_box") val infoBox: List<InfoBox>? = null,
) : ClaimProduct {

  // Kept out of the constructor so it is not part of equals, hashCode, toString or copy
  override var checked: Boolean = false

  // A null infoBox gives an empty list, and a null title or value becomes an empty string, so an
  // entry with title "Fee" and no value yields ("Fee", ""); order follows infoBox.
  fun getInfoBoxPair(): List<Pair<String, String>> = infoBox?.map { info ->
    Pair(
      info.title ?: "",
      info.value ?: "",
    )
  } ?: listOf()
}
