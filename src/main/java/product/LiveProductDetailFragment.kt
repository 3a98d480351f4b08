/*
 * Shows one live channel's page, found by its position in LiveProductStore's product list. A
 * loadProduct call that comes before the views exist is parked in pendingLoad and run from
 * onViewCreated. The loaded flag decides whether the video layout is set up with init or only
 * rebound, and onDestroyView resets it so the next view starts over. onPause stops the video and
 * marks it stopped, and onResume may restart it. The review and brand loads finish later, so each
 * binds only if this.product is still the product it started with.
 */
package product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductDetailLayout
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.model.brand.BrandApi
import com.zalredex.android.subapp.shoppingmoa.data.model.product.ProductDetailTab
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSortType
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import databinding.LiveProductDetailFragmentBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch
import report.ErrorReporter
import store.LiveProductStore

/**
 * One live channel's page: its video on top and, below, the product on air with its details
 * (reviews, brand, recommendations), pulled down to load again. A channel with nothing on air
 * shows its shop's logo.
 */
class LiveProductDetailFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every method that touches views reads
     * it through a null check.
     */
    private var binding: LiveProductDetailFragmentBinding? = null
    /**
     * Index into LiveProductStore.getProducts() and into the pager; set by newInstance, by
     * onCreateView from the arguments, and by updatePosition.
     */
    private var position = 0
    /**
     * The activity of a loadProduct call made before the binding existed; only the latest such
     * call is kept.
     */
    private var pendingLoad: LiveProductDetailActivity? = null
    /**
     * True once the current view's video layout went through init; later loads call bindProduct on
     * it instead.
     */
    private var loaded = false
    /**
     * Set by onPause after a loaded page stopped its video, so that onResume knows there is
     * something to resume.
     */
    private var videoStopped = false
    private var autoStart = true
    private var detailExpanded = false
    /**
     * The product last bound, or null when nothing is on air; async loads compare against it
     * before they bind.
     */
    private var product: TvshopProduct? = null
    private val disposables = CompositeDisposable()
    private val tabs: PublishSubject<ProductDetailTab> = PublishSubject.create()

    /** Set once this page's reviews section was seen and counted (stat itemDetailBroadReviewShow). */
    var isReviewStatSent = false

    /** Whether this page is the one on screen. */
    val isVisibleToUser: Boolean get() = isResumed

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The position is read back from the arguments that newInstance stored, so it survives the
        // fragment being recreated.
        position = requireArguments().getInt(ARG_POSITION)
        val binding: LiveProductDetailFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.live_product_detail_fragment, container, false)
        this.binding = binding
        // Refresh reloads only under LiveProductDetailActivity, and the spinner is cleared at once
        // instead of waiting for the load to finish.
        binding.swipeRefresh.setOnRefreshListener {
            (activity as? LiveProductDetailActivity)?.let { loadProduct(it) }
            binding.swipeRefresh.isRefreshing = false
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs the parked load now that the binding exists, then drops it so that it runs only
        // once.
        pendingLoad?.let { loadProduct(it) }
        pendingLoad = null
    }

    override fun onResume() {
        super.onResume()
        // A page already watched plays again by itself only while autoplay is on.
        if (videoStopped && (autoStart || LiveProductDetailActivity.autoPlayEnabled)) binding?.videoBinding?.videoLayout?.resumeVideo()
        // Cleared on every resume, so one pause leads to at most one resume attempt.
        videoStopped = false
    }

    override fun onPause() {
        super.onPause()
        // Before the first load the video layout has not been set up, so there is nothing to stop.
        if (loaded) {
            binding?.videoBinding?.videoLayout?.stopPlayingStat()
            binding?.videoBinding?.videoLayout?.stopVideo()
            videoStopped = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released while the binding is still reachable, because it is set to null three lines
        // below.
        binding?.detailBinding?.productDetailView?.release()
        disposables.clear()
        binding = null
        // The next view brings a new video layout, so the next loadProduct must call init again.
        loaded = false
    }

    fun isInitialized(): Boolean = binding != null

    fun updatePosition(position: Int) {
        this.position = position
    }

    /** Shows the product on air on this page's channel now (once the page has its views). */
    fun loadProduct(activity: LiveProductDetailActivity) {
        // With no views yet, the request waits for onViewCreated.
        val binding = binding ?: run {
            pendingLoad = activity
            return
        }
        // A position past the list's end and a product whose id is -1 both become null, which
        // loads the page with nothing on air.
        val product = LiveProductStore.getProducts().getOrNull(position)?.takeIf { it.id.asInt != -1 }
        this.product = product
        val video = binding.videoBinding.videoLayout
        if (loaded) video.bindProduct(activity, this, product, position) else video.init(activity, this, product, position, binding.videoBinding)
        loaded = true
        videoStopped = false

        val detail = binding.detailBinding.productDetailView
        // The detail is bound even for null (with empty lists), so the page still renders;
        // everything after this needs a product.
        detail.bindProductDetail(activity, product, null, emptyList(), false, position, binding.detailBinding)
        product ?: return
        detail.bindWebview(activity, product, null)
        detail.visible()
        // The first reviews load uses the recommended order; its errors go to the activity's
        // handler under this tag.
        activity.activityScope.launch(activity.exceptionHandler("LIVE_PRODUCT_DETAIL_REVIEW_GET")) { sortReviews(ReviewsSortType.RECOMMEND) }
        activity.activityScope.launch {
            val logTag = "LIVE_PRODUCT_DETAIL_BRAND"
            // The brand key is the shop's raw name and the shop product id joined by "_". On
            // failure the tag is ended with the reporter and the brand is null, and that null is
            // still bound below.
            val brand = runCatching { BrandApi.getBrandInfoByPdid("${product.shop?.rawName}_${product.shopProductId}", Throwable(logTag)) }
                .onFailure { ErrorReporter.end(logTag) }.getOrNull()
            // Skipped when a refresh or a rebind has moved the page to another product in the
            // meantime.
            if (this@LiveProductDetailFragment.product == product) {
                detail.setProductDetailBrand(brand)
                detail.productDetailInfoLayout?.setBrandInfo(brand)
            }
        }
    }

    fun getWebView(): CustomWebView? = null

    fun getSwipeRefreshLayout(): SwipeRefreshLayout? = binding?.swipeRefresh

    /** Loads the product's reviews summary in [type]'s order onto the page. */
    suspend fun sortReviews(type: ReviewsSortType) {
        // Without a bound product there is nothing to sort.
        val product = product ?: return
        val summary = ReviewRepository.getReviewInfo(product, type)
        // Checked after the suspending call, because the fragment may have been detached while it
        // ran.
        val activity = activity as? LiveProductDetailActivity ?: return
        if (this.product == product) getProductDetailLayout()?.bindTabs(activity, product, summary)
    }

    fun getProductDetailLayout(): ProductDetailLayout? = binding?.detailBinding?.productDetailView

    fun getProductDetailTabs(): PublishSubject<ProductDetailTab> = tabs

    fun getDisposables(): CompositeDisposable = disposables

    fun isDetailExpanded(): Boolean = detailExpanded

    fun setDetailExpanded(expanded: Boolean) {
        detailExpanded = expanded
    }

    /** Cleared once the page was watched (its playing stat sent). */
    fun setAutoStart(autoStart: Boolean) {
        this.autoStart = autoStart
    }

    companion object {
        const val ARG_POSITION = "position"

        /**
         * Stores the position both in the arguments, which ProductPagerAdapter matches restored
         * fragments against, and in the field.
         */
        fun newInstance(position: Int) = LiveProductDetailFragment().apply {
            arguments = Bundle().apply { putInt(ARG_POSITION, position) }
            this.position = position
        }
    }
}
