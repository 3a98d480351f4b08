package productdetail

import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSortType
import io.reactivex.disposables.CompositeDisposable

/** A product page screen that loads the product's reviews summary. */
interface ProductDetailReviewable {
    /** True while the page is loading. */
    var isBusy: Boolean

    /** Subscriptions that end with the page. */
    fun getCompositeDisposable(): CompositeDisposable

    /** Loads the reviews summary in [sortType]'s order and shows it on the page. */
    suspend fun getReviewsSummary(sortType: ReviewsSortType)
}
