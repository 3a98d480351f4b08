/*
 * Keeps the log-view flag in preferences under one key, off by default; every read and write goes
 * straight to storage.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main

import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import util.PrefStore

/** Whether the developer's log view is on (the developer menu's toggle). */
object LogViewState {
    var isEnabled: Boolean
        get() = PrefStore.get(PrefKey.LOG_VIEW_ENABLED, false)
        set(value) = PrefStore.put(PrefKey.LOG_VIEW_ENABLED, value)
}
