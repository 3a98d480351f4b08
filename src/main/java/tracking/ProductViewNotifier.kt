/*
 * Sends one product_detail event with the action show on each call.
 */
package tracking

import io.jalvato.JalvaTo

/** A product page shown, as a goal of the attribution SDK. */
object ProductViewNotifier {

    @JvmStatic
    fun notifyShown() = JalvaTo.trackEvent("product_detail", "show")
}
