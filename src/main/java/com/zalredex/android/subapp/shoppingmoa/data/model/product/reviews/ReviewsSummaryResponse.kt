/*
 * Decoded shape of a product's review summary JSON: statistics, an optional best review, and image
 * and normal review lists.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Statistics is non-null, so a JSON null there fails decoding; the other three fields accept null.
 */
@Serializable
data class ReviewsSummaryResponse(
  @SerialName("product_review_statistics") val productReviewStatistics: ProductReviewStatistics,
  @SerialName("best_review_info") val bestReviewInfo: ReviewInfo?,
  @SerialName("image_review_list") val imageReviewList: DefaultReviewList?,
  @SerialName("normal_review_list") val normalReviewList: DefaultReviewList?,
)
