package util

import android.graphics.Color

/** A colour as the servers write it ("#RRGGBB" or "#AARRGGBB", the # optional); white when absent or unreadable. */
fun String?.bodyAsColor(): Int =
    this?.let { runCatching { Color.parseColor(if (it.startsWith("#")) it else "#$it") }.getOrNull() } ?: Color.WHITE
