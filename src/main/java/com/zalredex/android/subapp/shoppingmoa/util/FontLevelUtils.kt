/*
 * Maps a system font scale to a level string from "1" to "5": the first upper bound the scale
 * falls under wins, so 1.15 gives "3".
 */
package com.zalredex.android.subapp.shoppingmoa.util

object FontLevelUtils {

    /**
     * The level (1 smallest to 5 largest, 2 the default) of the system font scale, as the web
     * pages receive it in the "font-size" header.
     */
    @JvmStatic
    fun getFontLevel(fontScale: Float): String = when {
        fontScale < 0.95f -> "1"
        fontScale < 1.1f -> "2"
        fontScale < 1.2f -> "3"
        fontScale < 1.4f -> "4"
        else -> "5"
    }
}
