/*
 * Holds one brand product record decoded from snake_case JSON by kotlinx.serialization, with
 * prices, scores, category levels and image links as plain immutable values.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.brand

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is absent; the sold-out and commerce
 * flags arrive as integers, not booleans.
 */
@Serializable
data class BrandProductInfo(
    val name: String,

    @SerialName("new_category1")
    val newCategory1: String,

    @SerialName("new_category2")
    val newCategory2: String,

    @SerialName("new_category3")
    val newCategory3: String,

    val price: Long,

    @SerialName("sale_price")
    val salePrice: Long,

    @SerialName("is_soldout")
    val isSoldout: Int,

    @SerialName("logo_url")
    val logoUrl: String,

    @SerialName("thumbnail_url")
    val thumbnailUrl: String,

    @SerialName("product_id")
    val productId: String,

    val brand: String,
    val shop: String,

    @SerialName("sale_score")
    val saleScore: Double,

    @SerialName("click_score")
    val clickScore: Int,

    @SerialName("discount_rate")
    val discountRate: Double,

    @SerialName("is_commerce_product")
    val isCommerceProduct: Int,
)
