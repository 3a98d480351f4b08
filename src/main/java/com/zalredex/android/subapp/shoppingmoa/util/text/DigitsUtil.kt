/*
 * Char.isDigit accepts any Unicode digit, not only 0 to 9.
 */
package com.zalredex.android.subapp.shoppingmoa.util.text

object DigitsUtil {
    /** True for a text of one or more digits only (e.g. "20201231"). */
    @JvmStatic
    fun isDigits(text: String?): Boolean = !text.isNullOrEmpty() && text.all(Char::isDigit)
}
