/*
 * Fires an ACTION_DIAL intent, which opens the dialer with the number filled in but places no call
 * itself.
 */
package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.zalredex.android.subapp.shoppingmoa.R
import toast.ProductToastNotifier

/** Opens the phone's dialer on a number (an order by ARS or by phone, a contact's number). */
object PhoneCaller {

    /**
     * Dials [number]; nothing happens without one. [onCalled] runs once the dialer was opened.
     * Without a dialer on the device the user is told so.
     */
    @JvmStatic
    fun call(activity: Activity, number: String?, onCalled: (() -> Unit)?) {
        if (number.isNullOrBlank()) return
        try {
            // Only digits are kept, so "02-123-4567" becomes tel:021234567.
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.filter { it.isDigit() })))
            // This runs only when startActivity did not throw.
            onCalled?.invoke()
        } catch (e: ActivityNotFoundException) {
            ProductToastNotifier.show(activity, R.string.phone_call_unavailable)
        }
    }
}
