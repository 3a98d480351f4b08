/*
 * Stand-in for Firebase Cloud Messaging: the real one cannot start without the maker's Firebase
 * project keys (google-services). Only the members the app calls. The registration token is made
 * here, one per installation until it is deleted; a push reaches the app by handing a
 * RemoteMessage to its FirebaseMessagingService, and a new token by calling its onNewToken.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * Held in memory only, so each process start gets a new token; the real token persists.
     */
    private var current: String? = null

    /** The registration token: the same until deleteToken, then a new one. */
    val token: Task<String>
        get() = Tasks.forResult(synchronized(this) { current ?: "stand-in-${UUID.randomUUID()}".also { current = it } })

    fun deleteToken(): Task<Void> {
        synchronized(this) { current = null }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
