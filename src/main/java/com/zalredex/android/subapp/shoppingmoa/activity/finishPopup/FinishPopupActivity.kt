package com.zalredex.android.subapp.shoppingmoa.activity.finishPopup

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import io.jalvato.JalvaTo
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.FinishPopupAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdImageCache
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdLogType
import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import kotlinx.android.synthetic.main.finish_popup_activity.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import landing.LandingNavigator
import util.NetworkChecker
import util.StatSender
import rating.RatingPrompt
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

class FinishPopupActivity : BaseActivity() {

    init {
        activityType = BaseActivity.ActivityType.DIALOG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holds the current rotation so the popup is not recreated and its image reloaded on
        // rotate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        setContentView(R.layout.finish_popup_activity)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setFinishOnTouchOutside(false)

        // A missing or wrongly typed extra gives null, which shows the default image and skips
        // every per-ad stat.
        val ad = intent.getSerializableExtra("moa_ad") as? FinishPopupAd

        setAdImage(ad)

        finish_popup_activity_ad_image
            .clicks()
            .subscribe {
                onDetailClick(ad, Throwable("POPUP_CLICK_AD"))
            }

        finish_popup_activity_cancel_btn
            .clicks()
            .subscribe {
                cancelPopup(ad)
            }

        finish_popup_activity_finish_btn
            .clicks()
            .subscribe {
                exitPopup(ad)
            }
    }

    /**
     * Back does nothing, so only the buttons or an ad click close the popup.
     */
    override fun onBackPressed() { }

    // 광고를 표시(SHOW)
    private fun setAdImage(ad: FinishPopupAd?) {
        finish_popup_activity_ad_image.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // url에서 비트맵을 가져오거나, 없으면 기본 리소스를 사용
        val bitmap = ad?.imageUrl?.let {
            // Waits for the cache load before the view is shown; a null result falls back to the
            // default drawable.
            runBlocking { MoaAdImageCache.load(it) }
        }
        if (bitmap == null) {
            finish_popup_activity_ad_image.setImageResource(R.drawable.ending_default)
            return
        }

        // 비트맵이 있으면 띄우고, 통계 남김
        val fixedAd = ad!!
        finish_popup_activity_ad_image.setBackgroundColor(fixedAd.backgroundColor)
        finish_popup_activity_ad_image.setImageBitmap(bitmap)

        // SHOW is logged only when the ad image loaded; the default image logs nothing.
        CoroutineScopeFactory.create("POPUP_SHOW").launch {
            MoaAdApi.log(fixedAd.id, MoaAdLogType.SHOW, Throwable("POPUP_SHOW"))
            StatSender.send(StatUrls.finishPopupShow, mapOf("ad_id" to fixedAd.id.toString()))
            JalvaTo.trackEvent("end_popup", "show", null, fixedAd.id.asInt)
        }
    }

    // 취소 클릭
    private fun cancelPopup(ad: FinishPopupAd?) {
        CoroutineScopeFactory.create().launch {
            // 통계
            if (ad != null) {
                StatSender.send(StatUrls.finishPopupCloseClick, mapOf("ad_id" to ad.id.toString()))
                JalvaTo.trackEvent("end_popup_close", "click", null, ad.id.asInt)
            }

            // The exit stat is sent even when there is no ad.
            StatSender.send(StatUrls.exit, mapOf("to" to "cancel"))
        }

        // CANCELED tells the caller the user stayed; exitPopup returns OK instead.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // 광고 클릭
    private fun onDetailClick(ad: FinishPopupAd?, throwable: Throwable) {
        // Without a network the click is ignored and the popup stays open.
        if (!NetworkChecker.isConnected(this)) { return }

        ErrorReporter.report(throwable)

        val errorMsg = throwable.message ?: ""

        // An ad without a landing URL opens the rating prompt instead.
        if (ad?.landingUrl != null) {
            // 클릭 url을 현재 context로 open
            CoroutineScopeFactory.create(errorMsg).launch {
                LandingNavigator.open(this@FinishPopupActivity, ad.landingUrl)
            }

            // 광고 클릭 업데이트
            CoroutineScopeFactory.create(errorMsg).launch {
                MoaAdApi.log(ad.id, MoaAdLogType.CLICK, Throwable(errorMsg))
                StatSender.send(StatUrls.finishPopupContentsClick, mapOf("ad_id" to ad.id.toString()))
                JalvaTo.trackEvent("end_popup_contents", "click", null, ad.id.asInt)
            }

        } else {
            // 별점주기(URL이 없는 광고)
            CoroutineScopeFactory.create(errorMsg).launch {
                RatingPrompt.show(this@FinishPopupActivity)
                StatSender.send(StatUrls.exit, mapOf("to" to "rating"))
            }
        }

        // finish
        finish()
        ErrorReporter.report(errorMsg)
    }

    // 확인 클릭
    private fun exitPopup(ad: FinishPopupAd?) {
        CoroutineScopeFactory.create().launch {
            // 통계
            if (ad != null) {
                StatSender.send(StatUrls.finishPopupExitClick, mapOf("ad_id" to ad.id.toString()))
                JalvaTo.trackEvent("end_popup_exit", "click", null, ad.id.asInt)
            }

            StatSender.send(StatUrls.exit, mapOf("to" to "exit"))
        }

        setResult(Activity.RESULT_OK)
        finish()
    }
}
