/*
 * Wraps a single product as a timeline entry of view type 2, with a rank and an expanded flag that
 * callers can change.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopRecommendProduct

class TimelineProductItem(val product: TvshopProduct) : TimelineItem {

    val tvshopRecommendProduct : TvshopRecommendProduct = TvshopRecommendProduct()
    var statRank : Int = 0
    var isExpanded = false

    override val type: Int get() {
        return 2
    }
}
