/*
 * On the app package being replaced, logs the event and sends the update statistic.
 */
package com.zalredex.android.subapp.shoppingmoa.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.launch
import util.Logger
import util.StatSender

class AppUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("onReceive ${Intent.ACTION_MY_PACKAGE_REPLACED}")
        // The send runs in a newly created coroutine scope, so onReceive returns before the
        // request finishes.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.update)
        }
    }
}
