package com.zalredex.android.subapp.shoppingmoa.util.log

import util.Logger

/** Writes this failure to the app log (the recent-log buffer and Logcat). */
fun Throwable.log() = Logger.e(message ?: javaClass.simpleName, this)

/** Writes [message] to the app log. */
fun log(message: String) = Logger.log(message)
