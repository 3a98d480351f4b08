/*
 * Holds product review statistics decoded from snake_case JSON keys, and spreads the
 * satisfaction_ratio map into five fixed Int properties, one per score.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductReviewStatistics(
    @SerialName("avg_satisfaction")
    val avgSatisfaction: Double,
    @SerialName("total_review_count")
    val totalReviewCount: Int,
    @SerialName("total_image_review_count")
    val totalImageReviewCount: Int,

    @SerialName("satisfaction_ratio")
    val satisfactionRatio: Map<String, Int>
) {
    /**
     * These are computed once at construction, and any absent key gives 0; for example, a map
     * holding only "one" and "five" leaves satisfactionRatio2 through satisfactionRatio4 at 0.
     */
    val satisfactionRatio1: Int = satisfactionRatio["one"] ?: 0
    val satisfactionRatio2: Int = satisfactionRatio["two"] ?: 0
    val satisfactionRatio3: Int = satisfactionRatio["three"] ?: 0
    val satisfactionRatio4: Int = satisfactionRatio["four"] ?: 0
    val satisfactionRatio5: Int = satisfactionRatio["five"] ?: 0
}
