/*
 * Sends sign-in and sign-up events to the attribution SDK's tracker, with the account type as the
 * event's action. Each call sends exactly one event.
 */
package tracking

import io.jalvato.JalvaTo
import io.jalvato.statistics.events.inapp.SignInEvent
import io.jalvato.statistics.events.inapp.SignUpEvent

/**
 * A finished sign-in or sign-up as a goal of the attribution SDK, the account type ("kakao",
 * "hsmoa") as its action.
 */
object LoginTracker {

    @JvmStatic
    fun trackLoginDone(type: String) = JalvaTo.getTracker().sendEvent(SignInEvent().setAction(type))

    @JvmStatic
    fun trackSignupDone(type: String) = JalvaTo.getTracker().sendEvent(SignUpEvent().setAction(type))
}
