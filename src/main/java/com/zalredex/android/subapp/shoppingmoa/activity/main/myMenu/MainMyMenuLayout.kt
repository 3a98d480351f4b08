/*
 * Runs the "my menu" tab of the main activity. It binds the current account into the header and
 * the menu list, then fills the coupon, point, promotion, cart badge, order, delivery and claim
 * sections with coroutines launched in the activity's scope. The constructor observes account
 * changes and activity-info updates, runs the first refresh and registers this layout as a
 * lifecycle observer. The `resumed` flag makes the first onResume skip the refresh that
 * construction already did, and lets later resumes and account changes redraw the sections. The
 * claim and delivery lists each keep one adapter, which takes the first page and every later
 * cursor page.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.myMenu

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import databinding.MymenuOrderPreviewListBinding
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainTabLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.getView
import com.zalredex.android.subapp.shoppingmoa.activity.main.layout.MainFooterLayout
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.Account
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserGrade
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.ClaimStatusSummary
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.DeliveryStatusSummary
import com.zalredex.android.subapp.shoppingmoa.util.rx.bufferUntilResumed
import util.Logger
import util.PrefStore
import util.StatSender
import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import extension.hide
import extension.show
import kotlinx.coroutines.launch
import menu.MyMenuAdapter
import menu.MyMenuItem
import menu.StatusSummaryAdapter
import startup.MyMenuInitializer
import text.HtmlFormatter

/**
 * The scroll view's touch listener never calls performClick, which this lint rule flags.
 */
@SuppressLint("ClickableViewAccessibility")
class MainMyMenuLayout(val activity: MainActivity, override val view: View) : MainTabLayout(view) {

    // Becomes true on the first onResume; afterwards resumes and account changes refresh the layouts
    private var resumed = false
    /**
     * Kept as a field so that setClaimStatusSummaryLayout (first page) and addClaimStatusSummary
     * (later pages) feed the same adapter instance.
     */
    private val claimAdapter = StatusSummaryAdapter(activity)
    /**
     * Shared in the same way between setDeliveryStatusSummaryLayout and addDeliveryStatusSummary.
     */
    private val deliveryAdapter = StatusSummaryAdapter(activity)

    init {
        activity.setCurrentTab(MainActivity.MainTab.MYMENU)
        isSelected = true

        // Observed with the activity as lifecycle owner, so bindAccount rebuilds the header and
        // menu list each time the account value changes.
        UserRepository.account.observe(activity, Observer(::onAccountChanged))
        // The subscription is held in the activity's disposablesOnDestroy, and each emission
        // reruns refreshSections.
        activity.disposablesOnDestroy.add(
                UserRepository.onUpdateActivityInfo.bufferUntilResumed(activity.lifecycle)
                        .subscribe { refreshSections() })

        // `resumed` is still false here, so the account observer does not call refreshLayouts;
        // this direct call fills the sections until the first onResume.
        refreshSections()
        refreshLayouts()
        MyMenuInitializer.initialize()
        activity.lifecycle.addObserver(this)

        getView().findViewById<NestedScrollView>(R.id.scrollView).setOnTouchListener(::onScrollTouch)

        getView().findViewById<MainFooterLayout>(R.id.footerLayout).initLayout(activity)
    }

    /**
     * Waits for the count fetch before touching the badge. A count of 3 shows the badge with "3",
     * and a count of 0 or less hides it.
     */
    private fun setCartBadge() {
        activity.activityScope.launch(activity.exceptionHandler("MYMENU_GET_CART_BADGE")) {
            CartRepository.getCartBadgeCount()
            if(CartRepository.cartProductCount > 0) {
                getView().findViewById<CustomTextView>(R.id.mymenu_header_cart_count).show()
                getView().findViewById<CustomTextView>(R.id.mymenu_header_cart_count).text = CartRepository.cartProductCount.toString()
            } else {
                 getView().findViewById<CustomTextView>(R.id.mymenu_header_cart_count).hide()
            }
        }
    }

    /**
     * Before the first resume only the account is bound; the layout refresh is left to the
     * constructor's call, so it does not run twice.
     */
    private fun onAccountChanged(account: Account?) {
        bindAccount(account)

        if(resumed) {
            refreshLayouts()
        }
    }

