/*
 * Keeps remote configuration values in a Preferences DataStore and serves them with fallback
 * defaults. Reads through getDataStorePreference first run a staleness check, which is serialized
 * by a mutex and calls fetchConfigs once the stored timestamp is over six hours old or a fetch is
 * forced. fetchConfigs pulls the values from ConfigsApiClient and writes them, keyed by each
 * config's type, together with a new timestamp in one edit. Fetch failures are only logged, so
 * callers keep reading the previously stored values.
 */
package com.zenvitec.config.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.zenvitec.lib.BuzzLog

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ConfigsService(
    private val dataStore: DataStore<Preferences>,
    private val configsApiClient: ConfigsApiClient,
) {
    companion object {
        private const val TAG = "ConfigsService"
        /**
         * 6 * 60 * 60 * 1000 = 21,600,000 ms, which fits in Int and is widened to Long in the
         * comparison below.
         */
        private const val CONFIG_UPDATE_INTERVAL_MILLIS = 6 * 60 * 60 * 1000 // 6 hours
        internal val LAST_UPDATED_TIME_MILLIS_KEY = longPreferencesKey("last_updated_time_millis")
    }

    /**
     * Holding this across the check and the fetch means a waiting caller sees the timestamp
     * written by the one ahead of it and skips its own fetch unless forced.
     */
    private val fetchConfigsIfOutdatedMutex = Mutex(false)

    internal suspend fun fetchConfigsIfOutdated(forceFetch: Boolean) {
        fetchConfigsIfOutdatedMutex.withLock {
            val preferences = dataStore.data.first()
            // With no stored timestamp this is 0, so the first check finds the data outdated.
            val lastUpdatedTimeMillis = preferences[LAST_UPDATED_TIME_MILLIS_KEY] ?: 0L
            // For example, a last update at 10:00 is not outdated at 15:00 (5 hours) but is
            // outdated at 16:01.
            val isOutdated =
                lastUpdatedTimeMillis <
                    System.currentTimeMillis() - CONFIG_UPDATE_INTERVAL_MILLIS
            if (forceFetch || isOutdated) {
                fetchConfigs()
            }
        }
    }

    private suspend fun fetchConfigs() {
        try {
            val configs = configsApiClient.fetchRemoteConfigs()
            // Every value and the timestamp are written in a single edit. Any exception from the
            // API call or the edit is caught below, which leaves the old values and timestamp in
            // place so the next check retries.
            dataStore.edit { newPreferences ->
                configs.forEach { remoteConfigDto ->
                    val config = Config.map(remoteConfigDto.key)
                    when (val type = config.type) {
                        is Config.Type.BooleanConfig -> {
                            // String.toBoolean yields true only for "true" in any case and false
                            // for anything else.
                            newPreferences[booleanPreferencesKey(config.key)] =
                                remoteConfigDto.value.toBoolean()
                        }
                        is Config.Type.IntConfig -> {
                            // Unparsable values fall back to the config's default
                            newPreferences[intPreferencesKey(config.key)] =
                                try {
                                    remoteConfigDto.value.toInt()
                                } catch (e: Exception) {
                                    BuzzLog.w(
                                        TAG,
                                        "Failed to parse int value for key ${config.key}: ${remoteConfigDto.value}",
                                        e,
                                    )
                                    // The default comes from the smart-cast type, so a bad value
                                    // overwrites the stored one with the default.
                                    type.defaultValue
                                }
                        }
                        is Config.Type.LongConfig -> {
                            newPreferences[longPreferencesKey(config.key)] =
                                try {
                                    remoteConfigDto.value.toLong()
                                } catch (e: Exception) {
                                    BuzzLog.w(
                                        TAG,
                                        "Failed to parse long value for key ${config.key}: ${remoteConfigDto.value}",
                                        e,
                                    )
                                    type.defaultValue
                                }
                        }
                        is Config.Type.StringConfig -> {
                            newPreferences[stringPreferencesKey(config.key)] =
                                remoteConfigDto.value
                        }
                    }
                }
                // This is set only after all values are mapped in the same edit, so a failing edit
                // never advances the timestamp.
                newPreferences[LAST_UPDATED_TIME_MILLIS_KEY] = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Failed to fetch configs", e)
        }
    }

    @Deprecated("Use getDataStorePreference instead")
    internal fun <T : Any> getDataStorePreferenceFromLocal(
        key: Preferences.Key<T>,
        defaultValue: T,
    ): T {
        return try {
            // This blocks the calling thread until the DataStore emits, and it never triggers a
            // fetch.
            val preferences = runBlocking { dataStore.data.first() }
            return preferences[key] ?: defaultValue
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Failed to get preference", e)
            defaultValue
        }
    }

    internal suspend fun <T> getDataStorePreference(
        key: Preferences.Key<T>,
        defaultValue: T,
    ): T {
        // The caller may suspend here for a network fetch. Fetch errors are swallowed inside
        // fetchConfigs, so the read continues with stored data.
        fetchConfigsIfOutdated(false)
        return try {
            val preferences = dataStore.data.first()
            // A key that was never written gives null, so defaultValue is returned.
            preferences[key] ?: defaultValue
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Failed to get preference", e)
            defaultValue
        }
    }
}
