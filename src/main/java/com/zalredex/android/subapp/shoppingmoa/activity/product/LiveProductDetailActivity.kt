/*
 * Shows the live TV-shopping products held in LiveProductStore in a swipeable pager, with one
 * LiveProductDetailFragment per page, and hosts the share and channel-list sheets above it.
 * onCreate runs initActivity, which reads the intent extras, binds the layout and calls setData.
 * setData builds the pager adapter and sends the start page through setPosition, which moves the
 * pager, loads the page's product and sends channel stats. Swipes, the channel dropdown, network
 * reconnects and store updates in onResume all end in setPosition or a fragment's loadProduct. The
 * autoplay, orientation and resumed flags live in the companion object, so every instance shares
 * them, and ProductDetailPageHost calls are forwarded to the fragment on screen.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.LiveProductChannelListLayout
import com.zalredex.android.subapp.shoppingmoa.activity.product.layout.ProductShareButtonLayout
import com.zalredex.android.subapp.shoppingmoa.activity.webview.BaseWebViewActivity
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.ShareFromType
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews.ReviewsSortType
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.ProductToast
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductApi
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.rx.bufferUntilResumed
import text.HtmlFormatter
import logging.ActivityLogger
import util.ScreenUtils
import kotlinx.coroutines.launch
import databinding.LiveProductDetailActivityBinding
import analytics.AnalyticsTracker
import report.ErrorReporter
import productdetail.ProductDetailShareable
import store.LiveProductStore
import product.ProductDetailPageHost
import util.Logger
import util.NetworkChecker
import util.PrefStore
import util.StatSender
import adapter.LiveChannelAdapter
import product.LiveProductDetailFragment
import product.ProductPagerAdapter
import tracker.ActivityTracker
import coroutine.CoroutineScopeFactory
import extension.hide
import extension.show
import toast.ProductToastNotifier
import com.jakewharton.rxbinding3.view.clicks
class LiveProductDetailActivity : BaseWebViewActivity(), ProductDetailPageHost, ProductDetailTabListener, ProductDetailShareable {
    /**
     * Set to this in onCreate and again in onResume; many methods dereference it with !!, so they
     * assume onCreate has already run.
     */
    private var instance: LiveProductDetailActivity? = null
    lateinit var binding: LiveProductDetailActivityBinding
    private var channelAdapter: LiveChannelAdapter? = null
    private var pagerAdapter: ProductPagerAdapter? = null
    var channelListLayout: LiveProductChannelListLayout? = null
        private set
    private var shareButtonLayout: ProductShareButtonLayout? = null
    private var initialShop: Tvshop? = null
    private var fromIntent = false
    private var toastShown = false
    /**
     * The page last selected through setPosition or a swipe; PageChangeListener compares it with
     * the current item to tell a real page change from a drag that settled back on the same page.
     */
    private var lastPosition = 0

    /**
     * Says why setPosition was called. FIRST loads the page without stats, SWIPE, LIST and
     * DROPDOWN load it and send stats, and NETWORK only moves the pager. lowerName is sent as the
     * "type" stat value, for example SWIPE gives "swipe".
     */
    enum class PositionSource {
        DROPDOWN, FIRST, LIST, NETWORK, SWIPE;
        val lowerName = name.lowercase()
    }

    /**
     * Reports a page change only when the scroll settles after a user drag. For example, a drag
     * from page 2 sets userDragged, and IDLE on page 3 then calls setPosition(3, SWIPE). A drag
     * released back on page 2 makes no call and just clears the flag. Jumps made through
     * setCurrentItem have no drag, so they are never counted.
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        private var userDragged = false

        override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {
            Logger.log("onPageScrollStateChanged state $state")
            val position = binding.ACTIVITY_PAGER.currentItem
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    if (lastPosition != position && userDragged) {
                        setPosition(position, PositionSource.SWIPE)
                        lastPosition = position
                    }
                    userDragged = false
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    userDragged = true
                }
            }
        }
    }

    /**
     * Written as true into every saved state; when onCreate finds it in a restored bundle,
     * autoplay is turned off.
     */
    private val backgroundDestroyKey = "background_destroy_flag"

    /**
     * Stays true until the first connected broadcast reaches networkStateReceiver, which only
     * clears it and does not reload; onResume also passes it to LiveProductStore.startUpdate.
     */
    private var firstLoad = true

    /**
     * Set to true in setPosition after each user-driven page change.
     */
    var isPageViewed = true

    /** Set once the reviews section of the page on screen was seen and counted. */
    val isCurrentFragmentAtTop: Boolean get() = currentFragment.isReviewStatSent

    /**
     * Writes the same flag that isCurrentFragmentAtTop reads, on the page shown now; like it, this
     * needs pagerAdapter to exist.
     */
    fun setCurrentFragmentEnabled(sent: Boolean) {
        currentFragment.isReviewStatSent = sent
    }

    /**
     * instance is assigned before ActivityTracker.push and initActivity because both use
     * instance!!. Passing -1 lets initActivity choose the start page from the "shop" extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("onCreate")

        instance = this
        firstLoad = true
        autoPlayEnabled = true
        // The activity follows the sensor here; onBackPressed in landscape switches this to
        // SENSOR_PORTRAIT.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        ActivityTracker.push(instance!!)
        ActivityLogger.stop()
        initActivity(-1)

        if (savedInstanceState != null) {
            // The key is present only in a bundle written by onSaveInstanceState; otherwise the
            // default false keeps autoplay on.
            autoPlayEnabled = !savedInstanceState.getBoolean(backgroundDestroyKey, false)
        }

        // Each new-user event passes through bufferUntilResumed, bound to this lifecycle, before
        // it reloads the current page; the subscription is disposed with the activity.
        val disposable = UserRepository.onNewUser
            .compose { upstream -> upstream.bufferUntilResumed(lifecycle) }
            .subscribe { loadLiveFragment() }
        disposablesOnDestroy.add(disposable)
    }

    /** Rotation (the activity handles it itself): the screen follows the new orientation. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        getOrientation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is put before the branch, so it is stored on every API level.
        outState.putBoolean(backgroundDestroyKey, true)
        // Below API 24 the superclass also saves its state into the bundle; from API 24 on, only
        // the flag is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.onSaveInstanceState(outState)
            Logger.log("onSaveInstanceState os < 24")
        } else {
            Logger.log("onSaveInstanceState os >= 24")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Reloads autoPlayEnabled from LIVE_AUTO_PLAY, which onPause wrote, using the current
        // value as the default. On a mobile network, a CHECK_LIVE_LTE that is already true is
        // overwritten with the autoplay value, so it becomes false when autoplay is off; a false
        // CHECK_LIVE_LTE stays false.
        PrefStore.apply {
            autoPlayEnabled = get(PrefKey.LIVE_AUTO_PLAY, autoPlayEnabled)
            if (NetworkChecker.isMobileNetwork(instance)) {
                if (get(PrefKey.CHECK_LIVE_LTE, false)) {
                    put(PrefKey.CHECK_LIVE_LTE, autoPlayEnabled)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume onCreate $firstLoad")

        // instance is assigned again here, and the receiver registered below is unregistered in
        // onPause, so the two calls stay paired.
        instance = this
        resumed = true
        trackScreen("생방송")

        // Receives the index of an updated page and reloads it only if it is the page on screen
        // and its fragment is initialized. For example, an update for page 4 while page 2 is shown
        // does nothing.
        val onUpdate = { position: Int ->
            if (position == binding.ACTIVITY_PAGER.currentItem) {
                val fragment = currentFragment
                if (fragment.isInitialized()) {
                    ErrorReporter.report("onResume onUpdate activity == null ? ${fragment.activity == null}")
                    fragment.updatePosition(position)
                    fragment.loadProduct(fragment.activity!! as LiveProductDetailActivity)
                }
            }
        }
        // The first argument is true once the network receiver has cleared firstLoad, or whenever
        // the store reports that an update is needed.
        LiveProductStore.startUpdate(!firstLoad || LiveProductStore.isUpdateNeeded(), onUpdate, null)
        registerReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        super.onPause()
        Logger.log("onPause ")

        // The user's autoplay choice is saved before the shared flag is set to false, so onDestroy
        // and loadAutoPlayPreference read the saved choice, not the false value used while paused.
        PrefStore.put(PrefKey.LIVE_AUTO_PLAY, autoPlayEnabled)

        autoPlayEnabled = false
        resumed = false

        ActivityLogger.stop()

        LiveProductStore.stopUpdate()

        instance!!.unregisterReceiver(networkStateReceiver)
    }

    override suspend fun sortReviews(type: ReviewsSortType) {
        currentFragment.sortReviews(type)
    }

    override fun getWebView(): CustomWebView? {
        return currentWebView
    }

    /**
     * On a connectivity change with the network up, the first broadcast only clears firstLoad.
     * Later ones call setPosition(current, NETWORK), which moves the pager back to the current
     * page and records lastPosition but neither loads the page nor sends stats. Any exception is
     * reported and is not rethrown.
     */
    private val networkStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.log("onReceive action " + intent.action)
            try {
                if (null != intent.action && intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    if (NetworkChecker.isConnected(instance)) {
                        if (isFirstLoad()) {
                            setFirstLoad(false)
                        } else {
                            setPosition(binding.ACTIVITY_PAGER.currentItem, PositionSource.NETWORK)
                        }
                    }
                }
            } catch (e: Exception) {
                ErrorReporter.report("LiveProductDetailActivity networkStateReceiver android.net.conn.CONNECTIVITY_CHANGE error")
                ErrorReporter.report(e)
            }
        }
    }

    private fun getOrientation() {
        // In multi-window mode on API 24 and above, the page counts as portrait whatever the
        // screen shape; portrait is then read by the stat mode, the toast check and back handling.
        val isPortrait = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode) {
            true
        } else {
            ScreenUtils.isPortrait(instance)
        }
        portrait = isPortrait
        // Fullscreen only in landscape
        if (isPortrait) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        Logger.log("getOrientation isPortrait $portrait")
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        Logger.log("onBackPressed isPortrait $portrait")
        // In landscape, back never leaves the activity: it asks for portrait if the current
        // fragment is resumed and returns in either case.
        if (!portrait) {
            if (pagerAdapter != null && currentFragment.isResumed) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            return
        }

        // In portrait, each press closes one thing in this order: the channel list, then the share
        // sheet, and only then the activity, after sending the back-click stat.
        if (isChannelListVisible()) {
            setChannelListVisible(false)
        } else if (isShareButtonVisible()) {
            closeShareLayout()
        } else {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.itemBackClick)
            }
            finish()
            ActivityTracker.pop()
            AnalyticsTracker.endScreen()
        }
    }

    /**
     * Reads the intent extras before bindLayout and setData so that initialShop and the autoplay
     * flag are ready when the first page loads.
     */
    private fun initActivity(position: Int) {
        var pos = position
        Logger.log("init ")

        PrefStore.put(PrefKey.SSL_DIALOG, true)

        getOrientation()
        intent.let { intent ->
            if (intent.hasExtra("shop")) {
                val str = intent.getStringExtra("shop")
                // A "shop" value that matches no Tvshop leaves initialShop null, so the start page
                // falls back to 0.
                initialShop = Tvshop.values().firstOrNull { it.rawName == str }
            }
            if (intent.hasExtra("is_from_intent")) {
                fromIntent = intent.getBooleanExtra("is_from_intent", false)
            }

            if (intent.hasExtra("from")) {
                var str = intent.getStringExtra("from")
                if (str == null) str = ""
                val isPush = when (str) {
                    "item_push", "keyword_push", "ops_push" -> true
                    else -> false
                }
                // When opened from one of the three push sources or a share source, autoplay is
                // turned off, and on a mobile network CHECK_LIVE_LTE is reset to false.
                if (isPush || ShareFromType.isShareFromType(str)) {
                    PrefStore.apply {
                        if (get(PrefKey.CHECK_LIVE_LTE, false) && NetworkChecker.isMobileNetwork(instance)) {
                            put(PrefKey.CHECK_LIVE_LTE, false)
                        }
                    }
                    autoPlayEnabled = false
                }
            }
        }

        if (pos == -1) {
            // -1 becomes the ordinal of initialShop. For example, a "shop" extra naming the third
            // Tvshop constant gives page 2.
            pos = initialShop?.ordinal ?: 0
        }

        bindLayout()
        setData(pos)
    }

    /**
     * Must not be read before setData has created pagerAdapter; each read looks up the fragment
     * for the page shown at that moment.
     */
    val currentFragment: LiveProductDetailFragment
        get() = pagerAdapter!!.getFragment(binding.ACTIVITY_PAGER.currentItem) as LiveProductDetailFragment

    val currentPosition: Int
        get() = binding.ACTIVITY_PAGER.currentItem

    /**
     * Null until the current fragment is initialized; getWebView returns this value.
     */
    val currentWebView: CustomWebView?
        get() = if (currentFragment.isInitialized()) currentFragment.getWebView() else null

    private val currentSwipeRefresh: SwipeRefreshLayout?
        get() = if (currentFragment.isInitialized()) currentFragment.getSwipeRefreshLayout() else null

    override fun showShareLayout() {
        Logger.log("showShareButtonLayout")
        initShareButtonLayout().showSheet()
    }

    /**
     * Rebinds the sheet on every call to the product at the current pager index in
     * LiveProductStore, so showing and closing the sheet always act on the page on screen.
     */
    private fun initShareButtonLayout(): ProductShareButtonLayout {
        val currentItem = binding.ACTIVITY_PAGER.currentItem
        val product = LiveProductStore.getProducts()[currentItem]
        shareButtonLayout = binding.liveProductShareLayout.productShareButtonLayout
        shareButtonLayout!!.bindSheet(instance!!, product, binding.liveProductShareLayout)
        return shareButtonLayout!!
    }

    override fun closeShareLayout() {
        Logger.log("showFilterLayout")
        initShareButtonLayout().hideSheet()
    }

    /**
     * Both checks are null-safe, so back handling works even if a sheet was never set up.
     */
    private fun isChannelListVisible(): Boolean {
        return channelListLayout != null && channelListLayout!!.isShowing()
    }

    private fun isShareButtonVisible(): Boolean {
        return shareButtonLayout != null && shareButtonLayout!!.isSheetNotHidden()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setChannelListVisible(isVisible: Boolean) {
        binding.liveProductDetailChannelButton.hide(isVisible)
        if (isVisible) {
            val items = LiveProductStore.getProducts()
            channelAdapter?.let { adapter ->
                adapter.update(binding.ACTIVITY_PAGER, items)
                adapter.notifyDataSetChanged()
            } ?: run {
                channelAdapter = LiveChannelAdapter(instance!!)
                channelAdapter!!.update(binding.ACTIVITY_PAGER, items)
            }
        } else {
            if (channelListLayout != null) {
                channelListLayout!!.hideSheet()
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setData(position: Int) {
        Logger.log("setData isPortrait $portrait, position $position")

        val timelineLiveProducts = LiveProductStore.getProducts()
        if (timelineLiveProducts.size <= 0) {
            Logger.log("setData timelineLiveProducts == null || timelineLiveProducts.size() <= 0 finish()")
            finish()
            return
        } else if (!isFinishing) {
            if (pagerAdapter == null) {
                pagerAdapter = ProductPagerAdapter(supportFragmentManager)
                pagerAdapter!!.setItems(timelineLiveProducts)
                binding.ACTIVITY_PAGER.adapter = pagerAdapter
                binding.ACTIVITY_PAGER.offscreenPageLimit = 1
            }
            setPosition(position, PositionSource.FIRST)
            binding.ACTIVITY_PAGER.addOnPageChangeListener(PageChangeListener())
            instance?.activityScope?.launch {
                // position is never -1 here, because initActivity has already mapped -1 to a page.
                getTvshopToast(LiveProductStore.getProducts()[position])
            }
        }
    }

    /**
     * -1 means the page now shown. For example, a swipe to index 2 in portrait sends rank "3",
     * mode "portrait" and type "swipe".
     */
    private fun setPosition(position: Int, positionSource: PositionSource) {
        // Returns when finishing, so a setData call that has just finished the activity never
        // reaches the fragment lookups below.
        if (instance!!.isFinishing) {
            return
        }

        Logger.log("setPosition position $position")

        var pos = position
        if (pos == -1) {
            pos = binding.ACTIVITY_PAGER.currentItem
        }

        binding.ACTIVITY_PAGER.setCurrentItem(pos, false)
        lastPosition = pos

        val timelineLiveProduct: TvshopProduct = LiveProductStore.getProducts()[pos]

        if (positionSource == PositionSource.SWIPE || positionSource == PositionSource.LIST || positionSource == PositionSource.DROPDOWN || positionSource == PositionSource.FIRST) {
            val fragment = pagerAdapter!!.getFragment(pos) as LiveProductDetailFragment
            fragment.updatePosition(pos)
            fragment.loadProduct(instance!!)
        }

        if (positionSource == PositionSource.SWIPE || positionSource == PositionSource.LIST || positionSource == PositionSource.DROPDOWN) {
            val map = mapOf(
                "site" to (timelineLiveProduct.shop?.rawName ?: ""),
                "entity_id" to timelineLiveProduct.id.asInt.toString(),
                "from" to "live",
                "mode" to (if (portrait) "portrait" else "landscape"),
                "type" to positionSource.lowerName,
                "rank" to (pos + 1).toString()
            )
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.liveChannel, map)
            }
            // Stats sent after a user page change carry the "live" referrer and no extra
            // parameters.
            instance!!.apply {
                setReferrer("live")
                extraStatParams = emptyMap()
            }
            isPageViewed = true
        }

        if (positionSource == PositionSource.FIRST) {
            // The first positioning stores the product's shop id as "push_product_id" when the
            // intent has a "keyword" extra.
            if (instance!!.intent.hasExtra("keyword")) {
                intent.putExtra("push_product_id", timelineLiveProduct.shopProductId)
            }
        }
    }

    /**
     * Public entry point for the channel list; the change is counted as DROPDOWN.
     */
    fun setPositionFromDropdown(position: Int) {
        setPosition(position, PositionSource.DROPDOWN)
    }

    private fun showChannelList() {
        Logger.log("showFilterLayout")
        binding.channelListDim.show()
        // The sheet is set up lazily on first use; hideChannelList reverses both the dim and the
        // sheet.
        ensureChannelListLayout().show()
    }

    fun hideChannelList() {
        Logger.log("showFilterLayout")
        binding.channelListDim.hide()
        ensureChannelListLayout().hideSheet()
    }

    /**
     * The scroll distance is scrollY plus the divider's screen Y, minus the tab height, the status
     * bar and a 16:9 video height. For example, with width 1080 (video height 1080/16*9 = 603),
     * scrollY 500, divider at 2000, tab 120 and status bar 60, it scrolls by 1717.
     */
    override fun scrollToReview() {
        val layout = currentFragment.getProductDetailLayout() ?: return
        val binding = layout.binding ?: return
        val scrollY = binding.productDetailScrollView.scrollY
        val optionTabHeight = resources.getDimension(R.dimen.product_detail_tab_height).toInt()
        val videoHeight = ScreenUtils.getScreenSize(this).x / 16 * 9
        val optionTabTop = ScreenUtils.getLocationY(binding.productDetailReviewDivider)
        val scrollByY = scrollY + optionTabTop - optionTabHeight - ScreenUtils.getStatusBarHeight(this) - videoHeight
        binding.productDetailScrollView.smoothScrollBy(0, scrollByY)
    }

    override fun scrollToHeader() {
        val layout = currentFragment.getProductDetailLayout() ?: return
        val binding = layout.binding ?: return
        val scrollY = binding.productDetailScrollView.scrollY
        // The multiplication comes first here, so a width of 1080 gives 607, against 603 in
        // scrollToReview and scrollToRecommend.
        val videoHeight = ScreenUtils.getScreenSize(this).x * 9 / 16
        val scrollByY = scrollY + ScreenUtils.getLocationY(binding.webviewBinding.tabBinding.tabLayout) - ScreenUtils.getStatusBarHeight(this) - videoHeight
        binding.productDetailScrollView.smoothScrollBy(0, scrollByY)
    }

    /**
     * Uses the same formula as scrollToReview, applied to the recommend divider.
     */
    override fun scrollToRecommend() {
        val layout = currentFragment.getProductDetailLayout() ?: return
        val binding = layout.binding ?: return
        val scrollY = binding.productDetailScrollView.scrollY
        val optionTabHeight = resources.getDimension(R.dimen.product_detail_tab_height).toInt()
        val videoHeight = ScreenUtils.getScreenSize(this).x / 16 * 9
        val optionTabTop = ScreenUtils.getLocationY(binding.productDetailRecommendDivider)
        val scrollByY = scrollY + optionTabTop - optionTabHeight - ScreenUtils.getStatusBarHeight(this) - videoHeight
        binding.productDetailScrollView.smoothScrollBy(0, scrollByY)
    }

    /**
     * Both getters read from the current fragment on each access, so they follow swipes.
     */
    override val tabSubject get() = currentFragment.getProductDetailTabs()

    override val productDetailSubscription get() = currentFragment.getDisposables()

    /**
     * The expanded state is kept per fragment, so each page keeps its own.
     */
    override fun isDetailExpanded(): Boolean {
        val fragment = pagerAdapter!!.getFragment(binding.ACTIVITY_PAGER.currentItem) as LiveProductDetailFragment
        return fragment.isDetailExpanded()
    }

    override fun setDetailExpanded(expanded: Boolean) {
        val fragment = pagerAdapter!!.getFragment(binding.ACTIVITY_PAGER.currentItem) as LiveProductDetailFragment
        fragment.setDetailExpanded(expanded)
    }

    private fun loadLiveFragment() {
        // When offline, the normal detail screen is opened with error code 0 and this activity
        // finishes; otherwise the current page reloads.
        if (!NetworkChecker.isConnected(this)) {
            openNormalDetail(0)
            return
        }
        currentFragment.loadProduct(instance!!)
    }

    override fun swipeRefreshLayout() = currentSwipeRefresh

    override fun header(): DefaultHeader? {
        return null
    }

    private fun openNormalDetail(errorCode: Int) {
        val intent = Intent(this, NormalProductDetailActivity::class.java)
        intent.putExtra("error_code", errorCode)
        startActivity(intent)
        finish()
    }

    private fun bindLayout() {
        // The content view is set first because everything after this reads binding; if the
        // activity is finishing, the click subscriptions and stubs are skipped.
        binding = DataBindingUtil.setContentView(this, R.layout.live_product_detail_activity)
        if (instance!!.isFinishing) return
        ensureFragmentManagerReady()
        binding.liveProductDetailBackButton.clicks().subscribe { onBackButtonClick(it) }
        binding.liveProductDetailChannelButton.clicks().subscribe { onChannelButtonClick(it) }
        inflateChannelStub()
        inflateShareStub()
    }

    /**
     * The stub is null once inflated, so later calls skip inflation. The sheet is bound to the
     * product at the pager's current item, which is 0 when this runs from bindLayout before
     * setData.
     */
    override fun inflateShareStub() {
        binding.liveProductShareLayout.bottomSheetStub.viewStub?.inflate()
        initShareButtonLayout()
    }

    fun isFirstLoad(): Boolean {
        return firstLoad
    }

    fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad = firstLoad
    }

    fun isFromIntent(): Boolean {
        return fromIntent
    }

    /** Runs the fragment transactions still pending, so the pages are there before the views around them. */
    private fun ensureFragmentManagerReady() {
        supportFragmentManager.executePendingTransactions()
    }

    private fun inflateChannelStub() {
        binding.channelListStub.viewStub?.inflate()
        ensureChannelListLayout()
    }

    private fun onBackButtonClick(any: Any?) {
        instance!!.onBackPressed()
    }

    private fun onChannelButtonClick(any: Any?) {
        showChannelList()
    }

    suspend fun getTvshopToast(product: TvshopProduct) {
        // Runs at most once per activity, since toastShown is set before the request, so a failed
        // request is not retried. It is skipped for products with isCommerceProduct 1, in
        // landscape, on a mobile network without CHECK_LIVE_LTE, and for negative ids.
        if (product.isCommerceProduct == 1 || toastShown || !portrait) {
            return
        }
        if (NetworkChecker.isMobileNetwork(instance) && !PrefStore.get(PrefKey.CHECK_LIVE_LTE, false)) {
            return
        }
        if (product.id.asInt < 0) {
            return
        }
        toastShown = true
        // The same tag names the Throwable passed to the request and the error report.
        val PRODUCT_DETAIL_TOAST = "PRODUCT_DETAIL_TOAST"
        try {
            val productId: TvshopProductId = product.id
            val response = TvshopProductApi.getToast(
                productId,
                Throwable(PRODUCT_DETAIL_TOAST)
            )
            if (response.exposeStatus) {
                val productToast = response.results
                ProductToastNotifier.show(
                    this,
                    HtmlFormatter.toSpannable(productToast.msg),
                    true,
                    productToast.exposeTime
                )
                CoroutineScopeFactory.create().launch {
                    sendToastStat(product, productToast)
                }
            }
        } catch (th: Throwable) {
            ErrorReporter.report(ErrorReporter.buildReport(PRODUCT_DETAIL_TOAST, th))
            ErrorReporter.end(PRODUCT_DETAIL_TOAST)
        }
    }

    private suspend fun sendToastStat(product: TvshopProduct, toast: ProductToast) {
        // entity_id here comes from product.id.toString(), while the liveChannel stat uses
        // id.asInt.
        val map = mapOf(
            "entity_id" to product.id.toString(),
            "live" to "1",
            "type" to toast.type,
            "num" to toast.countNum.toString()
        )
        StatSender.send(StatUrls.itemDetailBoardBuyCountView, map)
    }

    /**
     * Sets up the layout once with this activity and binding; later calls return the cached
     * instance.
     */
    private fun ensureChannelListLayout(): LiveProductChannelListLayout {
        channelListLayout?.let { return it }
        channelListLayout = binding.CHANNEL_LIST
        channelListLayout!!.setUp(instance!!, binding)
        return channelListLayout!!
    }

    companion object {
        /**
         * Shared by all instances. onCreate, initActivity, onPause, onDestroy and
         * setAutoPlayEnabled write it. loadAutoPlayPreference reads LIVE_AUTO_PLAY and falls back
         * to the current value.
         */
        var autoPlayEnabled = true

        fun loadAutoPlayPreference() {
            autoPlayEnabled = PrefStore.get(PrefKey.LIVE_AUTO_PLAY, autoPlayEnabled)
        }

        var portrait = true

        /** Whether the screen shows the page upright (else the video fills the screen). */
        val isPortrait: Boolean get() = portrait

        /**
         * Java callers see this as a static enableAutoPlay(boolean) on the class.
         */
        @JvmStatic
        @JvmName("enableAutoPlay")
        fun setAutoPlayEnabled(enabled: Boolean) {
            autoPlayEnabled = enabled
        }

        /**
         * True in onResume and false in onPause, and true before any instance has run; only this
         * class can write it.
         */
        var resumed = true
            private set

    }

}