    /**
     * A finger landing on the outer scroll view stops any fling of the menu list. Returning false
     * leaves the event unconsumed, so NestedScrollView still scrolls normally.
     */
    private fun onScrollTouch(view: View, event: MotionEvent): Boolean {
        if(event.action == MotionEvent.ACTION_DOWN) {
            getView().findViewById<RecyclerView>(R.id.recyclerView).stopScroll()
        }

        return false
    }

    // Position of the item with the given key, or null when absent
    private fun List<MyMenuItem>.findItemIndex(key: String): Int? {
        // indexOfFirst returns -1 when nothing matches, which takeIf turns into null. With
        // duplicate keys the first match wins.
        return indexOfFirst { it.key == key }.takeIf { it != -1 }
    }

    /**
     * The order of the menu depends on the auth level. An unsigned user gets notice, cs, shipping,
     * [update], setting. A signed user also gets seller_qna right after notice, plus logout at the
     * end. A commerce-verified user also gets order_list, review, refund_account and moapay
     * prepended, giving order_list … moapay, notice, seller_qna, cs, shipping, [update], setting,
     * logout.
     */
    private fun bindAccount(account: Account?) {
        Logger.log("setDataInit $account")

        getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).apply {
            setUserAccountText(account)
            setUserThumbnailImage(account)
            updateUserInfoVisibility()
            updateOrderVisibility()
        }

        val items = mutableListOf(
                MyMenuItem(R.string.mymenu_notice, R.drawable.notification_24_gray_800, WebUrls.myMenuNotice, "notice"),
                MyMenuItem(R.string.mymenu_cs, R.drawable.cs_center_24_gray_800, WebUrls.myMenuHelp, "cs"),
                MyMenuItem(R.string.mymenu_shipping, R.drawable.shipping_agency_24_gray_800, WebUrls.myMenuShipping, "shipping")
        )
        // The update entry appears only when the stored flag is true; a missing flag counts as
        // false.
        if(PrefStore.get(PrefKey.IS_APP_UPDATE, false)) {
            items.add(MyMenuItem(R.string.mymenu_app_update, R.drawable.app_download_24_gray_800, null, "update"))
        }
        items.add(MyMenuItem(R.string.mymenu_setting, R.drawable.setting_24_gray_800, null, "setting"))

        if(UserRepository.userAuth.authLevel != UserGrade.UNSIGNED) {
            items.findItemIndex("notice")?.let {
                items.add(it + 1, MyMenuItem(R.string.mymenu_seller_qna, R.drawable.ask_product_24_gray_800, WebUrls.myMenuSellerQna, "seller_qna"))
            }

            if(UserRepository.userAuth.authLevel == UserGrade.COMMERCE_VERIFIED) {
                items.addAll(0, listOf(
                    MyMenuItem(R.string.mymenu_order_list, R.drawable.order_list_24_gray_800, null, "order_list"),
                    MyMenuItem(R.string.mymenu_review, R.drawable.review_24_gray_800, WebUrls.myMenuReview, "review"),
                    MyMenuItem(R.string.mymenu_refund_account, R.drawable.refund_account_24_gray_800, null, "refund_account"),
                    MyMenuItem(R.string.mymenu_moapay, R.drawable.moapay_24_gray_800, null, "moapay")
                ))
            }
            items.add(MyMenuItem(R.string.mymenu_logout, R.drawable.logout_24_gray_800, null, "logout"))
        }

