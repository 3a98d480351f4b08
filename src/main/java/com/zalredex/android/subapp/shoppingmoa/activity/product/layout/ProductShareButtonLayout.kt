/*
 * Hosts a share bottom sheet for one TV-shop product and runs the share action for the platform
 * the user taps. bindSheet must run first: it stores the activity, product and bindings, attaches
 * a BottomSheetBehavior to the stub's root and wires the dim view and close button. showSheet and
 * hideSheet then only change the behavior's state and the dim view. The behavior callback builds
 * the grid on expansion and makes the dim's alpha follow the slide. Each grid cell is picked by
 * position from parallel key and label arrays. A tap opens the chosen target with a tracking URI,
 * then sends the stat log, analytics event and trackers.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.ShareFromType
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import databinding.ProductShareLayoutBinding
import databinding.ProductDetailShareBottomSheetBinding
import databinding.ProductDetailShareItemBinding
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import analytics.AnalyticsTracker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import decoration.GridSpacingItemDecoration
import device.AppInstallChecker
import extension.hide
import extension.show
import text.HtmlFormatter
import kakao.KakaoShareHelper
import report.ErrorReporter
import toast.ProductToastNotifier
import tracking.ShareTracker
import util.Logger
import util.StatSender
import util.sendShareLog
import kotlinx.coroutines.launch
import util.dp
import com.jakewharton.rxbinding3.view.clicks

class ProductShareButtonLayout: CoordinatorLayout {
    companion object {
        private val TAG = javaClass.canonicalName
        /**
         * Keys and labels are parallel arrays indexed by adapter position. A key picks both the
         * click branch and the icon drawable name "common_bt_<key>", so reordering one array
         * without the other mismatches icon, label and action.
         */
        private val shareKeys = arrayOf("band", "kakaostory", "facebook", "sms", "copyurl")
        /**
         * getItemCount reads this array's size, so shareKeys must be at least as long or
         * shareKeys[i] throws for the extra cells.
         */
        private val shareLabels = arrayOf("밴드", "카카오스토리", "페이스북", "문자메세지", "URL복사")
    }

    /**
     * These stay null until bindSheet runs, and the public methods use safe calls, so calling them
     * before binding does nothing.
     */
    private var activity: BaseActivity? = null
    private var tvshopProduct: TvshopProduct? = null
    private var shareButtonBinding: ProductShareLayoutBinding? = null
    private var detailShareBinding: ProductDetailShareBottomSheetBinding? = null

    private var shareAdapter: ShareAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var bottomSheetView: View? = null

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Stopping the recycler's scroll first keeps a running fling from scrolling a sheet that is
     * being hidden. Setting STATE_HIDDEN also fires the callback's hidden branch, which hides the
     * dim a second time.
     */
    fun hideSheet(){
        shareButtonBinding?.shareButtonDim?.hide()
        detailShareBinding?.productDetailShareRecycler?.stopScroll()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        // The first call builds a 4-column grid with 24dp spacing. Later calls only notify,
        // because calling addItemDecoration again would stack another spacing decoration on every
        // opening. showSheet and the expanded callback both call this, so one opening usually
        // takes both paths.
        if(shareAdapter == null){
            shareAdapter = ShareAdapter()
            detailShareBinding?.productDetailShareRecycler?.apply {
                layoutManager = GridLayoutManager(activity, 4)
                adapter = shareAdapter
                addItemDecoration(GridSpacingItemDecoration(24.dp, 4))
            }
        }else{
            shareAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Stores the three references and sets up the behavior before anything else, since hideSheet,
     * showSheet and the adapter all read them.
     */
    fun bindSheet(activity: BaseActivity, tvshopProduct : TvshopProduct, binding: ProductShareLayoutBinding){
        this.activity = activity
        this.tvshopProduct = tvshopProduct
        this.shareButtonBinding = binding

        // The `!!` below needs the stub to have a root view by now, or bindSheet throws.
        bottomSheetView = binding.bottomSheetStub?.root

        val bottomSheet = binding.shareButtonListLayout
        bottomSheet.show()
        // With a peek height of 0 and isHideable set to true, the sheet has no visible collapsed
        // strip. The user sees it only expanded or not at all.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView!!).also { behavior ->
            behavior.peekHeight = 0
            behavior.isHideable = true
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {}
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            Logger.log("timelineFilter STATE_HIDDEN")
                            ErrorReporter.report(TAG + " timelineFilter STATE_HIDDEN")
                            with(binding) {
                                shareButtonDim.hide()
                            }
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            Logger.log("timelineFilter STATE_EXPANDED")
                            ErrorReporter.report(TAG + " timelineFilter STATE_EXPANDED")
                            // Refreshes the grid each time the sheet finishes expanding, including
                            // expansions the user starts by dragging.
                            setupRecyclerView()
                        }
                        else -> { }
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The dim follows the drag, so at slideOffset 1 (fully expanded) it is opaque
                    // and at 0.5 it is half transparent.
                    binding.shareButtonDim.alpha = slideOffset
                }
            })
        }

        // Runs before detailShareBinding is set at the lines below. The recycler's stopScroll is
        // then skipped by the safe call, and only the dim and the state change take effect.
        hideSheet()

        // The dim starts hidden and fully transparent. It reappears only through showSheet and
        // onSlide, and tapping it closes the sheet.
        with(binding.shareButtonDim) { this.clicks().subscribe { hideSheet() }; hide(); alpha = 0f }
        // The cast throws if the stub holds no binding or a binding of another type. It also
        // stores the binding that setupRecyclerView and hideSheet reach through
        // detailShareBinding.
        with(binding.bottomSheetStub?.binding as ProductDetailShareBottomSheetBinding) {
            detailShareBinding = this
            productDetailShareBottomSheetClose.clicks().subscribe { hideSheet() }
        }
    }

    /**
     * Also returns true before bindSheet, because a null behavior state is not equal to
     * STATE_HIDDEN.
     */
    fun isSheetNotHidden(): Boolean {
        return bottomSheetBehavior?.state != BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Sets up the grid before expanding so the cells are filled when the sheet opens.
     */
    fun showSheet(){
        setupRecyclerView()
        shareButtonBinding?.shareButtonDim?.show()
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Any configuration change, such as a rotation, closes the sheet instead of keeping it open
     * across the new layout.
     */
    public override fun onConfigurationChanged(newConfig: Configuration?) {
        hideSheet()
    }

    private inner class ShareAdapter : RecyclerView.Adapter<ShareItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareItemViewHolder {
            // Inflates each cell from the activity's inflater with no parent.
            val binding = ProductDetailShareItemBinding.inflate(LayoutInflater.from(activity), null, false)
            return ShareItemViewHolder(binding)
        }
        override fun onBindViewHolder(holder: ShareItemViewHolder, position: Int) {
            holder.bindItem(position)
        }
        override fun getItemCount(): Int {
            return shareLabels.size
        }
    }

    /**
     * Each holder binds its cell's icon, label and click action from the position it is given.
     */
    private inner class ShareItemViewHolder(private val binding: ProductDetailShareItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each branch sets this before calling buildShareUri, which is what keeps the `!!` reads
         * below from failing.
         */
        private var sharePlatform: String? = null

        /**
         * If either the activity or the product is null, nothing is bound, including the icon and
         * the label.
         */
        fun bindItem(i: Int){
            Logger.log("setData position : $i")
            activity?.let { activity ->
                tvshopProduct?.let { item ->
                    binding.productDetailShareItemLayout.clicks().subscribe {
                        // The key at the cell's position picks the target. Each handled branch
                        // that opens a target then sends a stat log in a new coroutine, one
                        // Firebase-style analytics event and two tracker calls, all with the same
                        // platform name.
                        when(shareKeys[i]){
                            "kakaotalk" -> {
                                sharePlatform = ShareFromType.KAKAO.rawName
                                KakaoShareHelper.shareToKakaoTalk(activity, item)
                                CoroutineScopeFactory.create().launch { StatSender.sendShareLog(activity, item, "kakaotalk") }
                                HsmoaApplication.analytics.logEvent("detail_share_kakao", null)
                                AnalyticsTracker.trackShare("kakaotalk")
                                ShareTracker.track("kakaotalk")
                            }
                            "kakaostory" -> {
                                sharePlatform = ShareFromType.KAKAOSTORY.rawName
                                // Kakao Story receives both the wrapped share URI and the referrer
                                // string built from the same platform name.
                                KakaoShareHelper.shareToKakaoStory(activity, item, buildShareUri(sharePlatform!!), buildReferrer(sharePlatform!!))
                                CoroutineScopeFactory.create().launch { StatSender.sendShareLog(activity, item, "kakaostory") }
                                HsmoaApplication.analytics.logEvent("detail_share_kakaostory", null)
                                AnalyticsTracker.trackShare("kakaostory")
                                ShareTracker.track("kakaostory")
                            }
                            "facebook" -> {
                                sharePlatform = ShareFromType.FACEBOOK.rawName
                                // AUTOMATIC mode lets the SDK choose how to show the share dialog
                                // for the wrapped link.
                                ShareDialog(activity).show(ShareLinkContent.Builder().setContentUrl(buildShareUri(sharePlatform!!)).build(), ShareDialog.Mode.AUTOMATIC)
                                CoroutineScopeFactory.create().launch { StatSender.sendShareLog(activity, item, "facebook") }
                                HsmoaApplication.analytics.logEvent("detail_share_facebook", null)
                                AnalyticsTracker.trackShare("facebook")
                                ShareTracker.track("facebook")
                            }
                            // Opens Band's post composer with encoded text, or its store page when Band is not installed
                            "band" -> {
                                sharePlatform = ShareFromType.BAND.rawName
                                if(AppInstallChecker.isInstalled(activity, "com.nhn.android.band")){
                                    val shareUri = buildShareUri(sharePlatform!!)
                                    // The text parameter is the encoded share message, a newline
                                    // and the encoded share URI. The route parameter is the host
                                    // of the outer share URI.
                                    activity.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            ("bandapp://create/post?text=${HtmlFormatter.encode(activity.getString(R.string.share_text_band))}\n${HtmlFormatter.encode(shareUri.toString())}&route=${shareUri.host}").toUri()
                                        )
                                    )
                                    CoroutineScopeFactory.create().launch { StatSender.sendShareLog(activity, item, "band") }
                                    HsmoaApplication.analytics.logEvent("detail_share_band", null)
                                    AnalyticsTracker.trackShare("band")
                                    ShareTracker.track("band")
                                }else{
                                    // Only opens the store listing, so no share log or analytics
                                    // are sent in this case.
                                    activity.startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=com.nhn.android.band".toUri()))
                                }
                            }
                            "sms" -> {
                                sharePlatform = ShareFromType.SMS.rawName
                                // ACTION_SENDTO with a bare "smsto:" opens a messaging app with no
                                // recipient. The body starts with "[shop name] " only when the
                                // product has a shop, then the product name, a prompt and the
                                // share URI.
                                activity.startActivity(
                                    Intent(
                                        Intent.ACTION_SENDTO,
                                        "smsto:".toUri()
                                    ).putExtra(
                                        "sms_body",
                                        "${item.shop?.let { shop -> "[${shop.nameKorean}] " } ?: ""}${item.name}이 상품 어때요?\n                            ${buildShareUri(sharePlatform!!)}".trimIndent()
                                    )
                                )
                                CoroutineScopeFactory.create().launch { StatSender.sendShareLog(activity, item, "sms") }
                                HsmoaApplication.analytics.logEvent("detail_share_sms", null)
                                AnalyticsTracker.trackShare("sms")
                                ShareTracker.track("sms")
                            }
                            "copyurl" -> {
                                // Copies the outer share URI as plain text and confirms with a
                                // toast, since no other screen opens.
                                sharePlatform = ShareFromType.URL.rawName
                                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", buildShareUri(sharePlatform!!).toString()))
                                ProductToastNotifier.show(activity, R.string.product_detail_share_copy_url_success)
                                // Logged under "url" rather than the "copyurl" key that selected
                                // this branch.
                                CoroutineScopeFactory.create().launch { StatSender.sendShareLog(activity, item, "url") }
                                HsmoaApplication.analytics.logEvent("detail_share_url", null)
                                AnalyticsTracker.trackShare("url")
                                ShareTracker.track("url")
                            }
                            else -> {}
                        }
                    }

                    // Looks the icon up by name at runtime. getIdentifier returns 0 when no
                    // drawable has that name.
                    val drawableId = activity.resources.getIdentifier("common_bt_" + shareKeys[i], "drawable", "com.zalredex.android.subapp.shoppingmoa")
                    binding.productDetailShareIcon.setImageResource(drawableId)
                    binding.productDetailShareName.text = shareLabels[i]
                }
            }
        }

        /**
         * Nests one URI in another. For example, platform "facebook" and product id 123 first give
         * shareItem?from=facebook&entity_id=123. That whole string, URL-encoded by
         * appendQueryParameter, becomes the url parameter of shareAb, next to
         * referrer=facebook_<userToken>_item_123.
         */
        private fun buildShareUri(platform: String): Uri {
            return Uri.parse(WebUrls.shareItem.toString())
                .buildUpon()
                .appendQueryParameter("from", platform)
                .appendQueryParameter("entity_id", tvshopProduct!!.id.toString())
                .let { shareItemUri ->
                    Uri.parse(WebUrls.shareAb.toString())
                        .buildUpon()
                        .appendQueryParameter("url", shareItemUri.toString())
                        .appendQueryParameter("referrer", buildReferrer(platform))
                        .also {
                            Logger.log("makeShareUri shareItemUri : $shareItemUri")
                            Logger.log("makeShareUri shareUri : $it")
                        }
                }.build()
        }

        /**
         * The format is platform, user token and product id joined by underscores around the word
         * "item". Kakao Story receives this string as its own argument, and every share URI
         * carries it too.
         */
        private fun buildReferrer(platform: String) =
            "${platform}_${UserRepository.userToken}_item_${tvshopProduct!!.id}"
    }
}
