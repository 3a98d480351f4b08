/*
 * Implemented by the activity that hosts a product page; its views reach it by casting their
 * activity, as the summary's review tap does, so a host that doesn't implement it makes those taps
 * do nothing.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import com.zalredex.android.subapp.shoppingmoa.data.model.product.ProductDetailTab
import io.reactivex.subjects.PublishSubject

/**
 * The screen a product page is shown in, as its tabs (info, reviews, recommendations) see it: the
 * subject the selected tab goes to, and scrolling to each tab's section.
 */
interface ProductDetailTabListener {

    /** Where the tab selected by a tap or by scrolling goes; null while the page is not ready. */
    val tabSubject: PublishSubject<ProductDetailTab>?

    fun scrollToHeader()

    /**
     * Called when the review score in the product summary is tapped.
     */
    fun scrollToReview()

    fun scrollToRecommend()
}
