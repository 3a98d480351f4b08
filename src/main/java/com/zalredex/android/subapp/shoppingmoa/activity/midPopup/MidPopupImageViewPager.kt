/*
 * Shows a list of MidPopupAd images as a looping carousel inside MidPopupActivity, and records ad
 * impressions and clicks. setData builds an adapter and a page listener that both close over the
 * given list. With two or more ads, the adapter's count is effectively unbounded and every
 * position is mapped back to an ad with modulo. Selecting a page updates MidPopupIndicator and
 * logs a first-time show for that ad. A click logs the click, sets a result intent on the activity
 * and finishes it.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.midPopup

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Scroller

import androidx.lifecycle.LifecycleObserver
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import io.jalvato.JalvaTo

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MidPopupAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdLogType

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import image.ImageLoader

import kotlinx.coroutines.launch

import report.ErrorReporter

import util.NetworkChecker
import util.StatSender


import coroutine.CoroutineScopeFactory
import com.jakewharton.rxbinding3.view.clicks
class MidPopupImageViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs), LifecycleObserver {

    /**
     * This is null when the view is not inflated in a MidPopupActivity, and every use below goes
     * through ?. in that case.
     */
    private val activity : MidPopupActivity? get() = context as? MidPopupActivity
    init {
        activity?.lifecycle?.addObserver(this)
        // Swap the pager's scroller so every page change animates over 600 ms
        try {
            // mScroller is a private ViewPager field, reached by reflection. If anything here
            // fails, the error is reported and the default scroller stays.
            ViewPager::class.java.getDeclaredField("mScroller").let {
                field ->
                field.isAccessible = true
                val mScroller = object : Scroller(context) {
                        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                            // The passed duration is ignored, so both swipes and programmatic page
                            // changes take 600 ms.
                            super.startScroll(startX, startY, dx, dy, 600)
                        }
                    }
                field.set(this, mScroller)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ErrorReporter.report(e)
        }
    }

    fun setData(ads: List<MidPopupAd>) {
        // Dots appear only for two or more ads. With one ad the count is 0 and the indicator is
        // hidden.
        activity?.findViewById<MidPopupIndicator>(R.id.midPopupIndicator)?.count =
            if (ads.size > 1) ads.size else 0
        activity?.findViewById<MidPopupIndicator>(R.id.midPopupIndicator)?.visibility =
            if (ads.size > 1) View.VISIBLE else View.GONE
        adapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // For example, with 3 ads, position 3001 maps to ad index 1.
                val pageIndex = position % ads.size
                val pageView = createPageView(ads[pageIndex], pageIndex)
                container.addView(pageView)
                return pageView
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
            override fun isViewFromObject(view: View, obj: Any): Boolean { return view == obj }
            // With one or zero ads the count is the real size, so no looping happens.
            override fun getCount(): Int { return if (ads.size > 1) Int.MAX_VALUE else ads.size }
        }
        // Removes the listener from any earlier setData, so an old list is never indexed.
        clearOnPageChangeListeners()
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(position: Int) {}
            override fun onPageSelected(position: Int) {
                // For example, with 3 ads, the starting item 3000 gives index 0, so the first ad
                // is selected first.
                val index = position % ads.size
                this@MidPopupImageViewPager.onPageSelected(ads[index], index)
            }
        })
        // Start deep inside the virtual page range so paging works in both directions
        currentItem = ads.size * 1000

        // 한개일 때 최초 호출
        if (ads.size == 1) {
            // With one ad, the starting item 1000 is clamped to page 0, the pager is already
            // there, and no selection event fires.
            onPageSelected(ads[0], 0)
        }
    }

    /**
     * Each page is a new full-size ImageView filled with the ad's background colour behind the
     * image.
     */
    private fun createPageView(moaAd: MidPopupAd, pageIndex: Int) = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER

            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            setBackgroundColor(moaAd.backgroundColor)
            ImageLoader.with(AppContextProvider.context)
                .asDrawable()
                .load("${moaAd.imageUrl}")
                .placeholder(R.drawable.noimg_alpha_big)
                .error(R.drawable.noimg_alpha_big)
                .into(this)

            // The Throwable is never thrown. Its message names the coroutine scope and is passed
            // on to the API log call.
            this@apply.clicks().subscribe { onClickAdImage(moaAd, pageIndex, Throwable("POPUP_CLICK_AD")) }
        }

    private fun onClickAdImage(moaAd: MidPopupAd, pageIndex: Int, exception: Throwable) {
        // While offline, a click is ignored entirely: nothing is logged and the popup stays open.
        if(!NetworkChecker.isConnected(activity)){
            return
        }

        ErrorReporter.report(exception)
        val message = exception.message ?: ""
        // Logging runs in its own coroutine, so the activity finishes below without waiting for
        // it.
        CoroutineScopeFactory.create(message).launch {
            MoaAdApi.log(moaAd.id, MoaAdLogType.CLICK, Throwable(message))

            StatSender.send(
                StatUrls.midPopupContentsShowClick, mapOf(
                    "ad_id" to "${moaAd.id}",
                    "rank" to "${pageIndex + 1}"
                )
            )
            JalvaTo.trackEvent("start_popup_contents", "click", null, moaAd.id.asInt)
        }
        val intent = Intent().apply {
            // The ad is attached only when it has a landing URL. Otherwise the result carries an
            // intent with no extras.
            if (moaAd.landingUrl != null) {
                putExtra("moa_ad", moaAd)
            }
        }
        activity?.setResult(ResultCode.MID_POPUP_VIEW_DETAIL, intent)
        activity?.finish()
        ErrorReporter.end(message)
    }

    private fun onPageSelected(moaAd: MidPopupAd, pageIndex: Int) {
        activity?.findViewById<MidPopupIndicator>(R.id.midPopupIndicator)?.selectedPosition = pageIndex
        // The flag lives on the ad object, so revisiting the same ad in the loop logs SHOW only
        // once.
        if (!moaAd.isAlreadyExposed) {
            moaAd.isAlreadyExposed = true
            val name = "POPUP_LOG_SHOWING_FIRST_AD"
            CoroutineScopeFactory.create(name).launch {
                MoaAdApi.log(moaAd.id, MoaAdLogType.SHOW, Throwable(name))
                StatSender.send(
                    StatUrls.midPopupContentsShow, mapOf(
                    "ad_id" to "${moaAd.id}",
                    "rank" to "${pageIndex + 1}"
                ))
            }
        }
    }

}
