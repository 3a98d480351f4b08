/*
 * Robolectric tests of the alarms set from a product page, checked against the server's state.
 * Each test picks a broadcast with airing by its timing and sold-out state, opens its page, and
 * works the page's controls. The time picker is shared through pickAlarmTime. Each test waits
 * until the server holds the alarm, rerun alarm or entry, and then until the page's toggles or
 * labels follow it. One test calls AlarmApi directly to check that an expired token surfaces as
 * AccessTokenExpiredException.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import android.view.View
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.alarmSetting.AlarmSettingActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApi
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.hours

/** Alarms set from a product page: the broadcast alarm, the rerun alarm and the alarm-event promotion. */
@RunWith(RobolectricTestRunner::class)
class ProductAlarmTest {
    /**
     * Read on each use rather than kept.
     */
    private val server get() = StandInApp.server

    /**
     * Chooses a time on the picker, applies it, and passes the picker's result back to the page.
     */
    private fun AppHost.pickAlarmTime(page: NormalProductDetailActivity, timeId: Int) {
        val picker = waitFor<AlarmSettingActivity>()
        picker.findViewById<View>(timeId).performClick()
        picker.findViewById<View>(R.id.alarm_setting_activity_apply_btn).performClick()
        deliverResult(picker, page)
    }

    @Test
    fun aBroadcastAlarmIsSetFromTheHeaderAndRemovedFromTheOrderBar() {
        // Starts more than three hours from now and is sold out; such a page shows the alarm
        // toggle in the order bar too.
        val broadcast = airing { b, now -> b.start.isAfter(now.plusHours(3)) && b.product.soldOut }
        val (host, page) = openProductPage(broadcast)
        val header = page.binding.normalProductDetailHeader.alarmToggle
        val orderBar = page.binding.productDetailLayout.orderBinding.alarmToggle
        assertTrue(orderBar.isShown)

        header.performClick()
        host.pickAlarmTime(page, R.id.time30mRadioView)
        val user = server.accounts.user(UserRepository.userToken.asString)!!
        // singleOrNull stays null until exactly one alarm exists.
        val alarm = host.runUntil { server.alarms.of(user.id).singleOrNull() }
        // The alarm is for this broadcast, 30 minutes ahead, as picked.
        assertEquals(broadcast.id to 30, alarm.broadcast.id to alarm.minutes)
        // A toggle set in the header shows as checked in both places.
        host.runUntil { true.takeIf { orderBar.isChecked && header.isChecked } }

        // Removed from the order bar, the alarm is gone on the server and the header toggle clears
        // too.
        orderBar.performClick()
        host.runUntil { server.alarms.of(user.id).takeIf { it.isEmpty() } }
        host.runUntil { true.takeIf { !header.isChecked } }
        assertFalse(orderBar.isChecked)
    }

    @Test
    fun aRerunAlarmIsSetAndRemovedFromTheOrderBarOfAPastBroadcast() {
        // Ended over an hour ago and still on sale, so its page offers a rerun alarm; the page is
        // opened once that label shows.
        val broadcast = airing { b, now -> b.end.isBefore(now.minusHours(1)) && !b.product.soldOut }
        val (host, page) = openProductPage(broadcast, "재방송 알림받기")
        val order = page.binding.productDetailLayout.orderBinding

        order.reshuffleAlarmLayout.performClick()
        host.pickAlarmTime(page, R.id.time1hRadioView)
        // The server holds exactly one rerun alarm, for this product.
        val rerun = host.runUntil { server.productPage.rerunAlarmList.singleOrNull() }
        assertEquals(broadcast.product.id, rerun.productId)
        // The label switches to the removal text once the alarm is set.
        host.waitForTexts(page, "재방송 알림 해제")

        order.reshuffleAlarmLayout.performClick()
        host.runUntil { server.productPage.rerunAlarmList.takeIf { it.isEmpty() } }
        host.waitForTexts(page, "재방송 알림받기")
    }

    @Test
    fun aRerunAlarmSetWithAnExpiredTokenFailsAsAnExpiredToken() {
        // Any ended broadcast works here; only its id reaches the API.
        val broadcast = airing { b, now -> b.end.isBefore(now.minusHours(1)) && !b.product.soldOut }
        // The API turns the server's expired-token answer into this exception type.
        assertThrows(AccessTokenExpiredException::class.java) {
            runOnApp { AlarmApi.setReshuffleAlarm(ZalredexAccessToken("expired"), TvshopProductId(broadcast.id), hours(1), null) }
        }
    }

    @Test
    fun theAlarmEventIsJoinedWithAPhoneNumber() {
        // Upcoming and on sale, so the alarm event's join form is shown.
        val broadcast = airing { b, now -> b.start.isAfter(now.plusHours(3)) && !b.product.soldOut }
        val (host, page) = openProductPage(broadcast)
        val event = page.binding.productDetailLayout.alarmEventBinding
        assertTrue(event.joinContainer.isShown)

        // Filled in as a user would: the phone number, then the consent box, then join.
        event.normalProductDetailAlarmEventInputTextView.editText.setText("01012345678")
        event.agreeCheckBox.performClick()
        event.joinButton.performClick()

        val entry = host.runUntil { server.productPage.entryList.singleOrNull() }
        assertEquals("01012345678", entry.phone)
        val user = server.accounts.user(UserRepository.userToken.asString)!!
        // Joining also sets an alarm for this broadcast.
        assertEquals(broadcast.id, server.alarms.of(user.id).single().broadcast.id)
        host.waitForTexts(page, "응모가 완료되었습니다.")
        // After the completion message, the join form is hidden.
        assertFalse(event.joinContainer.isShown)
    }
}
