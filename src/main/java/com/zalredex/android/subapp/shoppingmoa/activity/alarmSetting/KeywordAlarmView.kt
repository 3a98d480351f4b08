/*
 * Shows the alarm's keyword as one black, padded line of text, built from a string resource that
 * takes the keyword as its argument.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.alarmSetting

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.R

/** The keyword an alarm is set for. */
class KeywordAlarmView(context: Context, keyword: String) : LinearLayout(context) {
    init {
        // 16 dp turned into pixels: at density 2.0 this gives 32 px on each side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            setTextColor(context.getColor(R.color.black))
            text = context.getString(R.string.alarm_setting_keyword, keyword)
        })
    }
}
