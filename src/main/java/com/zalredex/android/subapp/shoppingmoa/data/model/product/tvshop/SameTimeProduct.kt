/*
 * Serializable product summary held in the sameTimeProducts list of a TvshopProduct.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer

import com.zalredex.android.subapp.shoppingmoa.data.model.product.PromotionInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus

import java.net.URL

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON that lacks a key still decodes to that value, such as id -1
 * or an empty name. The image string goes through URLSerializer into a nullable URL, and
 * isCommerceProduct stays an Int.
 */
@Serializable
data class SameTimeProduct(
    val id: TvshopProductId = TvshopProductId(-1),
    val name: String = "",
    @SerialName("low_price") val lowPrice: Int = 0,
    @SerialName("sale_status") val saleStatus: SaleStatus = SaleStatus.SALE,
    @SerialName("image") @Serializable(URLSerializer::class) val imageUrl: URL? = null,
    @SerialName("is_commerce_product") val isCommerceProduct: Int = 0,
    @SerialName("promotion_info") val promotionInfo: PromotionInfo? = null
)
