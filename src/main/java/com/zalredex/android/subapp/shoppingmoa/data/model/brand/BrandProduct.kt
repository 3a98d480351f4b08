/*
 * Serializable model holding a brand product's info, broadcast info, optional promotion and rank,
 * read from snake_case keys.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.brand

import com.zalredex.android.subapp.shoppingmoa.data.model.product.PromotionInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing promotion_info decodes to null; the other three fields are required.
 */
@Serializable
data class BrandProduct(
    @SerialName("product_info")
    val productInfo: BrandProductInfo,
    @SerialName("broadcast_info")
    val broadcastInfo: BrandBroadcastInfo,
    @SerialName("promotion_info")
    val promotionInfo: PromotionInfo? = null,
    val rank: Int,
)
