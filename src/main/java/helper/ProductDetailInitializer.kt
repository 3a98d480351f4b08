/*
 * Applies a reviews summary to a product page's bound views, and copes with a page that is not yet
 * bound or a summary that is not yet loaded.
 */
package helper

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSummaryResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import databinding.ProductDetailBinding2
import extension.show

/** Sets the parts of a product page that follow its reviews summary, once the summary is in. */
object ProductDetailInitializer {

    /**
     * The summary's score and count go to the product's info; the reviews' section divider (the
     * review tab's scroll target) shows only while the product has reviews.
     */
    @JvmStatic
    fun initialize(activity: BaseActivity, binding: ProductDetailBinding2?, product: TvshopProduct, reviewsSummary: ReviewsSummaryResponse?) {
        // Without a binding there are no views to set, so nothing happens.
        binding ?: return
        // Without a summary the info layout keeps the review display it already has.
        reviewsSummary?.let { binding.infoBinding.infoLayout.setReviewLayout(it) }
        // A missing summary or missing statistics counts as zero reviews, which hides the divider;
        // a total of 3 shows it.
        binding.productDetailReviewDivider.show((reviewsSummary?.productReviewStatistics?.totalReviewCount ?: 0) > 0)
    }
}
