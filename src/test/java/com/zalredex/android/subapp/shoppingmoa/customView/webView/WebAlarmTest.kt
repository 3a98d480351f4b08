/*
 * Follows an alarm from the alarm centre page to StandInApp.server and back. Tapping a broadcast's
 * set control opens the alarm settings screen, and its result is delivered to the page screen,
 * which saves the alarm and answers the page; removal is checked the same way. Server changes and
 * page scripts arrive asynchronously, so each one is awaited with host.runUntil, given lambdas
 * that return null until the awaited state holds.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.content.Intent
import android.view.View
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.alarmSetting.AlarmSettingActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A broadcast alarm set and removed from the alarm centre page (buzznihybrid:setAlarm:/removeAlarm:). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class WebAlarmTest {
    private val server = StandInApp.server

    @Test
    fun anAlarmIsSetAndRemovedFromTheAlarmCentre() {
        val (host, main) = startMainScreen()
        val screen = host.start(Intent(main, WebviewDetailActivity::class.java).putExtra("url", WebUrls.alarmCenter.toString())) as WebviewDetailActivity
        val page = WebPage(screen.binding.webviewDetailCustomWebview)
        // The first alarm-set id in the served HTML names the airing. The page quotes its
        // attributes with single quotes, which is what the pattern expects.
        val airing = Regex("id='alarm-set-(\\d+)'").find(page.html())!!.groupValues[1].toInt()

        page.tap("alarm-set-$airing")
        val picker = host.waitFor<AlarmSettingActivity>()
        picker.findViewById<View>(R.id.time30mRadioView).performClick()
        picker.findViewById<View>(R.id.alarm_setting_activity_apply_btn).performClick()
        // The chosen 30-minute option travels as the picker's activity result to the page screen.
        host.deliverResult(picker, screen)
        val user = server.accounts.user(UserRepository.userToken.asString)!!
        val alarm = host.runUntil { server.alarms.of(user.id).singleOrNull { it.broadcast.id == airing } }
        assertEquals(30, alarm.minutes)
        host.runUntil { page.scripts.lastOrNull { it.contains("setAlarmCallback(true)") } }
        assertTrue(page.scripts.contains("setAlarmChanged(${alarm.id})"))

        page.tap("alarm-remove-$airing")
        host.runUntil { server.alarms.of(user.id).takeIf { mine -> mine.none { it.broadcast.id == airing } } }
        host.runUntil { page.scripts.lastOrNull { it.contains("removeAlarmCallback(true)") } }
    }
}
