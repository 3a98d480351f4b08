/*
 * Serializable model of one visited product that maps snake_case JSON keys onto Kotlin properties.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.visit

import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without SerialName, such as name, url and shop, use their Kotlin names as JSON keys;
 * entityId is decoded as a TvshopProductId.
 */
@Serializable
data class VisitProduct(
    @SerialName("product_id") val productId: String,
    @SerialName("thumbnail_url") val thumbnailUrl: String,
    val name: String,
    @SerialName("sale_price") val salePrice: Int,
    /**
     * 상품 판매 상태
     */
    @SerialName("sale_status") val saleStatus: SaleStatus,
    @SerialName("is_ad") val isAd: Int,
    val url: String?,
    @SerialName("entity_id") val entityId: TvshopProductId?,
    val shop: String?,
)
