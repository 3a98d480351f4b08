// Stand-in for the app's server: the pushes it sends through Firebase Cloud Messaging to the device
// a user registered (PUT /user/v2/device: its push_code).
package stubs.server

import kotlinx.serialization.json.jsonPrimitive

class Pushes(private val accounts: Accounts) {
    /** A push handed to FCM: the device's push code and the message's data payload. */
    data class Sent(val pushCode: String, val data: Map<String, String>)

    /** Sends [data] to [user]'s device; null when it has none. */
    fun send(user: Accounts.User, data: Map<String, String>): Sent? = synchronized(accounts) {
        /**
         * Only returns a record here; nothing is sent to FCM, which would deliver it to the
         * device.
         */
        val pushCode = user.device?.get("push_code")?.jsonPrimitive?.content?.takeIf { it.isNotEmpty() } ?: return null
        Sent(pushCode, data)
    }
}
