/*
 * Holds the single like count for a review, decoded from the like_count JSON key.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewLikeResponse(
        @SerialName("like_count")
        val likeCount: Int
)
