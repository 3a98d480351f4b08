package com.zalredex.android.subapp.shoppingmoa.util

import android.content.Context

object DeviceUtil {

    /** Height of the status bar in pixels, 0 when the system names none. */
    @JvmStatic
    fun getStatusBar(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
