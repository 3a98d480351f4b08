// Stand-in for the app's server: the pushes it sends through Firebase Cloud Messaging to the device
// a user registered (PUT /user/v2/device: its push_code). An alarm push (item, keyword) keeps to
// the user's alarm sleep: while alarm pushes are off (servicepush_subscribe false) none is sent from
// the sleep start hour to the sleep end hour. An event push goes only to users who allowed them.
package stubs.server

import java.time.Clock
import java.time.LocalDateTime
import kotlinx.serialization.json.jsonPrimitive

class Pushes(private val accounts: Accounts, private val clock: Clock) {
    /** A push handed to FCM: the device's push code and the message's data payload. */
    data class Sent(val pushCode: String, val data: Map<String, String>)

    /** Sends [data] to [user]'s device at [at]; null when it is not sent. */
    fun send(user: Accounts.User, data: Map<String, String>, at: LocalDateTime = now(clock)): Sent? = synchronized(accounts) {
        val pushCode = user.device?.get("push_code")?.jsonPrimitive?.content?.takeIf { it.isNotEmpty() } ?: return null
        val allowed = if (data["push_type"] == "item" || data["push_type"] == "keyword") {
            user.alarmPush || !asleep(user, at.hour)
        } else user.eventPush
        if (allowed) Sent(pushCode, data) else null
    }

    private fun asleep(user: Accounts.User, hour: Int): Boolean =
        if (user.sleepStart <= user.sleepEnd) hour >= user.sleepStart && hour < user.sleepEnd
        else hour >= user.sleepStart || hour < user.sleepEnd
}
