/*
 * Runs an alarm through the app's API against StandInApp.server. The alarm is set for an upcoming
 * airing, seen on a freshly loaded schedule, removed, and then refused for an airing already on
 * air. Each step reloads the schedule, so the alarm state comes from the server rather than from a
 * product already held. The last check reads the server's own list for the user, so the removal
 * and the refused set must both leave nothing stored.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.alarm

import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineApi
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.days
import time.minutes

/** A broadcast alarm kept by the server: set, seen on the schedule loaded after, removed; none for an airing under way. */
@RunWith(RobolectricTestRunner::class)
class AlarmRoundTripTest {

    /** Tomorrow's schedule, all still to come at any hour (today's has none left in its last slot). */
    private fun schedule(): List<TvshopProduct> {
        // Loads page 0 of tomorrow's schedule into TimelineRepository, then keeps only the product
        // items.
        runOnApp { TimelineRepository.fetchDataAt(BirthDay.today().plus(days(1)), 0, "TEST_TIMELINE").blockingAwait() }
        return TimelineRepository.getData().filterIsInstance<TimelineProductItem>().map { it.product }
    }

    @Test
    fun anAlarmIsKeptUntilRemovedAndRefusedOnceTheAiringStarted() {
        runOnApp { UserRepository.load(Throwable("TEST_LOAD")) }
        val upcoming = schedule().first { it.liveStatusByNow() == LiveStatus.FUTURE }

        val id = runOnApp { AlarmApi.setAlarm(upcoming.id, minutes(5), null) }
        assertEquals(id, schedule().first { it.id == upcoming.id }.alarmActionId)

        runOnApp { AlarmApi.removeAlarm(id, null) }
        assertNull(schedule().first { it.id == upcoming.id }.alarmActionId)

        val onAir = runOnApp { TimelineApi.fetchLiveItem(Throwable("TEST_LIVE")).blockingGet().list.first() }
        // runCatching catches the failure the refused call throws out of runOnApp.
        assertTrue(runCatching { runOnApp { AlarmApi.setAlarm(onAir.id, minutes(5), null) } }.isFailure)
        val user = StandInApp.server.accounts.user(UserRepository.userToken.asString)!!
        assertTrue(StandInApp.server.alarms.of(user.id).isEmpty())
    }
}
