/*
 * Shows the account header of the my-menu screen inside MainActivity: greeting, profile image,
 * order and claim counters, coupon and point totals, and a promotion or review entry, all read
 * from the UserRepository, PointRepository and CouponRepository singletons and keyed mainly on the
 * user's auth level. The init block draws the first state and wires the click handlers. After
 * that, MainActivity's code is expected to call the public set/update/refresh methods when data
 * changes, and onAttachedToWindow re-applies visibility. Each click handler sends its stat in a
 * fresh coroutine scope and opens its screen through the activity.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.myMenu

import com.zalredex.android.subapp.shoppingmoa.GlideApp
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.list.OrderListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.point.PointListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.profile.ProfileKakaoValidateActivity
import com.zalredex.android.subapp.shoppingmoa.activity.profile.ProfilePwValidateActivity
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.Account
import com.zalredex.android.subapp.shoppingmoa.data.model.user.HsmoaAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserGrade
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.OrderStatusSummary

import com.jakewharton.rxbinding3.view.clicks

import java.net.URL

import kotlinx.coroutines.launch

import databinding.MymenuUserAccountBinding

import util.StatSender

import coroutine.CoroutineScopeFactory


import web.openWebView

import image.ImageLoader

import login.startLoginFlow
import extension.show
import extension.hide
import util.dp
import text.HtmlFormatter
import format.formatPrice

/**
 * Must be inflated from XML with a MainActivity context, because the two-argument constructor is
 * the only one and the context is cast at construction.
 */
class MyMenuUserAccountLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * The cast throws ClassCastException when the view is created under any context other than
     * MainActivity.
     */
    val activity = context as MainActivity
    /**
     * Inflating with attachToParent true makes the binding's views direct children of this
     * ConstraintLayout.
     */
    val binding = MymenuUserAccountBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.apply {
            // Rendering comes before the click wiring, so the header already matches the current
            // account and auth level when it first shows.
            setUserAccountText(UserRepository.account.value)
            setUserThumbnailImage(UserRepository.account.value)
            updateUserInfoVisibility()
            updateOrderVisibility()
            updatePromotionIcon()

            // Both the login text and the name layout are always clickable; the handlers
            // themselves check the auth level, so each one acts for only one side of
            // signed/unsigned.
            mymenuUserAccountText2.clicks().subscribe { onLoginClick() }
            mymenuUserNameLayout.clicks().subscribe { onProfileClick() }
            mymenuUserOrderLayout.clicks().subscribe { onOrderListClick() }
            mymenuUserMoapayTooltipButton.clicks().subscribe { showMoapayTooltip() }
            mymenuUserMoapayTooltipCancelButton.clicks().subscribe { hideMoapayTooltip() }

            mymenuUserRecentlyLayout.clicks().subscribe { onRecentlyClick() }
            mymenuUserLikeLayout.clicks().subscribe { onLikeClick() }
            mymenuUserPromotionLayout.clicks().subscribe { onPromotionClick() }

            // 쿠폰
            mymenuUserCouponInfo.clicks().subscribe { onCouponClick() }

            // 포인트 내역
            mymenuUserPointInfo.clicks().subscribe { onPointInfoClick() }

            // Every order count starts at a gray zero until setUserOrderStatusSummary supplies real
            // values.
            resetOrderCounts()
        }
    }

    private fun onProfileClick() {
        // Unsigned users get no profile screen from this tap; they reach login through the account
        // text handler instead.
        if(UserRepository.userAuth.authLevel == UserGrade.UNSIGNED) return

        // The stat goes out in its own scope, so starting the activity below never waits on it.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.myMenuProfileClick)
        }
        val intent = Intent()
        (if (UserRepository.account.value is HsmoaAccount) {
            intent.setClass(activity, ProfilePwValidateActivity::class.java)
        } else {
            intent.setClass(activity, ProfileKakaoValidateActivity::class.java)
        }).putExtra("from", "mymenu")
            .putExtra("from_compo", "profile")
        // The outcome comes back to MainActivity under RequestCode.MANAGE_ACCOUNT.
        activity.startActivityForResult(intent, RequestCode.MANAGE_ACCOUNT)
    }

    private fun onPointInfoClick() {
        CoroutineScopeFactory.create().launch {
            // With no balance loaded, Kotlin's toString on null sends the text "null" as
            // holding_point.
            val holdingPoint = PointRepository.pointBalanceAvailable?.available.toString()
            StatSender.send(StatUrls.myMenuPointClick, mapOf("holding_point" to holdingPoint))
        }
        val intent = Intent(activity, PointListActivity::class.java).apply {
            putExtra("from", "mymenu")
            putExtra("sfrom", activity.screenName)
        }
        activity.startActivity(intent)

    }

    private fun onOrderListClick() {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.myMenuOrderListClick)
        }
        val intent = Intent()
        intent.setClass(activity, OrderListActivity::class.java)
        intent.putExtra("from", "mymenu")
        intent.putExtra("sfrom", activity.screenName)
        activity.startActivity(intent)
    }


    private fun showMoapayTooltip() {
        binding.mymenuUserMoapayTooltipLayout.show()
    }

    private fun hideMoapayTooltip() {
        binding.mymenuUserMoapayTooltipLayout.hide()
    }

    private fun onRecentlyClick() {
        // Opening the web view is bound to the activity's scope, while the stat uses an
        // independent scope, so the two run separately.
        activity.activityScope.launch { activity.openWebView(WebUrls.myMenuVisit, "mymenu") }
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.myMenuRecentViewBtnClick)
        }
    }

    private fun onLikeClick() {
        activity.activityScope.launch { activity.openWebView(WebUrls.myMenuLike, "mymenu") }
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.myMenuLikeBtnClick)
        }
    }

    private fun onPromotionClick() {
        // For COMMERCE_SIGNED, the landing URL comes from the earnable-point summary. If that
        // URL's path equals the daily-deals path, the stat is "commerce"; any other path gives
        // "etc"; with no summary or no landingUrl it falls back to dailyDeals, also "commerce". A
        // malformed landingUrl makes URL() throw MalformedURLException.
        val userAuth = UserRepository.userAuth.authLevel
        when (userAuth) {
            UserGrade.COMMERCE_SIGNED -> {
                val url = PointRepository.earnablePointSummary?.salesPromotionArea?.landingUrl?.let {
                    URL(it)
                } ?: WebUrls.dailyDeals
                val stat = if (url.path == WebUrls.dailyDeals.path) "commerce" else "etc"
                goToPromotionPage(url, stat)
            }
            UserGrade.COMMERCE_VERIFIED -> goToPromotionPage(WebUrls.myMenuReview, "review")
            else -> goToPromotionPage(WebUrls.dailyDeals, "commerce")
        }
    }

    private fun onCouponClick() {
        CoroutineScopeFactory.create().launch {
            // couponTotal is sent as is, which can be -1; updateCouponCount treats that value as
            // unknown.
            val holdingCoupon = CouponRepository.couponTotal.toString()
            StatSender.send(StatUrls.myMenuCouponClick, mapOf("holding_coupon" to holdingCoupon))
        }
        activity.activityScope.launch { activity.openWebView(WebUrls.myMenuCoupon, "mymenu") }
    }


    /**
     * A count above zero is drawn in black; zero or any negative count is drawn in gray400.
     */
    private fun setOrderCountText(view : CustomTextView, count : Int) {
        view.text = count.toString()
        if(count > 0) {
            view.setTextColor(ContextCompat.getColor(activity, R.color.black))
        } else {
            view.setTextColor(ContextCompat.getColor(activity, R.color.gray400))
        }
    }

    private fun onLoginClick() {
        // The reverse of the profile guard: only an unsigned user starts the login flow.
        if(UserRepository.userAuth.authLevel != UserGrade.UNSIGNED) return
        CoroutineScopeFactory.create().launch {
            StatSender.sendLoginStat(activity.screenName, "join", null, null)
            StatSender.send(StatUrls.myMenuLoginClick)
        }
        activity.activityScope.launch {
            startLoginFlow(activity, "mymenu", 14)
        }
    }

    /**
     * The stat parameter is named "url" but carries the type label ("commerce", "etc" or
     * "review"), not the address.
     */
    fun goToPromotionPage(url: URL, type: String) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.myMenuPromotionClick, mapOf("url" to type))
        }

        activity.activityScope.launch { activity.openWebView(url, "mymenu") }
    }

    /**
     * Only COMMERCE_VERIFIED gets the review icon and title; every other level gets daily deals,
     * with the count hidden. For reviewers the count's visibility is left to updateBenefitInfo.
     */
    fun updatePromotionIcon() {
        binding.apply {
            val isReview = UserRepository.userAuth.authLevel == UserGrade.COMMERCE_VERIFIED
            mymenuUserIcon.setImageResource(if(isReview) R.drawable.review_24_gray_800 else R.drawable.thrifty_shopping_24_gray_800)
            mymenuUserPromotionTitle.setText(if(isReview) R.string.mymenu_user_review_title else R.string.mymenu_user_daily_deals_title)
            if(!isReview) {  mymenuUserPromotionCount.hide() }
        }
    }

    /**
     * Sets all eight counters, delivery and claim alike, to a gray 0.
     */
    fun resetOrderCounts() {
        binding.run {
            setOrderCountText(mymenuOrderPaymentText, 0)
            setOrderCountText(mymenuOrderDeliveryReadyText, 0)
            setOrderCountText(mymenuOrderDeliveryStartText, 0)
            setOrderCountText(mymenuOrderDeliveryText, 0)
            setOrderCountText(mymenuOrderDeliveryEndText, 0)
            setOrderCountText(mymenuOrderCancelText, 0)
            setOrderCountText(mymenuOrderReturnText, 0)
            setOrderCountText(mymenuOrderExchangeText, 0)
        }
    }

    /**
     * Hides the coachmark every time; for COMMERCE_SIGNED, updateBenefitInfo can show it again.
     * The spacer's top margin is 21dp when unsigned and 1dp otherwise, and assigning layoutParams
     * back makes the view apply the new margin. Coupon and point values are refreshed only for
     * signed users.
     */
    fun refreshCommerceInfo() {
        val isUnsigned = UserRepository.userAuth.authLevel == UserGrade.UNSIGNED
        binding.apply {
            mymenuUserPromotionCoachmarkLayout.hide()
            mymenuUserCommerceInfo1Layout.hide(isUnsigned)
            mymenuUserCommerceInfoDivider.hide(isUnsigned)
            mymenuUserCommerceInfoDividerSpace.let {
                val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = (if(isUnsigned) 21 else 1).dp
                it.layoutParams = lp
            }
        }
        updatePromotionIcon()
        if(!isUnsigned) {
           updateCouponCount()
            updatePointBalance()
        }
    }

    fun updateCouponCount() {
        // Example: couponTotal 3 gives a bold formatted "3" followed by a normal-weight "장";
        // couponTotal -1 gives a bold "- " before "장".
        val formattedCount = if(CouponRepository.couponTotal > -1) CouponRepository.couponTotal.formatPrice() else "- "
        val ssb = HtmlFormatter.appendSpan(
            HtmlFormatter.appendSpan(SpannableStringBuilder(), formattedCount, StyleSpan(Typeface.BOLD)),
            "장", StyleSpan(Typeface.NORMAL))
        binding.mymenuUserCouponCount.text = ssb
    }

    fun updateUserInfoVisibility() {
        binding.apply {
            val isLoggedIn = UserRepository.userAuth.authLevel != UserGrade.UNSIGNED
            mymenuThumbnailImage.show(isLoggedIn)
            mymenuUserInfoButton.show(isLoggedIn)
        }
    }

    fun updateOrderVisibility() {
        binding.apply {
            val isVisible = UserRepository.userAuth.authLevel == UserGrade.COMMERCE_VERIFIED
            mymenuUserOrderDivider.show(isVisible)
            mymenuUserOrderLayout.show(isVisible)
            mymenuUserOrderClaimCountDivider.show(isVisible)
            mymenuUserOrderClaimCountLayout.show(isVisible)
        }
    }

    fun updatePointBalance() {
        // A null balance shows the text "-원"; otherwise the numeric value is handed to the view's
        // price property as a Long.
        val balance  = PointRepository.pointBalanceAvailable?.available
        binding.mymenuUserPointPrice.run {
            if(balance != null) price = balance.toLong() else text = "-원"
        }
    }

    /**
     * Fills the promotion area from the already loaded repository values and changes nothing for
     * unsigned users.
     */
    fun updateBenefitInfo() {
        val authLevel = UserRepository.userAuth.authLevel
        val couponCount = CouponRepository.couponTotal
        val balance = PointRepository.pointBalanceAvailable
        val promotion = PointRepository.earnablePointSummary
        when(authLevel) {
            UserGrade.COMMERCE_SIGNED -> {
                // The COMMERCE_SIGNED view changes only when both the balance and the earnable
                // summary are loaded; if either is missing, the labels set by updatePromotionIcon
                // remain.
                if(balance != null && promotion != null) {
                    promotion.salesPromotionArea.apply {
                        ImageLoader.load(imageUrl,binding.mymenuUserIcon)
                        binding.mymenuUserPromotionTitle.text = title
                        // Chosen in order. Coupons and points both positive give the combined
                        // coupon-and-point string; coupons only give the coupon string; points
                        // only give noneZeroDescription; neither gives zeroDescription. Example:
                        // couponCount 2 and available 0 show the coupon string, and couponCount -1
                        // counts as no coupons.
                        binding.mymenuUserCoachmark.coachmarkText.text =
                        if(couponCount > 0 && balance.available > 0) activity.getString(R.string.mymenu_user_coupon_point_buy)
                        else if(couponCount > 0) activity.getString(R.string.mymenu_user_coupon_buy)
                        else if(balance.available > 0) noneZeroDescription
                        else zeroDescription

                        // For signed users the coachmark replaces the numeric count.
                        binding.mymenuUserPromotionCoachmarkLayout.show()
                        binding.mymenuUserPromotionCount.hide()
                    }

                }
            }
            // For reviewers, the count badge takes pointReviewCount > 0 as its show flag and the
            // coachmark takes totalReviewPoint > 0; the coachmark text embeds the formatted total.
            UserGrade.COMMERCE_VERIFIED -> {
                PointRepository.earnablePointSummary?.let { safePromotion ->
                    binding.mymenuUserPromotionCount.text = safePromotion.pointReviewCount.toString()
                    binding.mymenuUserPromotionCount.show(safePromotion.pointReviewCount > 0)
                    binding.mymenuUserPromotionTitle.text = activity.getString(R.string.mymenu_user_review_title)
                    binding.mymenuUserPromotionCoachmarkLayout.show(safePromotion.totalReviewPoint > 0)
                    binding.mymenuUserCoachmark.coachmarkText.text = HtmlFormatter.toSpannable(activity.getString(R.string.mymenu_user_review_badge, safePromotion.totalReviewPoint.formatPrice()))
                }
            }
            else -> {

            }
        }

    }


    /**
     * The auth level may have changed while the view was detached, so both visibility groups are
     * recomputed on every attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateUserInfoVisibility()
        updateOrderVisibility()
    }


    /**
     * Picks the texts, background and Kakao icon from the auth level and account type, then writes
     * all four views together, so no view keeps a value from an earlier state.
     */
    fun setUserAccountText(account : Account?) {
        var accountText1 = SpannableStringBuilder()
        var accountText2 = ""
        var resId: Int
        var visible = View.GONE
        // An unsigned user gets the login prompt and button label, a transparent background and no
        // login icon.
        if(UserRepository.userAuth.authLevel == UserGrade.UNSIGNED) {
            accountText1 = HtmlFormatter.toSpannable(activity.getString(R.string.mymenu_login_text_1))
            accountText2 = activity.getString(R.string.mymenu_login_button)
            resId = R.drawable.white_transparent_radius_18dp
        } else {
            // The name falls back to "고객" and gets "님" appended. The bold range ends at length −
            // 1, one short of the full string. Example: a null name gives "고객님" with an end index
            // of 2.
            if(account is HsmoaAccount) {
                val nickname = (account.name ?: "고객") + "님"
                accountText1 = HtmlFormatter.applyBoldSpan(nickname, 0, nickname.length -1)
                accountText2 = account.email ?: ""
                resId = R.drawable.white_19_radius_18dp
            } else {
                val nickname = (account?.name ?: "고객") + "님"
                accountText1 = HtmlFormatter.applyBoldSpan(nickname, 0, nickname.length -1)
                accountText2 = activity.getString(R.string.mymenu_user_account_kakao)
                visible = View.VISIBLE
                resId = R.drawable.white_19_radius_18dp
            }
        }
        binding.mymenuUserAccountText.text = accountText1
        binding.mymenuUserAccountText2.text = accountText2
        binding.mymenuUserBackground.setBackgroundResource(resId)
        binding.mymenuUserLoginIcon.visibility = visible
    }

    fun setUserOrderStatusSummary(status : OrderStatusSummary?) {
        // The tooltip text is reset from resources every time a summary arrives.
        binding.mymenuMoapayTooltipText.text = HtmlFormatter.getResString(R.string.mymenu_moapay_tooltip_text)
        // Each counter takes the value of the first entry whose key matches its fixed status
        // string exactly. A null status, a null list or a missing key all give a gray 0. Example:
        // an entry for the in-transit key with value 2 shows a black "2".
        val deliveryResult = status?.deliveryResult
        binding.mymenuOrderPaymentText.run {
            setOrderCountText(this, deliveryResult?.find { it.key == "주문접수"}?.value ?: 0)
        }
        binding.mymenuOrderDeliveryReadyText.run {
            setOrderCountText(this, deliveryResult?.find { it.key == "발송준비"}?.value ?: 0)
        }
        binding.mymenuOrderDeliveryStartText.run {
            setOrderCountText(this, deliveryResult?.find { list -> list.key == "배송시작"}?.value ?: 0)
        }
        binding.mymenuOrderDeliveryText.run {
            setOrderCountText(this, deliveryResult?.find { list -> list.key == "배송중"}?.value ?: 0)
        }
        binding.mymenuOrderDeliveryEndText.run {
            setOrderCountText(this, deliveryResult?.find { list -> list.key == "배송완료"}?.value ?: 0)
        }

        // Cancel, return and exchange counts come from claimResult and use the same lookup and
        // zero fallback.
        val claimResult = status?.claimResult
        binding.mymenuOrderCancelText.run {
            setOrderCountText(this, claimResult?.find { list -> list.key == "취소"}?.value ?: 0)
        }
        binding.mymenuOrderReturnText.run {
            setOrderCountText(this, claimResult?.find { list -> list.key == "반품"}?.value ?: 0)
        }
        binding.mymenuOrderExchangeText.run {
            setOrderCountText(this, claimResult?.find { list -> list.key == "교환"}?.value ?: 0)
        }
    }

    /**
     * Unsigned users trigger no load, so the image view keeps whatever it last showed; elsewhere,
     * updateUserInfoVisibility controls whether it is shown. The image is circle-cropped, and the
     * default user icon is used both while loading and when loading fails.
     */
    fun setUserThumbnailImage(account: Account?) {
        if(UserRepository.userAuth.authLevel != UserGrade.UNSIGNED) {
            GlideApp.with(context).asDrawable().load(account?.profileImageUrl.toString())
                .circleCrop()
                .placeholder(R.drawable.myprofile_icon_user)
                .error(R.drawable.myprofile_icon_user)
                .into(binding.mymenuThumbnailImage)
        }
    }
}
