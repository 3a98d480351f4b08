/*
 * Serializable response holding a total, an abtest value and a list of visit products.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.visit

import kotlinx.serialization.Serializable

@Serializable
data class VisitShortResponse(
    val total: Int,
    val abtest: Int,
    val results: List<VisitShortProduct>
){
    companion object {
        /**
         * A getter, so each access builds a new zero-count instance with an empty list.
         */
        val empty: VisitShortResponse
            get() = VisitShortResponse(0, 0, listOf())
    }
}
