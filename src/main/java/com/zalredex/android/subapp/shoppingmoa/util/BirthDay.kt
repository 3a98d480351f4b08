/*
 * Wraps an instant held as epoch milliseconds and reads every calendar field, format and day count
 * through the Asia/Seoul zone and the Korean locale, whatever the device's zone is. The
 * millisecond constructor is private, so instances come from the field constructor or from the
 * companion's now, of and parse. parse picks a pattern from the text's shape. The Serializer and
 * toString both write the ISO pattern with offset, which parse reads back. AlarmTime arithmetic
 * shifts the milliseconds, and ordering and equality use them alone.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import androidx.annotation.StringRes
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.util.serialization.decodeTextOrNull
import com.zalredex.android.subapp.shoppingmoa.util.serialization.stringDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import time.AlarmTime
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * A moment in time (Korean time for its dates and texts): broadcast start/end, token expiry,
 * order dates. On the wire it is "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMMdd", ISO-8601, or a
 * number of epoch seconds; it is written as ISO-8601.
 */
@kotlinx.serialization.Serializable(with = BirthDay.Serializer::class)
class BirthDay private constructor(private val millis: Long) : Comparable<BirthDay>, java.io.Serializable {

    /**
     * month is 1-based here and shifted down for Calendar's 0-based months, so month 3 becomes
     * index 2, March. clear() runs first so that milliseconds and any unset fields are zero.
     */
    @JvmOverloads
    constructor(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0) : this(
        calendar().apply { clear(); set(year, month - 1, day, hour, minute, second) }.timeInMillis
    )

    fun toMillis() = millis

    /**
     * Returns a new BirthDay shifted by the AlarmTime's milliseconds; this one is left unchanged.
     */
    operator fun plus(time: AlarmTime) = BirthDay(millis + time.millis)
    operator fun minus(time: AlarmTime) = BirthDay(millis - time.millis)
    /** How long after [other] this is (negative when before). */
    operator fun minus(other: BirthDay) = AlarmTime(millis - other.millis)

    /**
     * Order, equality and hash all use millis alone, so the same instant parsed from two different
     * texts gives equal values.
     */
    override fun compareTo(other: BirthDay) = millis.compareTo(other.millis)
    override fun equals(other: Any?) = other is BirthDay && other.millis == millis
    override fun hashCode() = millis.hashCode()
    /**
     * The ISO text ends in an offset, +09:00 for Seoul, and parse reads it back.
     */
    override fun toString() = format(ISO)

    /**
     * A new SimpleDateFormat is made on each call, since that class is not thread-safe, and the
     * text is always in Seoul time.
     */
    fun format(pattern: String): String = formatter(pattern).format(millis)

    /** [format] with the pattern held in a string resource. */
    fun format(@StringRes pattern: Int) = format(AppContextProvider.context.getString(pattern))

    /** The day alone, e.g. "20240131". */
    fun toDateString() = format("yyyyMMdd")

    /** Midnight of the same day. */
    fun normalized() = parse(toDateString(), "yyyyMMdd")

    /** Days since 1970-01-01 (Korean dates): tomorrow is one more than today. */
    fun dayNumber(): Int = ((millis + ZONE.getOffset(millis)) / (24 * 60 * 60 * 1000L)).toInt()

    /** Minutes since today's midnight, so that the day is kept: negative before today, from 1440 after it. */
    fun minuteOfDay(): Int = (this - today()).minutes.toInt()

    // As a point on the TV schedule (the timeline's "time point"):

    /** On [from]..[to], both included. */
    fun isInRange(from: BirthDay, to: BirthDay) = this in from..to

    /** "Now" (within the current minute): the schedule scrolls to what is live. */
    val isLive: Boolean
        get() = kotlin.math.abs(millis - System.currentTimeMillis()) < 60_000

    /** Its date and its time as the timeline API takes them (base_time = from + to): yyyyMMdd and HHmm. */
    val from: String
        get() = format("yyyyMMdd")
    /**
     * HHmm is 24-hour, so 2:05 PM gives "1405".
     */
    val to: String
        get() = format("HHmm")

    /** The epoch: no time set yet. */
    fun isEmpty() = millis == 0L

    /**
     * Same result as toDateString.
     */
    fun dateText() = toDateString()

    /**
     * Returns 0 to 23 in Seoul time.
     */
    fun hour(): Int = calendar().apply { timeInMillis = millis }[Calendar.HOUR_OF_DAY]

    fun minute(): Int = calendar().apply { timeInMillis = millis }[Calendar.MINUTE]

    /** The day of the month. */
    val day: Int
        get() = calendar().apply { timeInMillis = millis }[Calendar.DAY_OF_MONTH]

    companion object {
        private const val ISO = "yyyy-MM-dd'T'HH:mm:ssXXX"
        /**
         * Every calendar field, format and parse reads this zone.
         */
        private val ZONE: TimeZone = TimeZone.getTimeZone("Asia/Seoul")

        private fun calendar() = Calendar.getInstance(ZONE, Locale.KOREA)
        /**
         * Non-lenient, so a month 13 or a day 32 throws ParseException instead of rolling over
         * into the next period.
         */
        private fun formatter(pattern: String) = SimpleDateFormat(pattern, Locale.KOREA).apply {
            timeZone = ZONE
            isLenient = false
        }

        @JvmStatic
        fun now() = BirthDay(System.currentTimeMillis())

        /** Midnight today. */
        @JvmStatic
        fun today() = now().normalized()

        /**
         * Wraps raw epoch milliseconds with no rounding.
         */
        @JvmStatic
        fun of(millis: Long) = BirthDay(millis)

        /** Reads [text] with [pattern]; without one, any of the wire forms above. */
        @JvmStatic
        @JvmOverloads
        fun parse(text: String, pattern: String? = null): BirthDay {
            // With a pattern, the text must match it, and the shape checks below are skipped.
            if (pattern != null) return BirthDay(formatter(pattern).parse(text)!!.time)
            // Surrounding whitespace is trimmed before the shape checks.
            val digits = text.trim()
            return when {
                digits.length == 14 && digits.all(Char::isDigit) -> parse(digits, "yyyyMMddHHmmss")
                digits.length == 12 && digits.all(Char::isDigit) -> parse(digits, "yyyyMMddHHmm")
                digits.length == 8 && digits.all(Char::isDigit) -> parse(digits, "yyyyMMdd")
                // Any other all-digit length is taken as epoch seconds, so "1000" becomes
                // 1,000,000 ms.
                digits.all(Char::isDigit) -> BirthDay(digits.toLong() * 1000)
                else -> BirthDay(runCatching { OffsetDateTime.parse(digits).toInstant() }.getOrElse {
                    LocalDateTime.parse(digits).atZone(ZoneId.of("Asia/Seoul")).toInstant()
                }.toEpochMilli())
            }
        }
    }

    object Serializer : KSerializer<BirthDay> {
        override val descriptor = stringDescriptor("BirthDay")
        /**
         * A null text from decodeTextOrNull throws at the !!.
         */
        override fun deserialize(decoder: Decoder) = parse(decoder.decodeTextOrNull()!!)
        /**
         * Written with the offset, so decoding takes the OffsetDateTime branch of parse.
         */
        override fun serialize(encoder: Encoder, value: BirthDay) = encoder.encodeString(value.format(ISO))
    }
}
