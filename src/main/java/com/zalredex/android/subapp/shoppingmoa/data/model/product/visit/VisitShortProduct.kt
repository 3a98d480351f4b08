/*
 * Pairs one visited product with its type label and rank, exposing the pair as a Product.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.visit

import com.zalredex.android.subapp.shoppingmoa.data.model.product.Product
import kotlinx.serialization.Serializable

@Serializable
data class VisitShortProduct(
    val type: String,
    val rank: Int,
    val product: VisitProduct,
): Product
