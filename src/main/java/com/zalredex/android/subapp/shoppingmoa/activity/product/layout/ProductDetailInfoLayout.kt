/*
 * Fills the product summary views from a TvshopProduct and wires its share and review taps to the
 * hosting activity. bind must come first: it keeps the activity and binding that setReviewLayout
 * and setBrandInfo use later, and both return without effect while the binding is null. The tap
 * subscriptions go into the activity's disposablesOnDestroy, so they end when that activity is
 * destroyed. Share and review taps reach the activity only when it implements
 * ProductDetailShareable or ProductDetailTabListener.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.ProductDetailTabListener
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.brand.ProductBrandResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSummaryResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import databinding.ProductDetailInfoBinding
import extension.hide
import extension.show
import format.strikeThrough
import productdetail.ProductDetailShareable
import util.toPriceString

/**
 * The product's summary at the top of its page: shop, brand, name, prices and its reviews' score,
 * with the share button. The reviews and the brand arrive after the product (setReviewLayout,
 * setBrandInfo).
 */
class ProductDetailInfoLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var activity: BaseActivity? = null
    private var binding: ProductDetailInfoBinding? = null

    fun bind(activity: BaseActivity, product: TvshopProduct, binding: ProductDetailInfoBinding?) {
        this.activity = activity
        this.binding = binding
        // With a null binding nothing is filled and no taps are wired; the later setters then
        // return early too.
        binding ?: return

        product.shop?.let { binding.infoShopLogo.setImageResource(it.logoFit20ResId) }
        binding.infoNameText.text = product.name
        // The promotion price, when there is one, is the price paid; a higher list price is shown
        // struck through above it.
        val price = product.promotionInfo?.promotionPrice ?: product.price
        binding.infoPriceText.text = price.toPriceString()
        // The struck-through original price is always set but shown only when higher than the paid
        // price: promotion 9,000 with original 12,000 shows both; original equal to 9,000 hides
        // it.
        binding.infoOriginalPriceText.text = product.originalPrice.toPriceString().strikeThrough()
        binding.infoOriginalPriceText.show(product.originalPrice > price)

        // Each subscription stays alive until the activity's onDestroy clears
        // disposablesOnDestroy.
        binding.infoShareButton.clicks().subscribe { (activity as? ProductDetailShareable)?.showShareLayout() }
            .let { activity.disposablesOnDestroy.add(it) }
        // A host that isn't a ProductDetailTabListener ignores the tap.
        binding.infoReviewText.clicks().subscribe { (activity as? ProductDetailTabListener)?.scrollToReview() }
            .let { activity.disposablesOnDestroy.add(it) }
    }

    /** The reviews' average score and count; hidden while the product has none. */
    fun setReviewLayout(summary: ReviewsSummaryResponse) {
        val statistics = summary.productReviewStatistics
        val text = binding?.infoReviewText ?: return
        // A count of zero hides the text, though it is still filled below.
        text.show(statistics.totalReviewCount > 0)
        // The string resource receives the average score first and the review count second.
        text.text = context.getString(R.string.product_detail_info_review, statistics.avgSatisfaction, statistics.totalReviewCount)
    }

    /** The brand's name beside the shop; hidden without a brand. */
    fun setBrandInfo(brand: ProductBrandResponse?) {
        val text = binding?.infoBrandText ?: return
        // hide() returns Unit, so this both hides the brand text and leaves the function.
        if (brand == null) return text.hide()
        text.text = brand.brandInfo.brandName
        text.show()
    }
}
