/*
 * Returns a context whose resources follow AppCompat's default night mode; any other default mode
 * keeps the device's own uiMode.
 */
package com.zenvitec.buzzresource.extensions

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

fun Context.toThemedContext(): Context {
    val configuration = Configuration(resources.configuration)
    // Clears only the night bits, so MODE_NIGHT_YES turns a day uiMode into a night one while
    // keeping the UI type bits.
    val currentUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
    val uiMode = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> currentUiMode or Configuration.UI_MODE_NIGHT_YES
        AppCompatDelegate.MODE_NIGHT_NO -> currentUiMode or Configuration.UI_MODE_NIGHT_NO
        else -> resources.configuration.uiMode
    }
    configuration.uiMode = uiMode
    return createConfigurationContext(configuration)
}