        // Each bind replaces the list's adapter with a new one built from this list.
        getView().findViewById<RecyclerView>(R.id.recyclerView).adapter = MyMenuAdapter(activity, items)
    }

    /**
     * The coupon, point and promotion loaders return at once for unsigned users, so only the
     * commerce info refresh runs for them.
     */
    private fun refreshSections() {
        getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).refreshCommerceInfo()
        setCouponLayout()
        setPointLayout()
        setPromotionAreaLayout()
    }

    /**
     * The three status summaries load only for commerce-verified users. For everyone else the
     * claim and shipping preview lists are hidden, so data from an earlier account does not stay
     * on screen.
     */
    private fun refreshLayouts() {
        setCartBadge()
        getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).updateOrderVisibility()

        if(UserRepository.userAuth.authLevel == UserGrade.COMMERCE_VERIFIED) {
            setOrderStatusSummaryLayout()
            setDeliveryStatusSummaryLayout()
            setClaimStatusSummaryLayout()
        } else {
            getView().findViewById<View>(R.id.mymenu_claim_preview_list).hide()
            getView().findViewById<View>(R.id.mymenu_shipping_preview_list).hide()
        }
    }

    fun setClaimStatusSummaryLayout() {
        activity.activityScope.launch(activity.exceptionHandler("MYMENU_STATUS_SUMMARY_CLAIM_INIT")) {
            // No cursor is passed here, whereas addClaimStatusSummary passes the previous page's
            // lastId and lastToken.
            UserRepository.reloadStatusSummaryClaim(
                null,
                null,
                Throwable("MYMENU_STATUS_SUMMARY_CLAIM_INIT")
            )

            // Every use of the binding is a safe call, so a null binding skips the title, the
            // adapter and the visibility update.
            val binding = DataBindingUtil.bind<MymenuOrderPreviewListBinding>(getView().findViewById<View>(R.id.mymenu_claim_preview_list))
            binding?.title?.text = HtmlFormatter.toSpannable(activity.getString(R.string.mymenu_claim_preview_title))
            binding?.recyclerView?.adapter = claimAdapter

            // When the repository holds no summary, the list's visibility is left as it was.
            UserRepository.claimStatusSummary?.let {
                claimAdapter.showSummary(it)

                // The preview list's visibility depends on whether the summary has any results; an
                // empty result list leads to show(false).
                binding?.root?.show(it.results.isNotEmpty())
            }

        }
    }

    /**
     * Each of the three benefit loaders calls updateBenefitInfo after its own fetch, so benefit
     * info is recomputed whenever coupons, points or earnable points arrive, in any order.
     */
    fun setCouponLayout() {
        if(UserRepository.userAuth.authLevel == UserGrade.UNSIGNED) {
            return
        }

        activity.activityScope.launch(activity.exceptionHandler("MYMENU_COUPON_AVAILABLE")) {
            CouponRepository.getAvailableCoupon()
            getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).updateCouponCount()
            getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).updateBenefitInfo()
        }
    }

    fun setDeliveryStatusSummaryLayout() {
        activity.activityScope.launch(activity.exceptionHandler("MYMENU_STATUS_SUMMARY_DELIVERY_INIT")) {
            // Works like the claim section but uses the delivery summary, the shipping preview
            // list and deliveryAdapter.
            UserRepository.reloadStatusSummaryDelivery(
                null,
                null,
                Throwable("MYMENU_STATUS_SUMMARY_DELIVERY_INIT")
            )

            val binding = DataBindingUtil.bind<MymenuOrderPreviewListBinding>(getView().findViewById<View>(R.id.mymenu_shipping_preview_list))
            binding?.title?.text = HtmlFormatter.toSpannable(activity.getString(R.string.mymenu_shipping_preview_title))
            binding?.recyclerView?.adapter = deliveryAdapter

            UserRepository.deliveryStatusSummary?.let {
                deliveryAdapter.showSummary(it)

                binding?.root?.show(it.results.isNotEmpty())
            }

        }
    }

    fun setOrderStatusSummaryLayout() {
        // refreshLayouts already limits this call to commerce-verified users, but this public
        // method checks the auth level itself for any other caller.
        if(UserRepository.userAuth.authLevel == UserGrade.UNSIGNED) {
            return
        }

        activity.activityScope.launch(activity.exceptionHandler("MYMENU_STATUS_SUMMARY_ORDER_INIT ")) {
            UserRepository.reloadStatusSummaryOrder(
                Throwable("MYMENU_STATUS_SUMMARY_ORDER_INIT ")
            )

            getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).setUserOrderStatusSummary(UserRepository.orderStatusSummary)
        }
    }

    fun setPointLayout() {
        if(UserRepository.userAuth.authLevel == UserGrade.UNSIGNED) {
            return
        }

        activity.activityScope.launch(activity.exceptionHandler("MYMENU_POINT_BALANCE_AVAILABLE")) {
            PointRepository.getAvailablePoint()
            getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).updatePointBalance()
            getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).updateBenefitInfo()
        }
    }

    fun setPromotionAreaLayout() {
        if(UserRepository.userAuth.authLevel == UserGrade.UNSIGNED) {
            return
        }

        activity.activityScope.launch(activity.exceptionHandler("MYMENU_EARNABLE_POINT_LIST")) {
            PointRepository.getEarnablePointSummary()
            getView().findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).updateBenefitInfo()
        }
    }

    /**
     * Tapping the tab when it is already selected scrolls to the top. Otherwise isSelected must be
     * set before onResume, because onResume returns early when the tab is not selected.
     */
    override fun onTabSelected() {
        getView().findViewById<RecyclerView>(R.id.recyclerView).stopScroll()

        if(isSelected) {
            getView().findViewById<NestedScrollView>(R.id.scrollView).scrollY = 0
        } else {
            isSelected = true
            onResume()
            activity.setCurrentTab(MainActivity.MainTab.MYMENU)
        }

    }


    /**
     * Only logs; isSelected is not changed here.
     */
    override fun onPause() {
        Logger.log("onPause isSelected $isSelected")
    }

    override fun onResume() {
        Logger.log("onResume isSelected $isSelected")

        if(!isSelected) {
            return
        }

        activity.trackScreen("마이메뉴")

        HsmoaApplication.analytics.logEvent("timeline_menu", null)

        // The stat is sent from a scope made by CoroutineScopeFactory, not from activityScope.
        // user_level is the auth level's numeric value as a string.
        CoroutineScopeFactory.create().launch {
            StatSender.send(
                StatUrls.myMenuView, mapOf(
                "user_level" to UserRepository.userAuth.authLevel.authLevel.toString(),
                 "from" to "bottom_tab",
                 "from_compo" to "mymenu"
                )
            )
        }

        reload()
        // The first resume only sets the flag, because construction already refreshed everything.
        // Later resumes refresh the layouts and the coupon, point and promotion sections, but not
        // the commerce info that refreshSections also covers.
        if(resumed) {
            refreshLayouts()
            setCouponLayout()
            setPointLayout()
            setPromotionAreaLayout()
        } else {
            resumed = true
        }

    }

    /**
     * A null summary does nothing. Otherwise the next page is requested from the given summary's
     * cursor, and the adapter is then given the repository's current claim summary.
     */
    fun addClaimStatusSummary(statusSummary: ClaimStatusSummary?) {
        statusSummary?.let {
            activity.activityScope.launch(activity.exceptionHandler("MYMENU_STATUS_SUMMARY_CLAIM_LOAD")) {
                UserRepository.reloadStatusSummaryClaim(
                    it.pageInfo.cursorInfo.lastId,
                    it.pageInfo.cursorInfo.lastToken,
                    Throwable("MYMENU_STATUS_SUMMARY_CLAIM_LOAD")
                )

                claimAdapter.setSummary(UserRepository.claimStatusSummary)
            }
        }
    }

    /**
     * The paged counterpart for deliveries, using the given summary's cursor and deliveryAdapter.
     */
    fun addDeliveryStatusSummary(statusSummary: DeliveryStatusSummary?) {
        statusSummary?.let {
            activity.activityScope.launch(activity.exceptionHandler("MYMENU_STATUS_SUMMARY_DELIVERY_LOAD ")) {
                UserRepository.reloadStatusSummaryDelivery(
                    it.pageInfo.cursorInfo.lastId,
                    it.pageInfo.cursorInfo.lastToken,
                    Throwable("MYMENU_STATUS_SUMMARY_DELIVERY_LOAD ")
                )

                deliveryAdapter.setSummary(UserRepository.deliveryStatusSummary)
            }
        }
    }

    /**
     * Detaches the menu list's adapter; the next bindAccount attaches a new one.
     */
    fun clearAdapter() {
        getView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
    }

    fun reload() {
        // If either reload throws, the coroutine ends in the exception handler and the report call
        // below does not run.
        activity.activityScope.launch(activity.exceptionHandler("MYMENU_GET_USER_ACTIVITY")) {
            // The account reloads only for signed users, while activity info reloads for every
            // user.
            if(UserRepository.userAuth.authLevel != UserGrade.UNSIGNED)
                UserRepository.reloadAccount(Throwable("MYMENU_GET_USER_ACTIVITY"))
            UserRepository.reloadActivityInfo(6, Throwable("MYMENU_GET_USER_ACTIVITY"))
            ErrorReporter.report("MYMENU_GET_USER_ACTIVITY")
        }
    }

    companion object {

    }
}
