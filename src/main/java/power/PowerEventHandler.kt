/*
 * Reacts to a power or boot event by logging its type and starting AvoidSmartManagerActivity from
 * the application context. The event type changes nothing but the log line, and the result is
 * always success.
 */
package power

import android.content.Intent
import androidx.work.ListenableWorker
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.activity.avoidSmartManager.AvoidSmartManagerActivity
import util.Logger

/**
 * Handles a power or boot event (`boot_completed`, `power_connected`, `power_disconnected`) that
 * AvoidSmartManagerReceiver or AvoidSmartManagerWorker received: it opens the invisible
 * AvoidSmartManagerActivity, so the app counts as used and the device's battery manager does not
 * put it to sleep (its pushes and alarms keep coming).
 */
class PowerEventHandler {
    fun handle(type: String): ListenableWorker.Result {
        Logger.log("power event $type")
        val context = AppContextProvider.context
        // The context here is the application's, not an activity's, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        context.startActivity(Intent(context, AvoidSmartManagerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return ListenableWorker.Result.success()
    }
}
