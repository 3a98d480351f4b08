/*
 * Binds one timeline product to a row view. bindViews must run first: it looks up the child views
 * and stores the hosting MainActivity, and every setter dereferences those fields with !!. setData
 * then reads the title, image, ribbon, shop logo, prices, broadcast time, review, card discount
 * and direct-pay flag from the product and writes each into its own view. The divider and info-row
 * height helpers read the resulting visibilities. Click streams on the row and on the alarm toggle
 * open the product, select a matching timeline tab, set or remove alarms and log analytics events.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ToggleButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.home.MainHomeLayout
import com.zalredex.android.subapp.shoppingmoa.customView.product.ProductImageView
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.util.alarm.AlarmFlow

import format.RatingStarSpan
import format.numberShortenText
import format.strikeThrough
import image.ImageLoader
import navigation.ProductNavigator
import timeline.TimelineLayout
import util.dp
import com.zalredex.android.subapp.shoppingmoa.util.log.log
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.invisible
import extension.show

import kotlinx.coroutines.launch

import java.net.URL
import format.formatPrice
import util.toPriceString
import format.formatWon

/**
 * All child view references stay null until bindViews runs.
 */
class TimelineProductItemLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Host that supplies activityScope, string and color resources and the home layout; it is null
     * until bindViews.
     */
    private var activity: MainActivity? = null

    private var directPayBadge: AppCompatImageView? = null
    private var infoDivider: View? = null
    private var infoDivider1: AppCompatImageView? = null
    private var infoDivider2: AppCompatImageView? = null
    private var infoView: View? = null
    private var productImage: ProductImageView? = null
    private var ribbonImage: AppCompatImageView? = null
    private var mallImage: AppCompatImageView? = null
    private var timeText: CustomTextView? = null
    private var titleText: CustomTextView? = null
    private var price1: CustomTextView? = null
    private var price2: CustomTextView? = null
    private var price3: CustomTextView? = null
    private var cardDiscount: CustomTextView? = null
    private var buttonBackground: View? = null
    private var reviewInfo : CustomTextView? = null
    /**
     * Left public while the other views are private; its checked state starts from whether the
     * product has an alarmActionId.
     */
    var timelineProductItemAlarmToggle : ToggleButton? = null

    /**
     * Compares against GONE only, so a view that is INVISIBLE still counts as present. The
     * condition is true just when all three info items are GONE.
     */
    private fun updateInfoDivider() {
        infoDivider!!.show(
                reviewInfo!!.visibility == GONE && cardDiscount!!.visibility == GONE && directPayBadge!!.visibility == GONE
        )
    }

    /**
     * The condition is true when either review or card discount is GONE. For example, a shown
     * review with a hidden discount gives true.
     */
    private fun updateDivider1Visibility() {
        infoDivider1!!.show(
                reviewInfo!!.visibility == GONE || cardDiscount!!.visibility == GONE
        )
    }

    /**
     * The condition is true when the direct pay badge is GONE, or when review and card discount
     * are both GONE. With all three visible it is false.
     */
    private fun updateDivider2Visibility() {
        infoDivider2!!.show(
                (reviewInfo!!.visibility == GONE && cardDiscount!!.visibility == GONE) || directPayBadge!!.visibility == GONE
        )
    }

    // Collapses the info row when review, card discount and direct pay badge are all gone
    private fun updateInfoViewHeight() {
        // The params are mutated and then reassigned to the view, because assigning layoutParams
        // is what makes the view apply the new height.
        val param = (infoView!!.layoutParams as ConstraintLayout.LayoutParams)
        param.height = if(reviewInfo!!.visibility == GONE && cardDiscount!!.visibility == GONE && directPayBadge!!.visibility == GONE) {
            16.dp
        } else {
            34.dp
        }
        infoView!!.layoutParams = param
    }

    /**
     * Resolved on every access rather than cached, so it yields null before bindViews and
     * otherwise follows the activity's current home layout.
     */
    private val homeLayout: MainHomeLayout? get() { return activity?.homeLayout }
    private val timelineLayout: TimelineLayout? get() { return homeLayout?.topTabLayout }

    /**
     * Only broadcasts still in the future get a usable toggle. Past and live items hide it through
     * invisible().
     */
    private fun setItemAlarmToggle(item: TimelineProductItem) {
        val liveStatus = item.product.liveStatusByNow()
        when (liveStatus) {
            LiveStatus.PAST -> {
                timelineProductItemAlarmToggle!!.invisible()
            }
            LiveStatus.LIVE -> {
                timelineProductItemAlarmToggle!!.invisible()
            }
            LiveStatus.FUTURE -> {
                timelineProductItemAlarmToggle!!.show()
                // A non-null alarmActionId means an alarm already exists, so the toggle starts
                // checked.
                timelineProductItemAlarmToggle!!.isChecked = item.product.alarmActionId != null
                // Each click emits the new checked state; unchecked removes the alarm, checked sets it
                timelineProductItemAlarmToggle!!.clicks().map { timelineProductItemAlarmToggle!!.isChecked }.share().run {
                    filter { value -> !value }.subscribe { onRemoveProductAlarm(item.product) }
                    filter { value -> value }.subscribe { onSetProductAlarm(item.product) }
                }
            }
        }
    }

    /**
     * A tap clears earlier recommendation products, opens the product inside a coroutine, selects
     * a timeline tab, and logs a click event.
     */
    private fun setItemClick(item: TimelineProductItem) {
        buttonBackground!!.clicks().subscribe {
            TimelineRepository.clearRecommendProductsPrevious()
            activity!!.activityScope.launch {
                // openProduct suspends within activityScope. When its result has data, the
                // tvshop_product_id extra picks the tab, and a missing extra gives 0.
                val intent = ProductNavigator.openProduct(activity!!, item.product.id, "timeline", null, false).data
                if (intent != null) {
                    val productId = intent.getIntExtra("tvshop_product_id", 0)
                    timelineLayout?.selectTab(tvshopProductId = productId)
                } else {
                    // Without result data, the tab falls back to this item's own product id.
                    timelineLayout?.selectTab(tvshopProductId = item.product.id.asInt)
                }
            }
            // The bundle is built and logged right after launch returns, without waiting for the
            // product screen. liv holds the live status ordinal as text, so the first enum
            // constant gives "0"; a missing category or shop becomes an empty string.
            val params = Bundle().apply {
                putString("liv", item.product.liveStatusByNow().ordinal.toString())
                putString("cat", item.product.category?.nameKorean ?: "")
                putString("sit", item.product.shop?.rawName ?: "")
            }
            HsmoaApplication.analytics.logEvent("timeline_item_click", params)
        }
    }

    private fun setItemImage(imgUrl: URL?, status: SaleStatus) {
        // A null URL is turned into an empty string before it reaches the loader.
        ImageLoader.load(imgUrl?.toString() ?: "", productImage!!)
        productImage!!.saleStatus = status
    }

    private fun setItemReview(reviewCount: Int, reviewScore: Float) {
        // Both count and score must be positive. For example, 12 reviews with score 0 hides the
        // review view.
        if(reviewCount > 0 && reviewScore > 0){
            // The leading space is replaced by the star icon span
            val ss = SpannableStringBuilder("  $reviewScore (${reviewCount.numberShortenText})")
            // The span covers index 0 to 1, only the first of the two leading spaces.
            ss.setSpan(RatingStarSpan(context, R.drawable.star_16_yellow_300), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            reviewInfo!!.text = ss
            reviewInfo!!.show()
        }else{
            reviewInfo!!.hide()
        }
    }

    private fun setItemTime(startTime: String, endTime: String) {
        // For example, 10:30 and 11:30 give "10:30~11:30".
        timeText!!.text = "$startTime~$endTime"
    }

    private fun setItemMallImage(mallType: String) {
        // Matches rawName against every Tvshop constant. An unmatched or empty name clears the
        // image so no earlier logo remains.
        Tvshop.values().firstOrNull { it.rawName == mallType }?.let {
            mallImage!!.setImageResource(it.logoFit20ResId)
        } ?: run {
            mallImage!!.setImageDrawable(null)
        }
    }

    private fun setItemPrice1(item: TimelineProductItem) {
        val originalPrice = item.product.originalPrice
        // The effective price prefers the promotion price and falls back to the regular price.
        val promotionPrice = item.product.promotionInfo?.promotionPrice ?: item.product.price

        with(price1!!) {
            // Color and typeface are reset on every call, so a reused view carries no earlier
            // styling.
            setTextColor(ContextCompat.getColor(activity!!, R.color.gray400))
            typeface = Typeface.DEFAULT
            show()
            // The strikethrough is shown only when the original price is at least 10 and differs
            // from the effective price. For example, 50000 against 39900 shows it, while 39900
            // against 39900 hides it.
            if (originalPrice >= 10 && originalPrice != promotionPrice) {
                text = originalPrice.toLong().toPriceString().strikeThrough()
            } else {
                text = ""
                hide()
            }
        }
    }

    private fun setItemPrice2(item: TimelineProductItem) {
        val promotionPrice = (item.product.promotionInfo?.promotionPrice ?: item.product.price)
        val originalPrice = item.product.originalPrice

        // An effective price below 10 shows a gray consulting text instead of a number, and price3
        // is hidden.
        if (promotionPrice < 10) {
            (price2!!.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topMargin = 10.dp
                price2!!.layoutParams = it
            }
            price2!!.run {
                text = activity!!.getString(R.string.timeline_consulting_text)
                setTextColor(ContextCompat.getColor(activity!!, R.color.gray400))
                // Size, color and margin are set in both branches, so a view that showed the other
                // branch before gets fully restyled.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            }
            price3!!.hide()
        } else {
            (price2!!.layoutParams as ConstraintLayout.LayoutParams).let {
                // The top margin is 10dp when the original price equals the effective price,
                // otherwise 2dp.
                it.topMargin = if(originalPrice == promotionPrice) 10.dp else 2.dp
                price2!!.layoutParams  = it
            }
            price2!!.run {
                // The same effective price goes into price2 through formatPrice and into price3
                // through formatWon, and price3 is shown again after an earlier hide.
                text = promotionPrice.toLong().formatPrice()
                setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            price3!!.run {
                text = promotionPrice.toLong().formatWon()
                setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                show()
            }
        }
    }

    private fun setItemRibbonImage(imgUrl: URL?) {
        // A null URL clears the ribbon so no earlier ribbon stays visible.
        if (imgUrl == null) {
            ribbonImage!!.setImageDrawable(null)
            return
        }
        ImageLoader.load(imgUrl.toString(), ribbonImage)
    }

    private fun setItemTitle(title: String?) {
        titleText!!.text = title
    }

    /**
     * A positive ratio shows the number followed by a string resource suffix, for example 7
     * followed by that suffix. 0 hides the view.
     */
    private fun setTimelineItemCardDiscount(cardDiscount:Int){
        if(cardDiscount > 0){
            this.cardDiscount!!.text = "$cardDiscount${activity!!.getString(R.string.timeline_info_card_discount)}"
            this.cardDiscount!!.show()
        }else{
            this.cardDiscount!!.hide()
        }
    }

    private fun setTimelineItemDirectPay(isDirectPay : Boolean){
        directPayBadge!!.show(isDirectPay)
    }

    /**
     * The "off" toggle event is logged before the removal is launched in activityScope. The
     * Throwable is created up front and passed as errorReport.
     */
    private fun onRemoveProductAlarm(product : TvshopProduct) {
        val params = Bundle().apply {
            putString("typ", "off")
        }
        HsmoaApplication.analytics.logEvent("timeline_alarm_toggle", params)
        activity!!.activityScope.launch {
            AlarmFlow.removeAlarm(activity!!, product = product, from = "timeline", errorReport = Throwable("REMOVE_LIVE_PRODUCT_ALARM"))
        }
    }

    /**
     * The "on" event is logged first, then setAlarm runs in activityScope and its boolean result
     * decides whether the toggle is reverted.
     */
    private fun onSetProductAlarm(product : TvshopProduct) {
        val params = Bundle().apply {
            putString("typ", "on")
        }
        HsmoaApplication.analytics.logEvent("timeline_alarm_toggle", params)
        activity!!.activityScope.launch {
            // Revert the toggle when the alarm could not be set
            if (!AlarmFlow.setAlarm(activity!!, product = product, from = "timeline", errorReport = Throwable("SET_LIVE_PRODUCT_ALARM"))) {
                timelineProductItemAlarmToggle!!.isChecked = false
            }
        }
    }

    fun setData(timelineProductItem: TimelineProductItem) {
        log("setData")
        val productName = timelineProductItem.product.name
        val productImage = timelineProductItem.product.imageUrl
        val ribbonImg = timelineProductItem.product.promotionInfo?.ribbonImg
        val mallType = timelineProductItem.product.shop?.rawName ?: ""
        // Start and end times use the same hour-minute pattern resource.
        val startTime = timelineProductItem.product.startTime.format(R.string.date_format_hh_mm)
        val endTime = timelineProductItem.product.endTime.format(R.string.date_format_hh_mm)
        // Only the first card discount is shown. An empty list gives null, which becomes ratio 0
        // below.
        val cardDiscount = timelineProductItem.product.cardDiscounts.getOrNull(0)

        setItemTitle(productName)
        setItemImage(productImage, timelineProductItem.product.saleStatusByNow())
        setItemRibbonImage(ribbonImg)
        setItemMallImage(mallType)
        setItemPrice1(timelineProductItem)
        setItemPrice2(timelineProductItem)
        setItemTime(startTime, endTime)
        // The alarm toggle and row click subscriptions are attached on every setData call, not
        // once in bindViews.
        setItemAlarmToggle(timelineProductItem)
        setItemClick(timelineProductItem)
        setItemReview(timelineProductItem.product.reviewTotalCount,timelineProductItem.product.reviewAvgSatisfaction)
        setTimelineItemCardDiscount(cardDiscount?.ratio ?: 0)
        // isCommerceProduct is an integer flag, and only the value 1 shows the badge.
        setTimelineItemDirectPay(timelineProductItem.product.isCommerceProduct == 1)

        // These four calls read the visibilities that the review, card discount and direct pay
        // setters have just set, so they must stay after them.
        updateInfoDivider()
        updateDivider1Visibility()
        updateDivider2Visibility()
        updateInfoViewHeight()
    }

    /**
     * Must run before setData. A null activity passes the cast, while any Activity that is not a
     * MainActivity throws ClassCastException.
     */
    fun bindViews(activity: Activity?) {
        log("TimelineProductItemLayout")
        this.activity = activity as MainActivity?
        directPayBadge = findViewById(R.id.timeline_item_direct_pay_badge)
        infoDivider = findViewById(R.id.timeline_item_info_divider)
        infoDivider1 = findViewById(R.id.timeline_item_info_divider_1)
        infoDivider2 = findViewById(R.id.timeline_item_info_divider_2)
        infoView = findViewById(R.id.timeline_item_info_view)
        productImage = findViewById(R.id.timeline_product_item_img)
        ribbonImage = findViewById(R.id.timeline_product_item_ribbon_img)
        mallImage = findViewById(R.id.timeline_product_item_mall_img)
        timeText = findViewById(R.id.timeline_product_item_time)
        titleText = findViewById(R.id.timeline_product_item_title)
        price1 = findViewById(R.id.timeline_product_item_price1)
        price2 = findViewById(R.id.timeline_product_item_price2)
        price3 = findViewById(R.id.timeline_product_item_price3)
        buttonBackground = findViewById(R.id.timeline_product_item_button_background)
        timelineProductItemAlarmToggle = findViewById(R.id.timeline_product_item_alarm_toggle)
        reviewInfo = findViewById(R.id.timeline_item_review_info)
        cardDiscount = findViewById(R.id.timeline_item_card_discount)
        // Clearing text, textOff and textOn leaves the toggle without a label in either state.
        timelineProductItemAlarmToggle?.apply {
            text = null
            textOff = null
            textOn = null
        }
    }


}
