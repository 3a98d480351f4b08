/*
 * Formats numbers for display: prices with Korean grouping, counts shortened into units of 10,000,
 * two-digit hours, and struck-through text.
 */
package format

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import java.text.NumberFormat
import java.util.Locale

/**
 * The number with thousands separators: 12900 -> "12,900".
 */
fun Number.formatPrice(): String = NumberFormat.getNumberInstance(Locale.KOREA).format(this)

/**
 * The unit shown beside a price from [formatPrice].
 */
fun Number.formatWon(): String = "원"

/**
 * A count in short form: below 10,000 as is ("9,999"), then in units of 10,000 ("1.2만").
 */
val Number.numberShortenText: String
    get() {
        val value = toLong()
        // Negative counts also take this branch.
        if (value < 10_000) return value.formatPrice()
        // Integer division drops the last three digits before scaling, so the result is truncated:
        // 12,345 -> 1.2 and 10,999 -> 1.0.
        val tenThousands = value / 1_000 / 10.0
        // A whole value loses its ".0", so 10,999 shows as "1만".
        return if (tenThousands % 1.0 == 0.0) "${tenThousands.toLong()}만" else "${tenThousands}만"
    }

/**
 * An hour of the day in two digits: 7 -> "07".
 */
fun Int.formatHour(): String = String.format(Locale.KOREA, "%02d", this)

/**
 * The text struck through.
 */
fun CharSequence.strikeThrough(): Spanned = SpannableString(this).apply {
    setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
