/*
 * Opens AlarmSettingActivity for a result under RequestCode.ALARM_SET, with extras for the
 * product, the keyword or a restock alarm. It reads the answer back from the "selected_time" long.
 * All three entry points share pick, which also keeps the screen's isActive flag set while it
 * waits.
 */
package picker

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.alarmSetting.AlarmSettingActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.putExtra
import time.AlarmTime

/**
 * Asks how long before a broadcast (or a keyword's next airing, or a restock) the alarm goes off,
 * in AlarmSettingActivity. Null when the user closes it without choosing.
 */
object AlarmTimePicker {

    /**
     * The product alone marks a broadcast alarm; compare pickReshuffleAlarmTime, which adds a
     * flag.
     */
    suspend fun pickProductAlarmTime(activity: BaseActivity, product: TvshopProduct): AlarmTime? =
        pick(activity, Intent(activity, AlarmSettingActivity::class.java).apply { putExtra("tvshop_product", product) })

    suspend fun pickKeywordAlarmTime(activity: BaseActivity, keyword: String): AlarmTime? =
        pick(activity, Intent(activity, AlarmSettingActivity::class.java).putExtra("keyword", keyword))

    /**
     * The same product extra as above, plus "is_reshuffle_alarm" = true to mark a restock alarm.
     */
    suspend fun pickReshuffleAlarmTime(activity: BaseActivity, product: TvshopProduct): AlarmTime? =
        pick(activity, Intent(activity, AlarmSettingActivity::class.java).apply {
            putExtra("tvshop_product", product)
            putExtra("is_reshuffle_alarm", true)
        })

    /** The screen is marked active from before it starts until it answers (search keeps its text meanwhile). */
    private suspend fun pick(activity: BaseActivity, intent: Intent): AlarmTime? {
        // Set before the screen starts, so the flag already holds when it opens.
        AlarmSettingActivity.isActive = true
        val result = try {
            activity.awaitActivityResult(intent, RequestCode.ALARM_SET)
        } finally {
            AlarmSettingActivity.isActive = false
        }
        // Any answer other than RESULT_OK, such as backing out, gives null.
        if (result.resultCode != Activity.RESULT_OK) return null
        // A missing extra reads as -1 and gives null. Example: 0 gives AlarmTime(0), and -5 gives
        // null.
        return result.intent?.getLongExtra("selected_time", -1)?.takeIf { it >= 0 }?.let(::AlarmTime)
    }
}
