/*
 * Forwards review requests to ReviewsSummaryApi, keeping the most recently requested sort order in
 * a shared field that each getReviewInfo call overwrites.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct

object ReviewRepository {

    var reviewsSortType: ReviewsSortType? = null

    suspend fun getReviewInfo(product: TvshopProduct?, reviewsSortType: ReviewsSortType): ReviewsSummaryResponse {
        this.reviewsSortType = reviewsSortType
        // String interpolation writes "null" for missing parts, so a null product gives the key
        // "null_null"; a missing category becomes an empty string.
        return ReviewsSummaryApi.getReviewsSummary(
            "${product?.shop?.rawName}_${product?.shopProductId}",
            reviewsSortType,
            product?.category?.nameKorean ?: ""
        )
    }

    suspend fun sendReviewReport(reviewId: String) {
        ReviewsSummaryApi.putReviewsReport(reviewId)
    }
}
