/*
 * Runs a one-time Lottie coachmark. On the real server it shows only while the ALARM_COACHMARK_NEW
 * preference is still true, and on other servers it shows on every init. init clears the flag,
 * then launches a job on the hosting BaseActivity's scope that waits, fades in, plays, waits again
 * and hides. A click cancels that job and hides the view at once.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import time.AlarmTime
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.jakewharton.rxbinding3.view.clicks
import viewutil.fadeIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.Logger
import util.PrefStore
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import extension.show
import extension.hide

public class NormalProductDetailAlarmCoachmarkView(context: Context?, attrs: AttributeSet?) : LottieAnimationView(context, attrs) {

    /**
     * Stays null when the context is not a BaseActivity or its activityScope is null, and in that
     * case the view is shown without the timed fade and auto-hide.
     */
    var showingJob : Job? = null

    fun init() {
        val isRealServer = ApiUrls.isRealServer
        Logger.log("initAlarmCoachMark isRealServer $isRealServer")
        if (isRealServer && !PrefStore.get(PrefKey.ALARM_COACHMARK_NEW, true)) {
            hide()
            return
        }

        // Cleared before anything is shown, so a later init on the real server hides the view even
        // if this showing never finished.
        PrefStore.put(PrefKey.ALARM_COACHMARK_NEW, false)

        show()
        clicks().subscribe(this@NormalProductDetailAlarmCoachmarkView::dismissOnClick)

        showingJob = (context as? BaseActivity)?.run {
            activityScope?.launch(exceptionHandler("")) {

                // The view is made visible first and then stays unanimated until this delay ends
                // and the fade-in starts.
                delay(AlarmTime(300).millis)
                this@NormalProductDetailAlarmCoachmarkView.fadeIn()

                this@NormalProductDetailAlarmCoachmarkView.playAnimation()

                // The animation plays for this second delay and then stops, leaving the view
                // hidden.
                delay(AlarmTime(5000).millis)

                this@NormalProductDetailAlarmCoachmarkView.cancelAnimation()
                this@NormalProductDetailAlarmCoachmarkView.hide()
            }
        }
    }

    // 리스너들
    private fun dismissOnClick(event: Any?) {
        // Cancelling stops the pending delays, so the timed fade-in and hide never run after a
        // dismissal.
        showingJob?.cancel()
        cancelAnimation()
        hide()
        // Keeps the hidden view from taking further clicks.
        isClickable = false
    }
}
