/*
 * Fills a product detail screen from a generated binding. bindProductDetail takes a product, its
 * review summary and ads, caches each section layout found in the binding and binds it, or shows a
 * no-data or shop-logo view when the product is missing. Later calls add data as it arrives:
 * bindWebview and bindTabs fill the content and tabs, setProductDetailAdBanner and
 * setProductDetailBrand fill the banner and brand sections, and visible() loads recommendations
 * once per bind. A scroll listener keeps the top button and the selected tab in step with the
 * sections on screen, and bindProductDetail must run first because it stores the activity, product
 * and binding the other methods read.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.product.NormalProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.ProductDetailBannerAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.ProductDetailEventAlarmAd
import com.zalredex.android.subapp.shoppingmoa.data.model.brand.ProductBrandResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.ProductDetailTab
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSummaryResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductApi
import util.ScreenUtils
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import databinding.ProductDetailBinding2
import store.LiveProductStore
import com.zalredex.android.subapp.shoppingmoa.activity.product.ProductDetailTabListener
import util.StatSender
import helper.ProductDetailInitializer
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import kotlinx.coroutines.launch

class ProductDetailLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Set by bindProductDetail; the other methods reach their section views through this and skip
     * them while it is null.
     */
    var binding: ProductDetailBinding2? = null

    private var activity: BaseActivity? = null

    private var keywordLayout: ProductDetailKeywordLayout? = null
    var productDetailInfoLayout: ProductDetailInfoLayout? = null
    private var sameProductsLayout: ProductDetailSameProductsLayout? = null
    private var eventBannerLayout: ProductDetailEventBannerLayout? = null
    private var adBannerLayout: ProductDetailAdBannerLayout? = null
    private var secondAdBannerLayout: ProductDetailAdBannerLayout? = null
    private var brandProductsLayout: ProductDetailBrandProductsLayout? = null
    private var webviewLayout: ProductDetailWebviewLayout? = null
    var productDetailOrderLayout: ProductDetailOrderLayout? = null
    private var tabLayout: ProductDetailTabLayout? = null

    private var recoKeywordsLayout: ProductDetailRecoKeywordsLayout? = null
    private var recoProductsLayout: ProductDetailRecoProductsLayout? = null

    private var alarmEventLayout: NormalProductDetailAlarmEventLayout? = null
    private var thumbnailLayout: NormalProductDetailThumbnailLayout? = null

    /**
     * Filled by getRecoKeywords; showRecoKeywords hides its section while this is empty.
     */
    private var recoKeywords: List<TvshopProductApi.RecoKeyword> = emptyList()

    private var reviewsSummary: ReviewsSummaryResponse? = null
    private var product: TvshopProduct? = null

    /**
     * True only after bindProductDetail bound a product with a usable id; visible() does nothing
     * while false.
     */
    private var productShown: Boolean = false
    /**
     * Reset on each bindProductDetail call, so visible() sends its event and loads recommendations
     * once per bound product.
     */
    private var visibleStatSent: Boolean = false

    /**
     * Animates the scroll view's scrollY property from its current value to 0 over 400 ms, and
     * logs the scroll event at once without waiting for the animation to end.
     */
    private fun animateScrollToTop(binding: ProductDetailBinding2, it: Any) {
        ObjectAnimator.ofInt(binding.productDetailScrollView, "scrollY", 0).apply {
            duration = 400L
        }.start()

        HsmoaApplication.analytics.logEvent("detail_scroll", null)

    }

    private fun scrollToTopImmediately(binding: ProductDetailBinding2) {
        binding.productDetailScrollView.scrollTo(0, 0)
    }

    /**
     * Each section layout below is taken from the binding only while its cached field is null;
     * later calls reuse the cached layout even when a different binding is passed, and rebind it
     * with the new product.
     */
    fun bindProductDetail(activity: BaseActivity, product: TvshopProduct?, reviewsSummary: ReviewsSummaryResponse?, ads: List<MoaAd>, showAlarm: Boolean, logoIndex: Int, productDetailBinding: ProductDetailBinding2?) {
        this.activity = activity
        this.product = product

        binding = productDetailBinding

        this.reviewsSummary = reviewsSummary
        visibleStatSent = false

        // An id of -1 takes the same path as a null product: no sections are bound and
        // productShown becomes false.
        if (product != null && product.id.asInt != -1) {
            productDetailBinding?.shopBinding?.shopLayout?.hide()

            // With showAlarm on, the alarm event section replaces the thumbnail when an event
            // alarm ad is present, and only the first such ad is used; with it off, both sections
            // stay hidden.
            if (showAlarm) {
                val eventAlarmAd = ads.filterIsInstance<ProductDetailEventAlarmAd>().firstOrNull()
                if (eventAlarmAd != null) {
                    productDetailBinding?.thumbnailBinding?.thumbnailLayout?.hide()

                    if (alarmEventLayout == null) { alarmEventLayout = productDetailBinding?.alarmEventBinding?.alarmEventLayout }
                    alarmEventLayout?.bind(activity, product, eventAlarmAd, productDetailBinding?.alarmEventBinding)
                } else {
                    productDetailBinding?.alarmEventBinding?.alarmEventLayout?.hide()

                    if (thumbnailLayout == null) { thumbnailLayout = productDetailBinding?.thumbnailBinding?.thumbnailLayout }
                    thumbnailLayout?.bind(activity, product, productDetailBinding?.thumbnailBinding)
                }
            } else {
                productDetailBinding?.thumbnailBinding?.thumbnailLayout?.hide()
                productDetailBinding?.alarmEventBinding?.alarmEventLayout?.hide()
            }

            if (keywordLayout == null) { keywordLayout = productDetailBinding?.keywordBinding?.keywordLayout }
            keywordLayout?.bind(activity, product, productDetailBinding?.keywordBinding)

            if (productDetailInfoLayout == null) { productDetailInfoLayout = productDetailBinding?.infoBinding?.infoLayout }
            productDetailInfoLayout?.bind(activity, product, productDetailBinding?.infoBinding)

            if (sameProductsLayout == null) { sameProductsLayout = productDetailBinding?.sameProductsBinding?.sameProductsLayout }
            sameProductsLayout?.bindData(activity, product, productDetailBinding?.sameProductsBinding)

            if (eventBannerLayout == null) { eventBannerLayout = productDetailBinding?.eventBannerBinding?.eventBannerLayout }

            // Only the first banner ad of this type goes to the event banner, and null is passed
            // when the list has none.
            val bannerAd = ads.filterIsInstance<ProductDetailBannerAd>().firstOrNull()
            eventBannerLayout?.bind(activity, bannerAd, product, productDetailBinding?.eventBannerBinding)

            // Both ad banners start hidden here; setProductDetailAdBanner fills them once the ads
            // arrive.
            if (adBannerLayout == null) { adBannerLayout = productDetailBinding?.adBannerBinding?.adBannerLayout }
            adBannerLayout?.hide()
            if (secondAdBannerLayout == null) { secondAdBannerLayout = productDetailBinding?.secondAdBannerBinding?.adBannerLayout }
            secondAdBannerLayout?.hide()

            if (webviewLayout == null) { webviewLayout = productDetailBinding?.webviewBinding?.webviewLayout }
            webviewLayout?.bindData(activity, product, productDetailBinding?.webviewBinding)

            if (productDetailOrderLayout == null) { productDetailOrderLayout = productDetailBinding?.orderBinding?.orderLayout }
            productDetailOrderLayout?.bind(activity, product, productDetailBinding?.orderBinding)

            // Keeps the top button and the selected tab in sync with the scroll position
            if (productDetailBinding != null) {
                productDetailBinding.productDetailScrollView?.viewTreeObserver?.addOnScrollChangedListener {

                    productDetailBinding.productDetailTopButton.show(productDetailBinding.productDetailScrollView.scrollY > 0)

                    // For a live activity, tab updates run only when this layout's product equals
                    // the one stored at the activity's current position, so layouts holding other
                    // products leave the shared tabs alone.
                    val tabActivity = activity as? ProductDetailTabListener ?: return@addOnScrollChangedListener

                    if (activity is LiveProductDetailActivity) {
                        val index = activity.currentPosition
                        val liveProduct = LiveProductStore.getProducts()[index]

                        if (product != liveProduct) {
                            return@addOnScrollChangedListener
                        }
                    }

                    val webviewTabTop = ScreenUtils.getLocationY(productDetailBinding.webviewBinding.tabBinding.tabLayout)
                    val statusBarHeight = ScreenUtils.getStatusBarHeight(activity)

                    // h is the height the tab bar is measured against: a fixed header dimension
                    // for the normal activity, else the screen width divided by 16 and then
                    // multiplied by 9 in integer steps, so a 1080 px width gives 1080 / 16 = 67,
                    // times 9 = 603.
                    val h = if (activity is NormalProductDetailActivity) {
                        activity.resources.getDimension(R.dimen.product_detail_header_height).toInt()
                    } else {
                        ScreenUtils.getScreenSize(activity).x / 16 * 9
                    }

                    // The floating tab bar shows once the webview's own tab row, measured below
                    // the status bar, has scrolled above h.
                    tabLayout?.show((webviewTabTop - statusBarHeight) < h)
                    val webviewLayoutTop = ScreenUtils.getLocationY(webviewLayout!!)
                    val reviewsTop = ScreenUtils.getLocationY(productDetailBinding.productDetailReviewDivider)
                    val recoTop = ScreenUtils.getLocationY(productDetailBinding.productDetailRecommendDivider)
                    val orderTop = ScreenUtils.getLocationY(productDetailBinding.orderBinding.orderLayoutContainer)

                    val tabSubject = tabActivity.tabSubject

                    // Sections are checked from the lowest one up, so the lowest section whose top
                    // has passed the order container's top wins; if both the review and recommend
                    // dividers are above it, RECOMMEND is chosen. Each review match also calls
                    // sendStatisticReviewShow, which holds its own guards.
                    if (recoTop < orderTop) {
                        tabSubject?.onNext(ProductDetailTab.RECOMMEND)
                    } else if (reviewsTop < orderTop) {
                        tabSubject?.onNext(ProductDetailTab.REVIEW)
                        sendStatisticReviewShow()
                    } else if (webviewLayoutTop < orderTop) {
                        tabSubject?.onNext(ProductDetailTab.INFO)
                    }

                }
            }

            if (brandProductsLayout == null) { brandProductsLayout = productDetailBinding?.productDetailBrandProductsLayout?.brandProductsLayout }
            brandProductsLayout?.hide()

            if (productDetailBinding != null) {
                // Each click on the top button animates the scroll back to the top and logs the
                // scroll event.
                productDetailBinding.productDetailTopButton?.clicks()?.subscribe {
                    animateScrollToTop(productDetailBinding, it)
                }
            }

            if (productDetailBinding != null) {
                // The reset to the top is posted with a 100 ms delay instead of run at once, so it
                // runs after this bind call has returned.
                productDetailBinding.productDetailScrollView?.postDelayed({ scrollToTopImmediately(productDetailBinding) }, 100)
            }

            productShown = true

            // The tab layout is initialized only once; later binds only refresh its data.
            if (tabLayout == null) {
                tabLayout = productDetailBinding?.tabBinding?.tabLayout
                tabLayout?.initialize(activity, product, productDetailBinding?.tabBinding)
            }
            tabLayout?.bindData(activity, product, reviewsSummary, true)
        } else {
            // For a missing product, showAlarm picks between the no-data message and the shop
            // logo; logoIndex must be a valid index into Tvshop.values() or the lookup throws.
            productShown = false

            if (showAlarm) {
                productDetailBinding?.noDataBinding?.noDataLayout?.show()
                productDetailBinding?.noDataBinding?.noDataText?.text = activity.getString(R.string.no_data_error)
            } else {
                productDetailBinding?.shopBinding?.shopLayout?.show()
                productDetailBinding?.shopBinding?.logoImage?.setImageResource(Tvshop.values()[logoIndex].logoFit50ResId)
            }
        }
    }

    /**
     * Binds the webview section here only if bindProductDetail has not already cached it; then,
     * with a product, it either binds the tab row (isTabLayout true) or loads the content, and a
     * null product leaves the content untouched.
     */
    fun bindWebview(activity: BaseActivity, product: TvshopProduct?, reviewsSummary: ReviewsSummaryResponse?, isTabLayout: Boolean = false) {

        this.reviewsSummary = reviewsSummary

        if (webviewLayout == null) {
            webviewLayout = binding?.webviewBinding?.webviewLayout
            webviewLayout?.bindData(activity, product, binding?.webviewBinding)
        }

        product?.let {
            webviewLayout?.let { layout ->
                if (isTabLayout) {
                    layout.bindTabLayout(activity, product, reviewsSummary)
                } else {
                    layout.loadContent(activity, product, reviewsSummary)
                }
            }
        }
    }

    /**
     * Runs ProductDetailInitializer with the current binding, then initializes the tab layout once
     * and refreshes its data, the same two tab steps bindProductDetail ends with.
     */
    fun bindTabs(activity: BaseActivity, tvshopProduct: TvshopProduct, reviewsSummary: ReviewsSummaryResponse?) {

        this.reviewsSummary = reviewsSummary

        ProductDetailInitializer.initialize(activity, binding, tvshopProduct, reviewsSummary)

        if (tabLayout == null) {
            tabLayout = binding?.tabBinding?.tabLayout
            tabLayout?.initialize(activity, tvshopProduct, binding?.tabBinding)
        }

        tabLayout?.bindData(activity, tvshopProduct, reviewsSummary, true)
    }

    /**
     * Stops the thumbnail timer and releases the webview; either step is skipped for a section
     * that was never bound.
     */
    fun pause() {

        thumbnailLayout?.stopTimer()

        webviewLayout?.releaseWebview()
    }

    /**
     * Binds and shows the keyword section only when recoKeywords has entries, otherwise hides it;
     * trackShow decides whether the show event is logged, and getRecoKeywords always passes true.
     */
    fun showRecoKeywords(trackShow: Boolean) {

        if (recoKeywords.isNotEmpty()) {

            if (recoKeywordsLayout == null) {
                recoKeywordsLayout = binding?.recoKeywordsBinding?.recoKeywordsLayout
            }

            recoKeywordsLayout?.bind(activity, recoKeywords, binding?.recoKeywordsBinding)
            binding?.recoKeywordsBinding?.recoKeywordsLayout?.show()

            if (trackShow) {
                HsmoaApplication.analytics.logEvent("detail_relatequery_show", null)
            }

        } else {
            binding?.recoKeywordsBinding?.recoKeywordsLayout?.hide()
        }
    }

    /**
     * Jumps to the top with no animation and no event, unlike the top button.
     */
    fun scrollToTop() {
        binding?.productDetailScrollView?.scrollTo(0, 0)
    }

    /**
     * Sends the review-show stat at most once per normal activity, tracked by its isReviewStatSent
     * flag; for a live activity it returns while isCurrentFragmentAtTop is true and otherwise
     * calls setCurrentFragmentEnabled(true) before sending. Any other activity type passes both
     * guards and sends on every call.
     */
    fun sendStatisticReviewShow() {

        if ((activity as? NormalProductDetailActivity)?.isReviewStatSent == true) {
            return
        }

        if ((activity as? LiveProductDetailActivity)?.isCurrentFragmentAtTop == true) {
            return
        }

        when (activity) {
            is NormalProductDetailActivity -> {
                (activity as NormalProductDetailActivity).isReviewStatSent = true
            }
            is LiveProductDetailActivity -> {
                (activity as LiveProductDetailActivity).setCurrentFragmentEnabled(true)
            }
        }

        // The stat is sent from a newly created coroutine scope, so the scroll listener that calls
        // this does not wait on it.
        CoroutineScopeFactory.create().launch {

            // Values are built with toString on nullable chains, so a null product or summary
            // sends the text "null" for that field.
            val entityId = product?.id.toString()
            val liveStatus = product?.liveStatusByNow()?.ordinal.toString()
            val commentCount = reviewsSummary?.normalReviewList?.total.toString()

            val extraInfo = mapOf("entity_id" to entityId, "live" to liveStatus, "num" to commentCount)

            StatSender.send(StatUrls.itemDetailBroadReviewShow, extraInfo)

        }
    }

    /**
     * Runs at most once per bind and only for a shown product: logs the same-time event if that
     * section finished loading, then loads recommended products and keywords inside the activity's
     * scope.
     */
    fun visible() {
        if (!visibleStatSent && productShown) {
            visibleStatSent = true

            if (sameProductsLayout!!.isCompleteLoad) {
                HsmoaApplication.analytics.logEvent("detail_sametime_show", null)
            }

            // Both calls are suspend functions, so keywords are requested only after the product
            // request and its stat handling finish.
            activity!!.activityScope.launch {
                getRecoProducts(4)
                getRecoKeywords()
            }
        }
    }

    /**
     * Shows up to two ad banners from the first two list entries; a missing entry passes null to
     * its banner's bind. Nothing happens until bindProductDetail has stored an activity and
     * product.
     */
    fun setProductDetailAdBanner(list: MutableList<ProductDetailBannerAd>) {

        if (activity != null && product != null) {
            adBannerLayout?.hide()
            secondAdBannerLayout?.hide()

            val ad1 = list.getOrNull(0)
            val ad2 = list.getOrNull(1)

            adBannerLayout?.bind(activity!!, ad1, product!!, binding?.adBannerBinding)
            secondAdBannerLayout?.bind(activity!!, ad2, product!!, binding!!.secondAdBannerBinding)

            // The first banner's top margin is cleared only while the event banner is visible; the
            // second banner's margin is always cleared. Either change applies only when the
            // banner's params are LinearLayout params.
            if (eventBannerLayout?.visibility == View.VISIBLE) {
                val layoutParams = adBannerLayout?.layoutParams as? LinearLayout.LayoutParams
                layoutParams?.topMargin = 0
                adBannerLayout?.layoutParams = layoutParams
            }

            val layoutParams = secondAdBannerLayout?.layoutParams as? LinearLayout.LayoutParams
            layoutParams?.topMargin = 0
            secondAdBannerLayout?.layoutParams = layoutParams
        }
    }

    /**
     * The brand section is hidden first and rebound only when an activity, product and response
     * are all present, so a null response leaves it hidden.
     */
    fun setProductDetailBrand(response: ProductBrandResponse?) {
        brandProductsLayout?.hide()
        if (activity != null && product != null && response != null) {
            brandProductsLayout?.bindBrandProducts(activity!!, product!!, response, binding!!.productDetailBrandProductsLayout)
        }
    }

    /**
     * Clears the adapters of the recommended and same-product lists; lists not yet cached are
     * skipped.
     */
    fun release() {
        recoProductsLayout?.clearAdapter()
        sameProductsLayout?.clearAdapter()
    }

    /**
     * Fetches keywords for the current product and shows them with the show event logged; any
     * failure is reported under the tag, the tag is ended and the keyword section is hidden.
     */
    private suspend fun getRecoKeywords() {
        val tag = "PRODUCT_DETAIL_GET_RECO"

        try {

            val throwable = Throwable(tag)
            // The Throwable made here carries the tag and is passed to the API call along with the
            // product id.
            recoKeywords = TvshopProductApi.getRecoKeywords(product!!.id, throwable)

            showRecoKeywords(true)
        } catch (t: Throwable) {

            ErrorReporter.report(ErrorReporter.buildReport(tag, t))
            ErrorReporter.end(tag)
            binding?.recoKeywordsBinding?.recoKeywordsLayout?.hide()
        }
    }

    /**
     * Loads recommended products and shows them only when at least filterCount come back;
     * visible() passes 4, so a response of 3 hides the section and sends the no-result stat
     * instead of the show stat.
     */
    private suspend fun getRecoProducts(filterCount: Int) {
        val tag = "PRODUCT_DETAIL_SHOW_RECO"

        try {
            val isLive = activity is LiveProductDetailActivity

            val throwable = Throwable(tag)
            val response = TvshopProductApi.getRecoProduct(product!!.id, isLive, throwable)
            ErrorReporter.end(tag)

            if (response.list.size >= filterCount) {

                if (recoProductsLayout == null) {
                    recoProductsLayout = binding?.productDetailRecoProductsLayout?.recoProductsLayout
                }

                recoProductsLayout?.bind2(activity, product, response, binding!!.productDetailRecoProductsLayout)

                // The stat extras hold the activity's sfrom, the product id and the category's
                // Korean name, with an empty string when the category or its name is null.
                val extras = mapOf("sfrom" to activity!!.sfrom,
                    "entity_id" to product!!.id.toString(),
                    "cate" to (product!!.category?.nameKorean.orEmpty()))

                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.itemRecoEntityShow, extras)
                }

                HsmoaApplication.analytics.logEvent("detail_reco_show", null)

            } else {
                binding?.productDetailRecoProductsLayout?.recoProductsLayout?.hide()

                val extras = mapOf("sfrom" to activity!!.sfrom,
                    "entity_id" to product!!.id.toString(),
                    "cate" to (product!!.category?.nameKorean.orEmpty()))

                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.itemRecoEntityNoResult, extras)
                }
            }

        } catch (t: Throwable) {
            // A failed request is reported, the section is hidden and the same no-result stat as a
            // short response is sent.
            ErrorReporter.report(ErrorReporter.buildReport(tag, t))
            ErrorReporter.end(tag)

            binding?.productDetailRecoProductsLayout?.recoProductsLayout?.hide()

            val extras = mapOf("sfrom" to activity!!.sfrom,
                "entity_id" to product!!.id.toString(),
                "cate" to (product!!.category?.nameKorean.orEmpty()))

            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.itemRecoEntityNoResult, extras)
            }
        }
    }
}
