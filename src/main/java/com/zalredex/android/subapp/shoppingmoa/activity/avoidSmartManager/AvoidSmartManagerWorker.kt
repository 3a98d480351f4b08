/*
 * Background work that forwards a "type" string from its input data to PowerEventHandler and
 * returns that handler's Result.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.avoidSmartManager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import power.PowerEventHandler

class AvoidSmartManagerWorker (context: Context, workerParams: WorkerParameters) : Worker (context, workerParams) {
    override fun doWork(): Result {
        // Input without a "type" string fails the work without calling the handler.
        val type = inputData.getString("type") ?: return Result.failure()
        return PowerEventHandler().handle(type)
    }
}
