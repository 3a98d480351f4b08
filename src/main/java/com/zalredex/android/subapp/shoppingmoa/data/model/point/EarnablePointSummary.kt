/*
 * Serializable model of a point summary: review count, total review point and a nested sales
 * promotion area, each read from a snake_case JSON key.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.point

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EarnablePointSummary(
        @SerialName("point_review_count")
        val pointReviewCount: Int,
        @SerialName("total_review_point")
        val totalReviewPoint:Int,
        @SerialName("sales_promotion_area")
        val salesPromotionArea: SalesPromotionArea
)
