/*
 * Decodes a JSON payload where category_info may be null but brand_info and the brand_product list
 * must be present.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.brand

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductBrandResponse(
    @SerialName("category_info") val categoryInfo: BrandCategoryInfo?,
    @SerialName("brand_info") val brandInfo: BrandInfo,
    @SerialName("brand_product") val brandProduct: List<BrandProduct>
)
