/*
 * Pairs the visit summary response with the list of liked products, so both travel as one value.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.model.product.Product
import com.zalredex.android.subapp.shoppingmoa.data.model.product.visit.VisitShortResponse

data class UserActivityInfo(
    val visitedProducts: VisitShortResponse,
    val likedProducts: List<Product>
)
