/*
 * Sets and removes a broadcast alarm from the schedule list, checking both the server's record and
 * the row's toggle. The test scrolls until a row shows an alarm toggle and reads that row's
 * product from the adapter. It then sets a 30-minute alarm through AlarmSettingActivity and
 * removes it with a second tap. The product's alarmActionId links the two halves: it is set once
 * the alarm exists and back to null once it is removed.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.view.View
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.alarmSetting.AlarmSettingActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.main.tap
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A broadcast alarm set and removed from its row of the schedule. */
@RunWith(RobolectricTestRunner::class)
class TimelineAlarmTest {

    @Test
    fun anAlarmIsSetWithItsTimeAndRemovedFromTheScheduleRow() {
        val (host, main) = startMainScreen()
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)
        // Each round returns the first laid-out row with a shown toggle. Otherwise it scrolls 300
        // px and returns null, so runUntil tries again.
        val row = host.runUntil {
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<View>(R.id.timeline_product_item_alarm_toggle)?.isShown == true }
                ?: run { list.scrollBy(0, 300); null }
        }
        // Maps the row back to its item by adapter position; the cast requires a toggle row to
        // hold a TimelineProductItem.
        val product = ((list.adapter as TimelineAdapter).items[list.getChildAdapterPosition(row)] as TimelineProductItem).product
        val toggle = row.findViewById<ToggleButton>(R.id.timeline_product_item_alarm_toggle)

        // The first tap opens the time picker instead of setting the alarm at once.
        toggle.tap()
        val picker = host.waitFor<AlarmSettingActivity>()
        picker.findViewById<View>(R.id.time30mRadioView).performClick()
        picker.findViewById<View>(R.id.alarm_setting_activity_apply_btn).performClick()
        // deliverResult hands the picker's choice to main, which then registers the alarm.
        host.deliverResult(picker, main)

        val server = StandInApp.server
        val user = server.accounts.user(UserRepository.userToken.asString)!!
        // singleOrNull keeps waiting until the user has exactly one alarm.
        val alarm = host.runUntil { server.alarms.of(user.id).singleOrNull() }
        assertEquals(product.id.asInt, alarm.broadcast.id)
        assertEquals(30, alarm.minutes)
        // Waits for both the action id and the checked toggle.
        host.runUntil { product.alarmActionId?.takeIf { toggle.isChecked } }

        // The second tap removes the alarm; the final assert checks that no open
        // AlarmSettingActivity came with it.
        toggle.tap()
        host.runUntil { server.alarms.of(user.id).takeIf { it.isEmpty() } }
        host.runUntil { true.takeIf { product.alarmActionId == null } }
        assertFalse(toggle.isChecked)
        assertTrue(host.activities.none { it is AlarmSettingActivity && !it.isFinishing })
    }
}
