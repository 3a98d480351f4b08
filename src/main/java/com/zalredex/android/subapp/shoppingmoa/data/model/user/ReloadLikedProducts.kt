/*
 * Refreshes the caller's liked TV products by asking LikeApi for count items and storing them in a
 * shared Ref.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.user.like.LikeApi
import kotlin.jvm.internal.Ref
import model.DatedItem

/**
 * Writes the result into the caller's ref instead of returning it. The element is replaced even
 * when loading fails.
 */
suspend fun reloadLikedProducts(
    likedTvshopProducts: Ref.ObjectRef<List<DatedItem<TvshopProduct>>>,
    count: Int,
    logicName: String
) {
    // Any failure while loading the liked products falls back to an empty list
    likedTvshopProducts.element = try {
        // The Throwable built from logicName serves only as LikeApi's tag and is never thrown.
        LikeApi.getList(count, Throwable(logicName))
    } catch (e: Throwable) {
        emptyList()
    }
}
