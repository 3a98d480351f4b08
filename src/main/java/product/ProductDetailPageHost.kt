/*
 * The activity side of a live product page: it gives the page on screen its subscriptions, its
 * expanded-detail flag and the review sorting.
 */
package product

import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSortType
import io.reactivex.disposables.CompositeDisposable

/** The live channels screen, as the product page of the channel on screen sees it. */
interface ProductDetailPageHost {
    /** Subscriptions of the page on screen, ending with it. */
    val productDetailSubscription: CompositeDisposable

    fun isDetailExpanded(): Boolean

    fun setDetailExpanded(expanded: Boolean)

    suspend fun sortReviews(type: ReviewsSortType)
}
