/*
 * Stand-in for Firebase Cloud Messaging: the real one cannot start without the maker's Firebase
 * project keys (google-services). Only the members the app calls. There is no push token to fetch;
 * a push reaches the app by handing a RemoteMessage to its FirebaseMessagingService.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    /** The registration token: fails, as FCM does on a device it cannot register. */
    val token: Task<String>
        get() = Tasks.forException(IllegalStateException("no Firebase project: no push token"))

    fun deleteToken(): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
