/*
 * Shows a dialog-style screen where the user picks how long before an alarm fires, for either a
 * TV-shop product or a keyword. The intent extras decide which alarm view is added to the group
 * layout, and a TV-shop product takes precedence when both extras are present. The result defaults
 * to canceled. Apply, while a network connection exists, records that an alarm was set and returns
 * the chosen delay in milliseconds as "selected_time" with RESULT_OK.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.alarmSetting

import time.minutes
import time.hours
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomRadioButton
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.getTvshopProductExtra


import time.AlarmTime
import util.NetworkChecker
import util.PrefStore

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.jakewharton.rxbinding3.view.clicks

class AlarmSettingActivity : BaseActivity() {
  companion object {
    @JvmField
    var isActive = false
  }

  val viewCache: MutableMap<Int, View?> = mutableMapOf()

  private val selectedTime: AlarmTime
    get() {
      // The first checked button in this order decides the delay, and no selection falls back to
      // zero minutes.
      return when {
        (getCachedView(R.id.timeNowRadioView) as CustomRadioButton).isChecked -> minutes(0)
        (getCachedView(R.id.time5mRadioView) as CustomRadioButton).isChecked -> minutes(5)
        (getCachedView(R.id.time30mRadioView) as CustomRadioButton).isChecked -> minutes(30)
        (getCachedView(R.id.time1hRadioView) as CustomRadioButton).isChecked -> hours(1)
        (getCachedView(R.id.time24hRadioView) as CustomRadioButton).isChecked -> hours(24)
        else -> minutes(0)
      }
    }

  init {
    // This is set in init so it is already in place when super.onCreate runs.
    activityType = BaseActivity.ActivityType.DIALOG
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // This locks the screen to the orientation in effect when the dialog opens.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED)

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
    setContentView(R.layout.alarm_setting_activity)

    (getCachedView(R.id.alarm_setting_activity_close_btn) as AppCompatImageView).clicks().subscribe {
      onCloseClick(it)
    }
    (getCachedView(R.id.alarm_setting_activity_apply_btn) as CustomTextView).clicks().subscribe {
      onApplyClick(it)
    }

    val isReshuffleAlarm = intent.getBooleanExtra("is_reshuffle_alarm", false)

    if (intent.hasExtra("tvshop_product")) {
      // The assertion throws if the extra exists but cannot be read back as a product.
      val tvshopProduct = intent.getTvshopProductExtra("tvshop_product")!!
      (getCachedView(R.id.alarmSettingGroupLayout) as FrameLayout).addView(TvshopAlarmView(this, tvshopProduct, isReshuffleAlarm))
    } else if (intent.hasExtra("keyword")) {
      val keyword = intent.getStringExtra("keyword")
      (getCachedView(R.id.alarmSettingGroupLayout) as FrameLayout).addView(KeywordAlarmView(this, keyword ?: ""))
    }
    // Setting this up front means closing, pressing back, or applying without a network all return
    // a canceled result.
    setResult(RESULT_CANCELED)
  }

  private fun onCloseClick(click: Any?) {
    finish()
  }

  private fun onApplyClick(click: Any?) {
    if (!NetworkChecker.isConnected(this)) {
      // Without a connection the tap is ignored, the dialog stays open, and nothing is stored.
      return
    }

    PrefStore.put(PrefKey.IS_ALARM_SETTING, true)

    val resultIntent = Intent()
    resultIntent.putExtra("selected_time", selectedTime.toMillis())
    setResult(RESULT_OK, resultIntent)
    finish()
  }

  fun getCachedView(resId: Int): View? {
    // Lookups that return null are not cached, so a later call tries findViewById again.
    var view = viewCache[resId]
    if (view == null) {
      view = findViewById(resId)
      if (view != null) {
        viewCache[resId] = view
      }
    }
    return view
  }
}
