/*
 * Writes the status name under a single Crashlytics custom key, so each call replaces the previous
 * value.
 */
package status

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus

/** The broadcast state of the product page on screen, kept with the crash reports. */
object LiveStatusHolder {
    @JvmStatic
    fun set(status: LiveStatus) {
        FirebaseCrashlytics.getInstance().setCustomKey("product_live_status", status.name)
    }
}
