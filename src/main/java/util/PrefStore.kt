/*
 * Reads and writes typed settings. get picks the SharedPreferences getter from the runtime type of
 * the default, and put picks the setter from the runtime type of the value, so a key must be read
 * with a default of the type it was written with. Writes reach memory at once and the file in the
 * background, through apply.
 */
package util

import android.content.Context
import android.content.SharedPreferences
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import common.PrefKeyType

/**
 * The app's settings, in the SharedPreferences file [PrefKey.SHARED_PREF]. A value is read with the
 * type of the default given, and stored under the key's name.
 */
object PrefStore {
    /**
     * This is looked up on every access; Android returns the same cached instance for a file name.
     */
    private val prefs: SharedPreferences
        get() = AppContextProvider.context.getSharedPreferences(PrefKey.SHARED_PREF, Context.MODE_PRIVATE)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: PrefKeyType, default: T): T = prefs.run {
        // An absent key returns the default as given, which also lets a null default through.
        if (!contains(key.name)) return default
        // Any default that is not a Boolean, Int, Long or Float is read as a String. For example,
        // get(key, 0) reads an Int, while get(key, 0L) reads a Long.
        when (default) {
            is Boolean -> getBoolean(key.name, default)
            is Int -> getInt(key.name, default)
            is Long -> getLong(key.name, default)
            is Float -> getFloat(key.name, default)
            else -> getString(key.name, default as String?)
        } as T
    }

    @JvmStatic
    fun put(key: PrefKeyType, value: Any?) = prefs.edit().apply {
        when (value) {
            // A null value deletes the key, so a later get returns its default. Any other type is
            // stored as its toString().
            null -> remove(key.name)
            is Boolean -> putBoolean(key.name, value)
            is Int -> putInt(key.name, value)
            is Long -> putLong(key.name, value)
            is Float -> putFloat(key.name, value)
            else -> putString(key.name, value.toString())
        }
    }.apply()

    @JvmStatic
    fun contains(key: PrefKeyType): Boolean = prefs.contains(key.name)

    @JvmStatic
    fun remove(key: PrefKeyType) = prefs.edit().remove(key.name).apply()
}
