/*
 * Stand-in for Firebase Crashlytics: the real one cannot start without the maker's Firebase project
 * keys (google-services), under Robolectric or anywhere else. It only keeps what the app hands it;
 * crashes go to the app's own ErrorReporter log.
 */
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val customKeys = mutableMapOf<String, String>()
    var isCollectionEnabled = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    /**
     * Only stored in customKeys; real Crashlytics attaches custom keys to crash reports.
     */
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
