/*
 * Sends the system broadcasts the app listens for and checks what follows: an activity started on
 * boot, a unique work run once its constraints are met, and a beacon that reaches
 * StandInApp.server after an app update.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.avoidSmartManager

import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** What the app does on the system's boot, power and app-update broadcasts. */
@RunWith(RobolectricTestRunner::class)
class BackgroundEventsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun bootOpensTheKeepAliveScreen() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        ShadowLooper.idleMainLooper()

        assertEquals(AvoidSmartManagerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theWorkTheAppStartQueuedRunsOnChargingAndOpensTheKeepAliveScreen() {
        // The app's start enqueues one unique work named power_connected. single() fails if there
        // is none or more than one, and the test driver then marks its constraints met so it can
        // run.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("power_connected").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)

        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)

        assertEquals(AvoidSmartManagerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.id).get().state)
    }

    @Test
    fun anAppUpdateSendsTheUpdateStat() {
        // Beacons on this path are counted first, so ones sent before the broadcast don't satisfy
        // the wait.
        val before = StandInApp.server.beacons.count { it.path == "/stat/tvshop/update" }
        // setPackage addresses the broadcast to this app only.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))

        AppHost().runUntil { StandInApp.server.beacons.count { it.path == "/stat/tvshop/update" }.takeIf { it > before } }
    }
}
