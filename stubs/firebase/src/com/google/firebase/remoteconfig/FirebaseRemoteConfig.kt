/*
 * Stand-in for Firebase Remote Config: the real one cannot start without the maker's Firebase
 * project keys (google-services). Only the members the app calls. There is no console to fetch
 * from, so every key has no value ("", as the SDK answers for a key it does not know).
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Tasks complete at once; the real fetch waits on the network.
 */
class FirebaseRemoteConfig private constructor() {
    /** Nothing new to activate. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
