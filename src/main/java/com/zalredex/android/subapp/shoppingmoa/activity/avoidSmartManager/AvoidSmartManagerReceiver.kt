/*
 * Turns the boot-completed, power-connected and power-disconnected broadcasts into type strings
 * and passes each one to a new PowerEventHandler.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.avoidSmartManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import util.Logger
import power.PowerEventHandler

class AvoidSmartManagerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("onReceive intent.action : " + intent.action)

        val type = when(intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> "boot_completed"
            Intent.ACTION_POWER_CONNECTED -> "power_connected"
            Intent.ACTION_POWER_DISCONNECTED -> "power_disconnected"
            else -> null
        } ?: return
        PowerEventHandler().handle(type)
    }
}
