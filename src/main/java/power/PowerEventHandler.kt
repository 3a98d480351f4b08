package power

import androidx.work.ListenableWorker
import util.Logger

/**
 * Handles a power or boot event (`boot_completed`, `power_connected`, `power_disconnected`) that
 * AvoidSmartManagerReceiver or AvoidSmartManagerWorker received.
 */
class PowerEventHandler {
    fun handle(type: String): ListenableWorker.Result {
        Logger.log("power event $type")
        return ListenableWorker.Result.success()
    }
}
