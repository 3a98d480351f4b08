/*
 * Turns HTML strings into SpannableStringBuilder text through Html.fromHtml in legacy mode,
 * colours or bolds parts of it, and appends spanned pieces. It also toggles a strike-through paint
 * flag and formats phone numbers, id lists and URL query text. getResString, colorize and unescape
 * build on toSpannable or on the context from AppContextProvider. Every span is set
 * EXCLUSIVE_EXCLUSIVE, so text inserted later at a span's edges is not styled.
 */
package text

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import java.net.URLEncoder

/**
 * Text for the screens: HTML (the app's strings carry <b>, <u> and <font color> tags) turned into
 * styled text, spans, and the shown form of phone numbers.
 */
object HtmlFormatter {

    /**
     * The styled text of [html]; null gives empty text. It may be built on further, as
     * Html.fromHtml's text is.
     */
    @JvmStatic
    fun toSpannable(html: String?): SpannableStringBuilder = SpannableStringBuilder(Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY))

    /**
     * The styled text of the app's string [resId].
     */
    @JvmStatic
    fun getResString(@StringRes resId: Int): Spanned = toSpannable(AppContextProvider.context.getString(resId))

    /**
     * [text] in the app's colour [colorResId], ready to be appended to.
     */
    @JvmStatic
    fun colorize(text: CharSequence, @ColorRes colorResId: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        val color = ContextCompat.getColor(AppContextProvider.context, colorResId)
        // The colour span covers the whole text as given; anything appended afterwards lies
        // outside it.
        builder.setSpan(ForegroundColorSpan(color), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Plain text with HTML entities (&amp;amp; &amp;#39; ...) turned back into their characters.
     */
    @JvmStatic
    fun unescape(text: String?): String = toSpannable(text).toString()

    /**
     * Appends [text] to [builder] with every span of [spans] over it; returns [builder].
     */
    @JvmStatic
    fun appendSpan(builder: SpannableStringBuilder, text: CharSequence, vararg spans: Any): SpannableStringBuilder {
        // start is taken before appending, so the spans cover only the new text.
        val start = builder.length
        builder.append(text)
        spans.forEach { builder.setSpan(it, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return builder
    }

    /**
     * Bolds [start] until [end] of [text]; a SpannableStringBuilder is styled in place and
     * returned.
     */
    @JvmStatic
    fun applyBoldSpan(text: CharSequence, start: Int, end: Int): SpannableStringBuilder {
        // A SpannableStringBuilder is styled in place and keeps its other spans; any other text is
        // copied into a new builder first.
        val builder = text as? SpannableStringBuilder ?: SpannableStringBuilder(text)
        builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Draws [textView]'s text struck through, or plain.
     */
    @JvmStatic
    fun setup(textView: TextView, strikeThrough: Boolean) {
        // Only the strike-through bit is set or cleared, so other paint flags such as underline
        // stay as they were.
        textView.paintFlags = if (strikeThrough) textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    /**
     * A phone number as shown: "01012345678" -> "010-1234-5678", "0212345678" -> "02-1234-5678",
     * "15881234" -> "1588-1234". Other input is shown as given; null gives "".
     */
    @JvmStatic
    fun formatPhoneNumber(phone: String?): String {
        phone ?: return ""
        // Dashes, spaces and other non-digits are dropped, so "010-1234-5678" is formatted the
        // same as "01012345678".
        val digits = phone.filter { it.isDigit() }
        // A number starting with "02" takes a two-digit first group; every other number takes
        // three.
        val area = if (digits.startsWith("02")) 2 else 3
        // Lengths other than 8 and 9 to 11, and 8 digits starting with 0, return the original
        // string with its non-digits, not the filtered digits.
        return when {
            digits.length == 8 && !digits.startsWith("0") -> "${digits.substring(0, 4)}-${digits.substring(4)}"
            digits.length in 9..11 -> {
                val rest = digits.substring(area)
                // The last group is always four digits and the middle group takes what is left.
                // For example, "0311234567" has area 3 and rest "1234567", so middle is 3 and the
                // result is "031-123-4567".
                val middle = rest.length - 4
                "${digits.substring(0, area)}-${rest.substring(0, middle)}-${rest.substring(middle)}"
            }
            else -> phone
        }
    }

    /**
     * Ids as one comma-separated value ("1,2,3").
     */
    @JvmStatic
    fun joinIds(ids: Iterable<Any?>): String = ids.joinToString(",")

    /**
     * [text] encoded for a URL query (UTF-8).
     */
    @JvmStatic
    fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")
}
