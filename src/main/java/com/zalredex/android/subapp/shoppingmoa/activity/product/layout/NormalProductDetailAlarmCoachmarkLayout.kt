/*
 * A layout that shows a coachmark overlay. On the real server it appears only until the
 * ALARM_COACHMARK_NEW preference has been cleared; on other servers it shows on every init. While
 * it is shown, its two child images start hidden. A HideCoachmarkRunnable is posted for 300 ms
 * later, and taps go to a CloseClickConsumer. close lets callers dismiss it through the same click
 * path as a user tap.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import util.PrefStore
import util.Logger
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks

class NormalProductDetailAlarmCoachmarkLayout(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val className = NormalProductDetailAlarmCoachmarkLayout::class.java.canonicalName


    fun close(): Boolean {
        if (visibility == View.VISIBLE) {
            // This fakes a tap so the close handling runs. Returning true tells the caller the
            // overlay was visible and has been handled.
            performClick()
            return true
        }
        return false
    }

    fun init() {
        Logger.i(className + " " + "initAlarmCoachMark isRealServer ${ApiUrls.isRealServer}")
        // The preference defaults to true. The first init on the real server therefore shows the
        // overlay, and any later init hides it.
        if (ApiUrls.isRealServer && !PrefStore.get(PrefKey.ALARM_COACHMARK_NEW, true)) {
            visibility = View.GONE
            return
        }

        // The flag is cleared before showing, so the coachmark counts as seen even if it is never
        // closed.
        PrefStore.put(PrefKey.ALARM_COACHMARK_NEW, false)
        visibility = View.VISIBLE

        // Both children are looked up from this layout, so init must run after they are inflated.
        val alarmView = findViewById<ImageView>(ViewIds.normal_product_detail_alarm_coachmark_alarm)
        alarmView.visibility = View.GONE

        val noticeView = findViewById<ImageView>(ViewIds.normal_product_detail_alarm_coachmark_notice)
        noticeView.visibility = View.GONE

        postDelayed(HideCoachmarkRunnable(this@NormalProductDetailAlarmCoachmarkLayout), 300)

        ViewClicks.singleClicks(this@NormalProductDetailAlarmCoachmarkLayout).subscribe(CloseClickConsumer(this@NormalProductDetailAlarmCoachmarkLayout))
    }
}
