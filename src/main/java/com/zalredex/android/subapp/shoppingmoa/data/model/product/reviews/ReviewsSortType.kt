/*
 * Lists the review sort orders, each with a display label and a lowercase name sent as the sort
 * query parameter.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews

enum class ReviewsSortType(val korName: String) {
    RECOMMEND("추천순"),
    DESC_REGISTERED("최신순"),
    DESC_SATISFACTION("평점높은순"),
    ASC_SATISFACTION("평점낮은순"),
    DESC_LIKECOUNT("도움돼요순")
    ;

    val rawName: String = name.lowercase()
}
