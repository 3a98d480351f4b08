/*
 * Shows a TV-shop product's HTML detail in a WebView inside a custom ConstraintLayout, with an
 * empty state, a zoom button that opens an image popup and a more/close bar that switches the page
 * between a fixed collapsed height and its full content height. bindData must come first: it
 * stores the activity, product and binding, hooks the page-height listener and the click handlers,
 * and shows the bare webview. loadContent then loads the HTML wrapped with a stylesheet and an
 * onload height script, and picks the empty or web layout. The reported height decides the first
 * collapse, and each more click flips it through setWebviewHeight, which also rewires the
 * webview's bottom constraint and the bar's label.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.ProductDetailTab
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSummaryResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import popup.PopupLauncher
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import kotlinx.coroutines.launch
import databinding.ProductDetailWebviewBinding
import util.Logger
import util.StatSender
import util.toDp
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import java.net.URL
import extension.destroyWebView
import util.dp

class ProductDetailWebviewLayout(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    private var product: TvshopProduct? = null
    private var activity: BaseActivity? = null
    private var tab: ProductDetailTab = ProductDetailTab.INFO
    /**
     * All three sizes are dp; defaultSize is the cut-off for a reported page height, e.g. a 3000
     * dp page collapses to minSize (2000 dp) while an 1800 dp page wraps its content.
     */
    private val defaultSize = 2400 // Dp
    private val initSize = 500 // Dp
    private val minSize = 2000 // Dp

    private var binding: ProductDetailWebviewBinding? = null

    private fun loadWebContent(tvshopProduct: TvshopProduct) {
        // The webview starts at the 500 dp placeholder until the onload script reports the real
        // height.
        setWebviewHeight(true, initSize.dp)
        // The viewport meta fixes the scale and disables user scaling, so enlarging goes through
        // the zoom popup instead.
        val scriptHeader = "<link rel=\"stylesheet\" type=\"text/css\" href=\""+ WebUrls.productDetailCss + "\"/><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no,maximum-scale=1.0,minimum-scale=1.0\">"
        val htmlDetail = tvshopProduct.htmlContent
        // Once the page loads, the body's scroll height is reported by navigating to a custom
        // "ZalredexHybrid:setWebviewHeight:" URL that carries the height. Page height changes then
        // arrive through the listener set in bindData.
        val scriptFooter = "<script type=\"text/javascript\">window.onload = function() { document.location = \"ZalredexHybrid:setWebviewHeight:\" + document.body.scrollHeight; } </script>"

        val stringBuilder = StringBuilder()

        stringBuilder.apply {
            append(scriptHeader)
            append(htmlDetail)
            append(scriptFooter)
        }

        // Empty base and history URLs; the stylesheet link relies on the absolute productDetailCss
        // URL.
        binding?.productDetailWebview?.loadDataWithBaseURL("", stringBuilder.toString(), "text/html", "UTF-8", "")
        binding?.productDetailWebviewInfoZoomLayout?.show()
        binding?.productDetailWebviewInfoMoreLayout?.show()
    }

    private fun showEmptyLayout() {
        binding?.productDetailWebviewEmptyLayout?.show()
        binding?.productDetailWebviewInfoZoomLayout?.hide()
        binding?.productDetailWebview?.hide()
        binding?.productDetailWebviewInfoMoreLayout?.hide()
    }

    /**
     * The initial state used by bindData: the webview is visible but the zoom and more bars stay
     * hidden until content is loaded.
     */
    private fun showInfoLayout() {
        binding?.productDetailWebviewEmptyLayout?.hide()
        binding?.productDetailWebview?.show()
        binding?.productDetailWebviewInfoZoomLayout?.hide()
        binding?.productDetailWebviewInfoMoreLayout?.hide()
    }

    private fun showWebviewLayout() {
        binding?.productDetailWebviewEmptyLayout?.hide()
        binding?.productDetailWebviewInfoZoomLayout?.show()
        binding?.productDetailWebview?.show()
        binding?.productDetailWebviewInfoMoreLayout?.show()
    }

    private fun bindClickListeners() {
        // RxBinding emits each click, which is routed to the handlers; the Unit value is ignored.
        binding?.productDetailWebviewZoomButton?.clicks()?.subscribe(::handleInfoClick)
        binding?.productDetailWebviewMoreButton?.clicks()?.subscribe(::handleMoreClick)
    }

    private fun handleInfoClick(click: Any) {
        // Requires product from bindData or loadContent; a null product throws here.
        val product = this.product!!
        // For example, shop rawName "abc" and id 7 give "?site=abc&data=7"; a missing shop gives
        // an empty site.
        val url = WebUrls.productDetailImage.toString() + "?site=${product.shop?.rawName ?: ""}&data=${product.id}"
        activity!!.activityScope.launch {
            PopupLauncher.launch(activity!!, URL(url), "item")
        }

        // "f" is "1" only for a main product that has liveInfo; is_soldout and live send enum
        // ordinals, not names.
        val params = mapOf(
            "f" to if(product.isMain && product.liveInfo != null) "1" else "0",	//	편성여부
            "name" to product.name,
            "price" to product.price.toString(),	//	상품가격
            "pid" to product.shopProductId.toString(),	//	PID
            "pdid" to product.shopProductId.toString(),	//	PDID
            "date" to product.startTime.format(R.string.date_format_yyyymmdd),	//	방송날짜
            "start_time" to product.startTime.format(R.string.date_format_hhmm),	//	방소시작시간
            "end_time" to product.endTime.format(R.string.date_format_hhmm),	//	방송종료시간
            "is_soldout" to product.saleStatusByNow().ordinal.toString(),	//	소진 여부(*)
            "main" to product.isMain.toString(),	//	메인 여부
            "sfrom" to activity!!.sfrom,		//	유입경로
            "entity_id" to product.id.toString(), //	상품 ID
            "live" to product.liveStatusByNow().ordinal.toString(),
            "site" to (product.shop?.rawName ?: ""), //	상품 쇼핑몰 명
            "cate" to (product.category?.nameKorean ?: "") //		상품 카테고리
        )
        // Stats go out on a freshly created scope, so sending doesn't depend on the activity
        // scope's lifetime.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.itemZoom, params)
        }

        HsmoaApplication
            .analytics
            .logEvent("detail_zoom", null)
    }

    private fun handleMoreClick(click: Any) {

        val params = binding?.productDetailWebview?.layoutParams

        // Collapsed is recognised only by an exact match with minSize.dp, so any other height
        // (wrap content or the 500 dp placeholder) is collapsed, and the stats and "detail_more"
        // event fire only on expand.
        if (params?.height == minSize.dp) {
            setWebviewHeight(isAnimating = true, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            val statParams = mutableMapOf(
                "from" to "item",
                "sfrom" to activity!!.sfrom,
                "entity_id" to product!!.id.toString(),		//	상품 ID
                "live" to product!!.liveStatusByNow().ordinal.toString(),		//	라이브 상태
                "site" to (product!!.shop?.rawName ?: ""),		//	상품 쇼핑몰 명
                "cate" to (product!!.category?.nameKorean ?: "")		//	상품의 카테고리명
            )
            // only the ad id is taken over from the activity's tracking parameters
            val includedKeys = setOf("ad_id")
            // Only ad_id is copied from the activity's extra params; if it is absent, nothing is
            // added.
            statParams.putAll(activity!!.extraStatParams.filterKeys { includedKeys.contains(it) })
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.itemDetailLoad, statParams)
            }

            HsmoaApplication
                    .analytics
                    .logEvent("detail_more", null)
        } else {
            setWebviewHeight(true, minSize.dp)
        }
    }

    /**
     * Always sets the height; when isAnimating is true it also swaps the bar's text, chevron and
     * background and reconnects the webview bottom. Every call here passes true.
     */
    private fun setWebviewHeight(isAnimating: Boolean, toHeight: Int) {

        // Needs a bound webview; with a null binding, the cast of null to a non-null type throws.
        val layoutParams = binding?.productDetailWebview?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = toHeight

        if (isAnimating) {
            if (toHeight == ConstraintLayout.LayoutParams.WRAP_CONTENT) {
                binding?.productDetailWebviewInfoMoreText?.setText(R.string.product_detail_webview_info_close)
                binding?.productDetailWebviewInfoMoreIcon?.setImageResource(R.drawable.chevron_up_16_gray_400)
                binding?.productDetailWebviewInfoMoreLayout?.setBackgroundResource(R.color.white)

                val set = ConstraintSet()
                set.clone(binding?.productDetailWebviewContainer)
                // Expanded: the webview's bottom sits on top of the more bar, so the bar follows
                // the content with a white background.
                set.connect(binding?.productDetailWebview!!.id, ConstraintSet.BOTTOM, binding?.productDetailWebviewInfoMoreLayout!!.id, ConstraintSet.TOP)
                set.applyTo(binding?.productDetailWebviewContainer)
            } else {
                binding?.productDetailWebviewInfoMoreText?.setText(R.string.product_detail_webview_info_more)
                binding?.productDetailWebviewInfoMoreIcon?.setImageResource(R.drawable.chevron_down_16_gray_400)
                binding?.productDetailWebviewInfoMoreLayout?.setBackgroundResource(R.color.white_80)

                val set = ConstraintSet()
                set.clone(binding?.productDetailWebviewContainer)
                // Collapsed: the webview bottom is pinned to the container bottom and the bar gets
                // the white_80 background.
                set.connect(binding?.productDetailWebview!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                set.applyTo(binding?.productDetailWebviewContainer)
            }
            binding?.productDetailWebviewInfoMoreLayout?.show()
        }

        // Reapplying the params after the ConstraintSet makes the new height take effect.
        binding?.productDetailWebview?.setLayoutParams(layoutParams)
    }

    fun bindTabLayout(activity: BaseActivity, product: TvshopProduct, reviewSummary: ReviewsSummaryResponse?) {
        binding?.tabBinding?.tabLayout?.bindData(activity, product, reviewSummary, false)
    }

    fun releaseWebview() {
        binding?.productDetailWebview?.destroyWebView()
    }

    /**
     * The binding passed in replaces any earlier one; every later call works through it.
     */
    fun bindData(activity: BaseActivity, product: TvshopProduct?, binding: ProductDetailWebviewBinding?) {
        this.activity = activity
        this.product = product
        this.binding = binding

        binding?.productDetailWebview?.initWebView(activity)
        binding?.productDetailWebview?.setOnPageHeightListener(object : ProductDetailWebview.PageHeightListener{
            override fun onPageHeightChanged(url: String, height: Int) {
                // The reported height is converted with toDp and compared against defaultSize as a
                // raw dp number, while the heights that get set are converted back with .dp.
                val getHeight = height.toDp()

                Logger.log("onPageFinished url : $url")
                Logger.log("onPageFinished getHeight : $getHeight")
                Logger.log("onPageFinished WEBVIEW_INIT_SIZE : ${initSize.dp}")
                Logger.log("onPageFinished WEBVIEW_MIN_SIZE : ${minSize.dp}")
                Logger.log("onPageFinished WEBVIEW_DEFAULT_SIZE : ${defaultSize.dp}")

                if (getHeight >= defaultSize) {
                    // if webview height is not less than default size, collapse it to the min size
                    setWebviewHeight(true, minSize.dp)
                } else {
                    // if webview height is less than default size, wrap the content
                    setWebviewHeight(true, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    // tab only ever holds INFO in this class, so a short page on the info tab
                    // never shows the more bar.
                    if (tab == ProductDetailTab.INFO) {
                        // hide "더보기(More)" button
                        binding!!.productDetailWebviewInfoMoreLayout.hide()
                    }
                }

                // Zoom and more bars are kept only on the INFO tab.
                if (tab != ProductDetailTab.INFO) {
                    binding?.productDetailWebviewInfoZoomLayout?.hide()
                    binding?.productDetailWebviewInfoMoreLayout?.hide()
                }
            }
        })

        bindClickListeners()
        // Shows only the webview until loadContent picks the empty or web layout.
        showInfoLayout()

        // bind layout to TabLayout
        binding?.tabBinding?.let { tabBinding ->
            tabBinding.tabLayout?.initialize(activity, product, tabBinding)
        }
    }

    fun loadContent(activity: BaseActivity, tvshopProduct: TvshopProduct, reviewsSummaryResponse: ReviewsSummaryResponse?) {
        this.activity = activity
        this.product = tvshopProduct

        // runOnUiThread runs the load at once when called on the UI thread and posts it otherwise,
        // so it may run after the layout switch below.
        activity.runOnUiThread {
            loadWebContent(tvshopProduct)
        }

        // Empty HTML on the INFO tab shows the empty layout, although the stylesheet and script
        // wrapper are still loaded into the hidden webview.
        if (tab == ProductDetailTab.INFO && TextUtils.isEmpty(tvshopProduct.htmlContent)) {
            showEmptyLayout()
        } else {
            showWebviewLayout()
        }

        // The review summary (possibly null) reaches only the tab layout.
        bindTabLayout(activity, tvshopProduct, reviewsSummaryResponse)
    }
}
