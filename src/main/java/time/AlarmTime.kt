package time

import androidx.annotation.StringRes
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** A length of time in milliseconds (how long before a broadcast an alarm rings, a countdown, ...). */
data class AlarmTime(val millis: Long) : Comparable<AlarmTime> {
    val days: Long get() = millis / DAY
    val hours: Long get() = millis / HOUR
    val minutes: Long get() = millis / MINUTE
    val seconds: Long get() = millis / SECOND

    fun toMillis() = millis

    operator fun plus(other: AlarmTime) = AlarmTime(millis + other.millis)
    operator fun minus(other: AlarmTime) = AlarmTime(millis - other.millis)
    override fun compareTo(other: AlarmTime) = millis.compareTo(other.millis)

    /** The length as a clock text, e.g. "mm:ss" → "02:59"; "d" ("dd") is the number of whole days. */
    fun format(pattern: String): String {
        val dayField = Regex("d+")
        val format = SimpleDateFormat(pattern.replace(dayField) { "'" + days.toString().padStart(it.value.length, '0') + "'" }, Locale.KOREA)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(millis % (if (dayField.containsMatchIn(pattern)) DAY else Long.MAX_VALUE))
    }

    /** [format] with the pattern held in a string resource. */
    fun format(@StringRes pattern: Int) = format(AppContextProvider.context.getString(pattern))

    /** The number of whole days, as shown after "D - ". */
    fun getDayText() = days.toString()

    private companion object {
        const val SECOND = 1000L
        const val MINUTE = 60 * SECOND
        const val HOUR = 60 * MINUTE
        const val DAY = 24 * HOUR
    }
}

fun days(n: Number) = AlarmTime(n.toLong() * 24 * 60 * 60 * 1000)
fun hours(n: Number) = AlarmTime(n.toLong() * 60 * 60 * 1000)
fun minutes(n: Number) = AlarmTime(n.toLong() * 60 * 1000)
fun seconds(n: Number) = AlarmTime(n.toLong() * 1000)
