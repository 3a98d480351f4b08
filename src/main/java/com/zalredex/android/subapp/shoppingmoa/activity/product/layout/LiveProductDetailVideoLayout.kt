/*
 * Hosts the live video player for one page of the live product pager, along with its overlays:
 * play/pause, fullscreen rotation, ARS/call/buy controls and a mobile-network consent bar. init
 * stores the activity, fragment, product, pager position and binding, subscribes the click
 * streams, then calls bindProduct. bindProduct derives the phone numbers, site and video URL,
 * starts playback and then runs setLayout. setLayout sizes and shows views from the commerce flag
 * and LiveProductDetailActivity.isPortrait, and onConfigurationChanged runs it again. init must
 * run before the other public methods, since they dereference activity, fragment and livePlayer
 * with !!.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import util.StatSender
import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import logging.logLayout
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import databinding.LiveProductDetailVideoBinding
import analytics.AnalyticsTracker
import io.reactivex.schedulers.Schedulers
import store.LiveProductStore
import product.trackClick
import product.trackSiteClick
import util.NetworkChecker
import com.zalredex.android.subapp.shoppingmoa.util.log.log
import util.PrefStore
import io.reactivex.Observable
import product.LivePlayer
import product.LiveProductDetailFragment
import rx.RxUtils
import kotlinx.coroutines.launch
import io.reactivex.disposables.Disposable
import java.net.URI
import java.util.concurrent.TimeUnit
import util.ScreenUtils
import text.HtmlFormatter

class LiveProductDetailVideoLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var activity: LiveProductDetailActivity? = null
    private var liveProductDetailFragment: LiveProductDetailFragment? = null
    private var livePlayer: LivePlayer? = null
    private var binding: LiveProductDetailVideoBinding? = null
    private var disposable: Disposable? = null
    private var product: TvshopProduct? = null
    /**
     * Phone numbers as set by bindProduct, or empty when the product has no liveInfo; a non-empty
     * value must have at least 10 characters because the text setters cut it into 3-3-4 groups.
     */
    var ars = ""
    var call = ""
    private var productId = 0
    /**
     * Index of this page in the pager; it also indexes Tvshop.values() and
     * LiveProductStore.getProducts(), and becomes a 1-based rank in stats.
     */
    private var position = 0
    private var price = 0

    private var site: String? = null
    private var videoUrl: String? = null

    /**
     * Click streams are subscribed on each call; the ARS, call and buy handlers are wired only
     * when product is non-null here, which is why those handlers can use product!!.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun initLayout() {
        binding?.playPauseButton?.let {
            it.clicks()?.subscribe { onPlayPauseClick(it) }
        }
        binding?.fullscreenButton?.let {
            it.clicks()?.subscribe { onRotateClick(it) }
        }
        if(product == null) {
            binding?.portraitBottomLayout?.let { it.hide() }
            binding?.landBottomLayout?.let { it.hide() }
        } else {
            binding?.portraitArsButton?.let {
                it.clicks()?.subscribe { onArsClick(it) }
            }
            binding?.portraitCallButton?.let {
                it.clicks()?.subscribe { onCallClick(it) }
            }
            binding?.landArsLayout?.let {
                it.clicks()?.subscribe { onLandArsClick(it) }
            }
            binding?.landCallLayout?.let {
                it.clicks()?.subscribe { onLandCallClick(it) }
            }
            binding?.landBuyButton?.let {
                it.clicks()?.subscribe { onLandSiteClick(it) }
            }
            binding?.landArsLayout?.isSelected = true
            binding?.landCallLayout?.isSelected = true
        }
    }

    /**
     * Offline taps do nothing at all, not even the stat. The "type" sent is the action about to
     * happen, so a playing player reports "pause". Only on a mobile network is the choice stored
     * under CHECK_LIVE_LTE, and updateLteBar later reads it to skip the consent bar and set
     * autoplay.
     */
    private fun onPlayPauseClick(o: Any) {
        if (!NetworkChecker.isConnected(activity)) {
            // No Internet
            return
        }
        val params = mapOf(
            "site" to site,
            "from" to "live",
            "mode" to (if (LiveProductDetailActivity.isPortrait) "portrait" else "landscape"),
            "type" to (if (livePlayer!!.isPlaying()) "pause" else "play")
        )
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.livePlayPause, params) }
        if (livePlayer!!.isPlaying()) {
            LiveProductDetailActivity.setAutoPlayEnabled(false)
            // LTE 환경에서 플레이된 데이터를 저장한다.
            if (NetworkChecker.isMobileNetwork(activity)) {
                PrefStore.put(PrefKey.CHECK_LIVE_LTE, false)
            }
            livePlayer!!.setPaused(true)
            HsmoaApplication.analytics.logEvent("detail_live_pause", null)
        } else {
            LiveProductDetailActivity.setAutoPlayEnabled(true)
            // LTE 환경에서 플레이된 데이터를 저장한다.
            if (NetworkChecker.isMobileNetwork(activity)) {
                PrefStore.put(PrefKey.CHECK_LIVE_LTE, true)
            }
            livePlayer!!.setPlaying(true)
            HsmoaApplication.analytics.logEvent("detail_live_play", null)
        }
    }

    /**
     * "mode" records the target orientation, the opposite of the current one. Sensor variants are
     * requested so the device may still flip within that orientation.
     */
    private fun onRotateClick(o: Any) {
        val params = mapOf(
            "site" to site,
            "type" to "click",
            "mode" to (if (LiveProductDetailActivity.isPortrait) "landscape" else "portrait")
        )
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.liveRotation, params) }
        HsmoaApplication.analytics.logEvent("detail_live_fullview", null)
        if (LiveProductDetailActivity.isPortrait) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    /**
     * The four trackClick handlers differ only in their label and the last flag, which is true for
     * the ARS variants and false for the call variants.
     */
    private fun onArsClick(o: Any) {
        trackClick(
            activity!!,
            product!!,
            "portrait_sub_ars",
            "item",
            activity!!.screenName,
            true
        )
    }

    private fun onCallClick(o: Any) {
        trackClick(
            activity!!,
            product!!,
            "portrait_sub_call",
            "item",
            activity!!.screenName,
            false
        )
    }

    private fun onLandArsClick(o: Any) {
        trackClick(
            activity!!,
            product!!,
            "landscape_ars",
            "item",
            activity!!.screenName,
            true
        )
    }

    private fun onLandCallClick(o: Any) {
        trackClick(
            activity!!,
            product!!,
            "landscape_call",
            "item",
            activity!!.screenName,
            false
        )
    }

    private fun onLandSiteClick(o: Any) {
        trackSiteClick(
            activity!!,
            product!!,
            "landscape",
            "item",
            activity!!.screenName
        )
    }

    /**
     * False when product is null, so a page with no product is treated as non-commerce.
     */
    private val isCommerce: Boolean
        get() = product != null && product!!.isCommerceProduct == 1

    // 10: keep playing on the mobile network, 11: stop playing
    private fun onLteAction(i: Int) {
        // The bar is hidden for any code; only 10 and 11 change playback.
        binding?.lteLayout?.let { it.hide() }
        when (i) {
            10 -> {
                if (NetworkChecker.isMobileNetwork(activity)) {
                    PrefStore.put(PrefKey.CHECK_LIVE_LTE, true)
                }
                LiveProductDetailActivity.setAutoPlayEnabled(true)
                resumeVideo()
            }
            11 -> {
                if (NetworkChecker.isMobileNetwork(activity)) {
                    PrefStore.put(PrefKey.CHECK_LIVE_LTE, false)
                }
                LiveProductDetailActivity.setAutoPlayEnabled(false)
                stopVideo()
            }
        }
    }

    /**
     * The rank is 1-based, so position 0 is sent as "1".
     */
    private fun sendLivePlayingStat(tick: Long) {
        val params = mapOf(
            "site" to site,
            "entity_id" to productId.toString(),
            "from" to "live",
            "rank" to (position + 1).toString()
        )
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.livePlaying, params) }
        AnalyticsTracker.trackTask()
    }

    /**
     * On a mobile network the consent bar appears only while no answer is stored, and autoplay
     * follows the stored answer with a default of false. So the first mobile visit does not
     * autoplay until the user picks continue. Off a mobile network the bar is hidden and autoplay
     * is left unchanged.
     */
    private fun updateLteBar() {
        if (NetworkChecker.isMobileNetwork(activity)) {
            if (!PrefStore.contains(PrefKey.CHECK_LIVE_LTE)) {
                binding?.lteLayout?.let { it.show() }
                binding?.lteStopButton?.let { it.clicks()?.subscribe { v -> onLteCancel(v) } }
                binding?.lteContinueButton?.let { it.clicks()?.subscribe { v -> onLteContinue(v) } }
            } else {
                binding?.lteLayout?.let { it.hide() }
            }
            LiveProductDetailActivity.setAutoPlayEnabled(PrefStore.get(PrefKey.CHECK_LIVE_LTE, false))
        } else {
            binding?.lteLayout?.let { it.hide() }
        }
    }

    private fun onLteContinue(o: Any) {
        onLteAction(10)
    }

    private fun onLteCancel(o: Any) {
        onLteAction(11)
    }

    /**
     * Hidden for commerce products or an empty number. Otherwise the first 10 characters are shown
     * as 3-3-4, e.g. "ABCDEFGHIJ" becomes "ABC-DEF-GHIJ"; a shorter string throws
     * StringIndexOutOfBoundsException and extra characters are dropped.
     */
    private fun setLandArsText(commerce: Boolean, ars: String?) {
        if (commerce || TextUtils.isEmpty(ars)) {
            binding?.landArsLayout?.let { it.hide() }
        } else {
            binding?.landArsLayout?.let { it.show() }
            var arsText = activity!!.getString(R.string.product_detail_ars_order)
            val arsFirst = ars!!.substring(0, 3)
            val arsSecond = ars.substring(3, 6)
            val arsThird = ars.substring(6, 10)
            arsText = "$arsText $arsFirst-$arsSecond-$arsThird"
            binding?.landArsText?.setText(arsText)
        }
    }

    /**
     * Hidden for commerce products or productId <= 0. The weight is 1 with no numbers, 1 with both
     * numbers in landscape, and 2 otherwise (e.g. only ARS present gives 2). A price of 0 selects
     * the consult label instead of buy.
     */
    private fun updateBuyButton(commerce: Boolean, productId: Int, price: Int) {
        if (commerce || productId <= 0) {
            binding?.landBuyButton?.let { it.hide() }
        } else {
            binding?.landBuyButton?.let { it.show() }
        }
        // The cast needs binding and the button to be present and the button to sit in a
        // LinearLayout, otherwise it throws.
        val params = binding?.landBuyButton?.layoutParams as LinearLayout.LayoutParams

        if (TextUtils.isEmpty(ars) && TextUtils.isEmpty(call)) {
            params.weight = 1f
        } else if (!TextUtils.isEmpty(ars) && !TextUtils.isEmpty(call) && !LiveProductDetailActivity.isPortrait) {
            params.weight = 1f
        } else {
            params.weight = 2f
        }
        val resId = if (price == 0) R.string.detail_consult else R.string.detail_buy
        binding?.landBuyButton?.let { it.layoutParams = params }
        binding?.landBuyButton?.setText(resId)
    }

    private fun setCallText(commerce: Boolean, call: String?) {
        if (commerce || TextUtils.isEmpty(call)) {
            binding?.landCallLayout?.let { it.hide() }
        } else {
            binding?.landCallLayout?.let { it.show() }
            var callText = activity!!.getString(R.string.product_detail_call_order)
            val callFirst = call!!.substring(0, 3)
            val callSecond = call.substring(3, 6)
            val callThird = call.substring(6, 10)
            callText = "$callText $callFirst-$callSecond-$callThird"
            binding?.landCallText?.setText(callText)
        }
    }

    private fun updateFullscreenButton() {
        // As in updateBuyButton, the cast throws if binding is null. Portrait gets the
        // enter-fullscreen icon with the portrait margin; landscape gets the exit icon.
        val lp = binding?.fullscreenButton?.layoutParams as ConstraintLayout.LayoutParams
        if (LiveProductDetailActivity.isPortrait) {
            lp.bottomMargin = resources.getDimension(R.dimen.video_btn_bottom_margin_port).toInt()
            binding?.fullscreenButton?.setImageResource(R.drawable.common_icon_fullscreen_white)
        } else {
            lp.bottomMargin = resources.getDimension(R.dimen.video_btn_bottom_margin_land).toInt()
            binding?.fullscreenButton?.setImageResource(R.drawable.common_icon_exitfullscreen_white)
        }
        binding?.fullscreenButton?.layoutParams = lp
    }

    /**
     * commerce is computed once so every setter sees the same value. updateWideImage needs
     * livePlayer, so this must follow playVideo, and setLandBottomLayout needs a LiveProductStore
     * entry at position.
     */
    private fun setLayout() {
        log("setLayout isPortrait " + LiveProductDetailActivity.isPortrait)
        val commerce = isCommerce
        setCommerceText(commerce)
        updateWideImage()
        setPortraitBottomLayout(commerce)
        setArsButtonText(commerce, ars)
        setCallButtonText(commerce, call)
        setSiteLabel(commerce, ars, call, site)
        setDividerVisibility(commerce, ars, call)
        setLandBottomLayout(commerce)
        setLandArsText(commerce, ars)
        setCallText(commerce, call)
        updateBuyButton(commerce, productId, price)
        updateFullscreenButton()
        logLayout()
    }

    private fun updateWideImage() {
        // Prefers the wide image, then the normal image, and passes an empty string when both are
        // missing or product is null.
        val imageUrl = product?.wideImageUrl ?: product?.imageUrl
        livePlayer!!.setWideImageUrl(imageUrl?.toString() ?: "")
    }

    /**
     * Screens at least 360 wide get the longer label. The number is split 3-3-4 as in
     * setLandArsText, with the same 10-character minimum.
     */
    private fun setArsButtonText(commerce: Boolean, ars: String?) {
        if (commerce || TextUtils.isEmpty(ars)) {
            binding?.portraitArsButton?.let { it.hide() }
        } else {
            binding?.portraitArsButton?.let { it.show() }
            var arsText: String
            val screenSize = ScreenUtils.getScreenSize(activity)
            arsText = if (screenSize.x >= 360) {
                activity!!.getString(R.string.detail_ars_buy_text)
            } else {
                activity!!.getString(R.string.detail_ars_text)
            }
            val arsFirst = ars!!.substring(0, 3)
            val arsSecond = ars.substring(3, 6)
            val arsThird = ars.substring(6, 10)
            arsText = "$arsText $arsFirst-$arsSecond-$arsThird"
            binding?.portraitArsButton?.setText(arsText)
        }
    }


    private fun setCallButtonText(commerce: Boolean, call: String?) {
        if (commerce || TextUtils.isEmpty(call)) {
            binding?.portraitCallButton?.let { it.hide() }
        } else {
            binding?.portraitCallButton?.let { it.show() }
            var callText: String
            val screenSize = ScreenUtils.getScreenSize(activity)
            callText = if (screenSize.x >= 360) {
                activity!!.getString(R.string.detail_call_buy_text)
            } else {
                activity!!.getString(R.string.detail_call_text)
            }
            val callFirst = call!!.substring(0, 3)
            val callSecond = call.substring(3, 6)
            val callThird = call.substring(6, 10)
            callText = "$callText $callFirst-$callSecond-$callThird"
            binding?.portraitCallButton?.setText(callText)
        }
    }

    private fun setDividerVisibility(commerce: Boolean, ars: String?, call: String?) {
        // The divider shows only for a non-commerce product that has both an ARS and a call
        // number.
        binding?.portraitDivider?.let { it.show(!(commerce || TextUtils.isEmpty(ars) || TextUtils.isEmpty(call))) }
    }

    /**
     * Shown only for a non-commerce product with neither number. The label uses the Korean name of
     * the Tvshop whose rawName matches site, falling back to the raw site string when there is no
     * match or the name is empty.
     */
    private fun setSiteLabel(commerce: Boolean, ars: String?, call: String?, site: String?) {
        if (commerce || !TextUtils.isEmpty(ars) || !TextUtils.isEmpty(call)) {
            binding?.siteLiveText?.let { it.hide() }
        } else {
            binding?.siteLiveText?.let { it.show() }
            var siteEnum: Tvshop? = null
            for (iSite in Tvshop.values()) {
                if (iSite.rawName == site) {
                    siteEnum = iSite
                    break
                }
            }
            var name = siteEnum?.nameKorean
            if (TextUtils.isEmpty(name)) {
                name = site
            }
            val siteLabel = name + " " + activity!!.getString(R.string.detail_site_live)
            binding?.siteLiveText?.text = siteLabel
        }
    }

    /**
     * An empty url is replaced by the video URI of the Tvshop matching site. Autoplay is on only
     * when the pager's current item is this page, so neighbouring pages load paused. Setup errors
     * are reported and abort; errors from play, including a null URL, are reported too.
     */
    private fun playVideo(url: String?, site: String?, position: Int) {
        var videoUrl = url
        var autoPlay = false
        try {
            if (TextUtils.isEmpty(videoUrl)) {
                var siteEnum: Tvshop? = null
                for (iSite in Tvshop.values()) {
                    if (iSite.rawName == site) {
                        siteEnum = iSite
                        break
                    }
                }
                videoUrl = siteEnum?.videoUri?.toString()
            }
            if (livePlayer == null) {
                livePlayer = LivePlayer(activity!!)
            }
            val pagerItem = activity?.binding?.ACTIVITY_PAGER?.currentItem
            autoPlay = pagerItem == position
        } catch (err: Throwable) {
            err.printStackTrace()
            ErrorReporter.report(err)
            return
        }

        try {
            livePlayer!!.play(activity, this, binding!!.liveProductDetailVideoVideoview, videoUrl!!, autoPlay, binding)
        } catch (err: Throwable) {
            err.printStackTrace()
            ErrorReporter.report(err)
        }
    }

    private fun setCommerceText(commerce: Boolean) {
        // Returns early when binding is null. The height and text depend on orientation, and the
        // landscape text is parsed as HTML into a spannable.
        val commerceView = binding?.let { it.commerceText } ?: return
        commerceView.show(commerce)
        val portrait = LiveProductDetailActivity.isPortrait
        val lp = commerceView.layoutParams as LayoutParams
        lp.height = commerceView.resources.getDimensionPixelSize(
            if (portrait) R.dimen.detail_live_bottom_height_port
            else R.dimen.detail_live_bottom_height_land
        )
        commerceView.layoutParams = lp
        val text = if (portrait) {
            activity?.getString(R.string.product_detail_video_bottom_commerce_port)
        } else {
            HtmlFormatter.toSpannable(activity?.getString(R.string.product_detail_video_bottom_commerce_land))
        }
        commerceView.setText(text)
    }

    private fun setLandBottomLayout(commerce: Boolean) {
        // A store entry id of -1 always hides the landscape bar; otherwise it is hidden in
        // portrait or for commerce products. position must index an existing store entry, or the
        // call throws.
        val id = LiveProductStore.getProducts()[position].id.asInt
        if (id == -1) {
            binding?.landBottomLayout?.let { it.hide() }
        } else {
            binding?.landBottomLayout?.let { it.hide(commerce || LiveProductDetailActivity.isPortrait) }
        }
    }

    private fun setPortraitBottomLayout(commerce: Boolean) {
        // Shown only for a non-commerce product in portrait.
        binding?.portraitBottomLayout?.let { it.show(!(commerce || !LiveProductDetailActivity.isPortrait)) }
    }

    /**
     * Fields are set before initLayout because it reads product and binding, and bindProduct then
     * starts playback using this binding.
     */
    fun init(
        activity: LiveProductDetailActivity,
        liveProductDetailFragment: LiveProductDetailFragment,
        product: TvshopProduct?,
        position: Int,
        binding: LiveProductDetailVideoBinding?
    ) {
        log("init")
        this.activity = activity
        this.liveProductDetailFragment = liveProductDetailFragment
        this.position = position
        this.product = product
        this.binding = binding

        initLayout()
        bindProduct(activity, liveProductDetailFragment, product, position)
    }

    /**
     * When product is null, ars, call, productId and price keep their earlier values (initially
     * empty or 0), and site comes from Tvshop.values()[position]. A product without a video URI
     * also falls back to that entry, so position must be a valid Tvshop index in those cases.
     * playVideo runs before setLayout because updateWideImage needs the player.
     */
    fun bindProduct(
        activity: LiveProductDetailActivity,
        liveProductDetailFragment: LiveProductDetailFragment,
        product: TvshopProduct?,
        position: Int
    ) {
        this.activity = activity
        this.liveProductDetailFragment = liveProductDetailFragment
        this.product = product
        var videoUri: URI? = null
        if (product != null) {
            ars = product.liveInfo?.arsNumber ?: ""
            call = product.liveInfo?.callNumber ?: ""
            videoUri = product.liveInfo?.videoUri
            productId = product.id.asInt
            price = product.price
        }

        site = if (product != null) {
            product.shop?.rawName ?: ""
        } else {
            Tvshop.values()[position].rawName
        }
        videoUrl = videoUri?.toString() ?: Tvshop.values()[position].videoUri.toString()
        playVideo(videoUrl!!, site!!, position)
        setLayout()
    }

    /**
     * Refreshes the consent bar first, then hides the video view, pauses and releases the player.
     * livePlayer must exist, which needs an earlier playVideo to get past setup.
     */
    fun stopVideo() {
        updateLteBar()
        binding?.liveProductDetailVideoVideoview?.let { it.hide() }
        livePlayer!!.setPaused(false)
        livePlayer!!.release()
    }

    /**
     * Runs only while the fragment is visible and the activity's page-view flag is set. Clearing
     * the flag stops repeated calls from scheduling more stats until the activity sets it again.
     * Any pending timer is cancelled before the new one starts.
     */
    fun checkPlayingStat() {
        if (liveProductDetailFragment!!.isVisibleToUser && activity!!.isPageViewed) {
            activity!!.isPageViewed = false
            liveProductDetailFragment!!.setAutoStart(false)
            stopPlayingStat()
            // a single tick, three seconds from now
            disposable = Observable.intervalRange(0L, 1L, 3L, 0L, TimeUnit.SECONDS, Schedulers.computation())
                .subscribe { v -> sendLivePlayingStat(v) }
        }
    }

    /**
     * Disposing the pending timer drops a stat that has not fired within its three-second delay.
     */
    fun stopPlayingStat() {
        RxUtils.dispose(disposable)
    }

    /**
     * Refreshes the consent bar, shows the video view again and resumes the existing player
     * instance.
     */
    fun resumeVideo() {
        updateLteBar()
        binding?.liveProductDetailVideoVideoview?.let { it.show() }
        livePlayer!!.setPlaying(true)
    }

    /**
     * setLayout reads LiveProductDetailActivity.isPortrait, so visibility, margins, weights and
     * icons follow whatever orientation that flag holds when the change arrives.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        log("onConfigurationChanged")
        setLayout()
    }
}
