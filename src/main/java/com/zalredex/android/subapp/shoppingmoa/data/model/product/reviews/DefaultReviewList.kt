/*
 * Serializable review count plus a ReviewInfo list; nothing here ties total to results.size.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews

import kotlinx.serialization.Serializable

@Serializable
data class DefaultReviewList(
    val total: Int,
    val results : List<ReviewInfo>,
)
