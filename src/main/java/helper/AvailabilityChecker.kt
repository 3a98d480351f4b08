/*
 * True only with no active request and a passing network check; the network check is skipped while
 * a request is active.
 */
package helper

import android.content.Context
import util.NetworkChecker

/** Whether a cart or order request may start now: none is in flight and the device is online (else a toast says so). */
object AvailabilityChecker {
    @JvmStatic
    fun check(context: Context): Boolean = !RequestState.isActive && NetworkChecker.isConnected(context)
}
