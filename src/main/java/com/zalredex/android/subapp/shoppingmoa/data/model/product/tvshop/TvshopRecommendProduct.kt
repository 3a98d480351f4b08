/*
 * Holds a named recommendation and its mutable list of TV-shop products.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop

class TvshopRecommendProduct {
    @JvmField
    var recoName: String = ""
    @JvmField
    var list = mutableListOf<TvshopProduct>()
}
