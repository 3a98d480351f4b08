/*
 * Both pass "click" to JalvaTo.trackEvent; logPrice adds the price under the fixed name
 * detail_buyclick.
 */
package logging

import io.jalvato.JalvaTo

/** Clicks the attribution SDK counts as goals: a button by its event name, and a buy with its price. */
object ClickLogger {

    @JvmStatic
    fun log(name: String) = JalvaTo.trackEvent(name, "click")

    @JvmStatic
    fun logPrice(price: Int) = JalvaTo.trackEvent("detail_buyclick", "click", null, price)
}
