/*
 * Dialog-style activity that pages through a list of mid-popup ads passed in the launching intent.
 * Each of its three buttons logs stats for the ad at the indicator's selected position, then
 * finishes. Stop-today also stores the current time and returns RESULT_CANCELED. Close returns
 * RESULT_CANCELED. Detail returns MID_POPUP_VIEW_DETAIL with an intent. Outside touches and back
 * presses do nothing, so these buttons are the only exits this code provides.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.midPopup

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import io.jalvato.JalvaTo

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MidPopupAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdLogType

import com.jakewharton.rxbinding3.view.clicks

import kotlinx.coroutines.launch

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

import util.PrefStore
import util.StatSender

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import coroutine.CoroutineScopeFactory
import report.ErrorReporter

class MidPopupActivity : BaseActivity() {

    init {
        // Set in init so the type is in place before onCreate runs.
        activityType = BaseActivity.ActivityType.DIALOG
    }

    /**
     * Lazy lookups that must not be read before setContentView in onCreate.
     */
    private val mid_popup_activity_ad_viewpager by lazy { findViewById<MidPopupImageViewPager>(R.id.mid_popup_activity_ad_viewpager) }
    private val mid_popup_activity_stop_today_btn by lazy { findViewById<View>(R.id.mid_popup_activity_stop_today_btn) }
    private val mid_popup_activity_close_btn by lazy { findViewById<View>(R.id.mid_popup_activity_close_btn) }
    private val mid_popup_activity_detail_btn by lazy { findViewById<View>(R.id.mid_popup_activity_detail_btn) }
    private val mid_popup_activity_indicator by lazy { findViewById<MidPopupIndicator>(R.id.midPopupIndicator) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED)

        setContentView(R.layout.mid_popup_activity)

        // Called after setContentView: the dialog window spans full width and wraps its content
        // height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Together with the empty onBackPressed, this makes the three buttons the way to leave.
        setFinishOnTouchOutside(false)

        // Unchecked cast. The caller must put a List of MidPopupAd under this key, otherwise this
        // line throws.
        val ads = intent.getSerializableExtra("moa_ad_list") as List<MidPopupAd>

        mid_popup_activity_ad_viewpager.setData(ads)

        // Subscriptions are not stored or disposed here.
        mid_popup_activity_stop_today_btn.clicks().subscribe {
            onClickStopToday(ads)
        }

        mid_popup_activity_close_btn.clicks().subscribe {
            onClickCloseButton(ads)
        }
        mid_popup_activity_detail_btn.clicks().subscribe {
            onClickDetailButton(ads, Throwable("POPUP_CLICK_DETAIL"))
        }

        // Fire-and-forget: the show stats are sent in a fresh scope and are not awaited.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.midPopupShow)
            JalvaTo.trackEvent("start_popup", "show")
        }
    }

    /**
     * 오늘 하루 보지 않기
     */
    private fun onClickStopToday(ads: List<MidPopupAd>) {
        // The position is read on the main thread at click time. ads[selectedPosition] requires it
        // to be within the list.
        val selectedPosition = mid_popup_activity_indicator.selectedPosition
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.midPopupStopPopupClick, mapOf("ad_id" to ads[selectedPosition].id.toString()))
            JalvaTo.trackEvent("start_popup_stop", "click", null, ads[selectedPosition].id.asInt)
        }
        // Records the moment the user chose to stop the popup for today.
        PrefStore.put(PrefKey.MID_POPUP_NO_NOT_SHOW_TODAY_TIME, BirthDay.now().toMillis())
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * 닫기
     */
    private fun onClickCloseButton(ads: List<MidPopupAd>) {
        val selectedPosition = mid_popup_activity_indicator.selectedPosition
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.midPopupCloseClick, mapOf("ad_id" to ads[selectedPosition].id.toString()))
            JalvaTo.trackEvent("start_popup_close", "click", null, ads[selectedPosition].id.asInt)
        }
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * 자세히보기
     */
    private fun onClickDetailButton(ads: List<MidPopupAd>, throwable: Throwable) {
        // The throwable's message, "POPUP_CLICK_DETAIL", acts as a source tag. It is reported,
        // passed to the coroutine scope and the ad click log, and reported again as text after
        // finish.
        ErrorReporter.report(throwable)
        val vSource = throwable.message ?: ""
        val selectedPosition = mid_popup_activity_indicator.selectedPosition
        val ad = ads[selectedPosition]
        CoroutineScopeFactory.create(vSource).launch {
            MoaAdApi.log(ad.id, MoaAdLogType.CLICK, Throwable(vSource))

            // Rank is 1-based: position 0 is sent as "1".
            StatSender.send(StatUrls.midPopupDetailsClick, mapOf("ad_id" to ad.id.toString(), "rank" to (selectedPosition + 1).toString()))
            JalvaTo.trackEvent("start_popup_details", "click", null, ad.id.asInt)
        }
        val intent = Intent()
        // The ad is attached only when it has a landing URL. Otherwise the result code is still
        // MID_POPUP_VIEW_DETAIL, but the intent carries no ad.
        ad.landingUrl?.let { intent.putExtra("moa_ad", ad) }
        setResult(ResultCode.MID_POPUP_VIEW_DETAIL, intent)
        finish()
        ErrorReporter.report(vSource)
    }

    /**
     * Empty override, so the back key cannot dismiss the popup.
     */
    override fun onBackPressed() {}
}
