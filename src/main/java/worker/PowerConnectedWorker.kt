/*
 * Builds one WorkManager request that runs AvoidSmartManagerWorker with type as its input data,
 * held back until the device is charging. It enqueues the request as unique work named after type.
 */
package worker

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.activity.avoidSmartManager.AvoidSmartManagerWorker

/**
 * Power events from API 26 on, where a manifest receiver no longer gets ACTION_POWER_CONNECTED:
 * a one-time work that WorkManager runs once the device is charging, handing the event [type] to
 * [AvoidSmartManagerWorker]. Enqueuing again while one waits keeps the waiting one.
 */
object PowerConnectedWorker {
    @JvmStatic
    fun enqueue(type: String) {
        val request = OneTimeWorkRequest.Builder(AvoidSmartManagerWorker::class.java)
            .setInputData(Data.Builder().putString("type", type).build())
            .setConstraints(Constraints.Builder().setRequiresCharging(true).build())
            .build()
        // The type doubles as the unique work name, so KEEP only merges requests of the same type.
        // Requests of different types wait side by side.
        WorkManager.getInstance(AppContextProvider.context).enqueueUniqueWork(type, ExistingWorkPolicy.KEEP, request)
    }
}
