/*
 * Reads Remote Config values as Tasks that complete after a fetch-and-activate; the read runs even
 * when the fetch fails, so the last activated value or the fallback is used.
 */
package config

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The app's settings from Firebase Remote Config. */
object FRemoteConfig {
    /**
     * Parameter name in Remote Config.
     */
    private const val SEARCH_PLACEHOLDER_TYPE = "search_placeholder_type"

    /** The A/B test group of the search placeholder, once the config is fetched ("a" when none is set). */
    @JvmStatic
    fun getSearchPlaceHolderType(): Task<String> = FirebaseRemoteConfig.getInstance().let { config ->
        config.fetchAndActivate().continueWith(Runnable::run) { config.getString(SEARCH_PLACEHOLDER_TYPE).ifEmpty { "a" } }
    }
}
