/*
 * Declares the Preferences DataStore named com.zenvitec.config on Context, created once by the
 * delegate.
 */
package com.zenvitec.config.internal

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.configsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "com.zenvitec.config"
)
