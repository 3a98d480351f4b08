/*
 * Stand-in for Firebase Instance ID: the real one cannot start without the maker's Firebase
 * project keys (google-services). Only the members the app calls. The id is made here, one per
 * installation; the token is the Firebase Messaging stand-in's.
 */
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID

class InstanceIdResult(val id: String, val token: String)

class FirebaseInstanceId private constructor() {
    /**
     * A new random id each process start; the real id persists across restarts.
     */
    private val id = UUID.randomUUID().toString()

    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(InstanceIdResult(id, FirebaseMessaging.getInstance().token.result))

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
