/*
 * Models one product review as kotlinx.serialization decodes it from JSON. SerialName maps the
 * snake_case keys onto Kotlin properties, and URLSerializer turns the main image address into a
 * java.net.URL.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import java.net.URL

/**
 * Non-null properties such as likeCount, userLikeStatus and rankScore have no defaults, so
 * decoding fails if their keys are missing, while contents, writer and the other nullable
 * properties accept JSON null.
 */
@Serializable
data class ReviewInfo(
        @SerialName("review_id")
        val reviewId: String,
        val shop: String,
        @SerialName("product_id")
        val productId: String,
        val contents: String?,
        val writer: String?,
        @SerialName("registered_at")
        val registeredAt: BirthDay,
        val satisfaction: Double?,
        @SerialName("image_url_list")
        val imageUrlList: List<String>?,
        @SerialName("main_image_url")
        @Serializable(
                with = URLSerializer::class
        )
        val mainImageUrl: URL?,
        @SerialName("like_count")
        val likeCount: Int,
        @SerialName("user_like_status")
        val userLikeStatus: Boolean,
        @SerialName("purchase_option")
        val purchaseOption: String?,
        @SerialName("images_count")
        val imagesCount: Int,
        @SerialName("rank_score")
        val rankScore: Double
)
