/*
 * Sends one share event on each call, with the channel name as its action.
 */
package tracking

import io.jalvato.JalvaTo

/** A product shared through [track]'s channel, as a goal of the attribution SDK. */
object ShareTracker {

    @JvmStatic
    fun track(channel: String) = JalvaTo.trackEvent("share", channel)
}
