/*
 * A text view that renders a Long price as styled text. Values of 10 or more become a
 * Korean-locale grouped number plus a won suffix, each part with its own absolute pixel size, and
 * smaller values show a fixed consulting label in its own colour and size. In init each styled
 * attribute is read through safely, so a read that fails keeps the default, and the text is then
 * rebuilt. Assigning price rebuilds the text at once. The strike flag and the colour and size
 * fields take effect only on the next rebuild.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.zalredex.android.subapp.shoppingmoa.R
import java.text.NumberFormat
import java.util.Locale

@SuppressLint("SetTextI18n")
class PriceTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Every assignment rebuilds the full spanned text, including the one made in init.
     */
    var price: Long = 0L
        set(value) {
            field = value
            updateText()
        }
    internal var strike = false

    private val numberFormat = NumberFormat.getNumberInstance(Locale.KOREA)

    internal var consultingPriceColor = Color.GRAY
    internal var consultingTextSizePx: Int? = null
    internal var wonTextSizePx: Int? = null

    init {
        with(context.obtainStyledAttributes(attrs, R.styleable.PriceTextView, 0, 0)) {
            safely { consultingPriceColor = getColor(R.styleable.PriceTextView_price_consulting_color, consultingPriceColor) }
            // A size of 0 or less becomes null, meaning the view's own text size is used.
            safely { consultingTextSizePx = getDimensionPixelSize(R.styleable.PriceTextView_price_consulting_textSize, 0).takeIf { it > 0 } }
            safely { strike = getBoolean(R.styleable.PriceTextView_price_strike, strike) }
            safely { wonTextSizePx = getDimensionPixelSize(R.styleable.PriceTextView_price_won_textSize, 0).takeIf { it > 0 } }
            // Price is read last, so the rebuild from its setter already sees the other
            // attributes; the XML value passes through Int before widening to Long.
            safely { price = getInteger(R.styleable.PriceTextView_price, price.toInt()).toLong() }
            recycle()
        }
        // Needed when the price attribute is absent or its read failed, because then the setter
        // never ran.
        updateText()
    }

    /**
     * Catches any Throwable and returns null; callers discard the result, so a failure only skips
     * that one assignment.
     */
    private fun <R> safely(block: () -> R): R? {
        return try {
            block.invoke()
        } catch (th: Throwable) {
            // Not Good. But this will deal exception Ignorely.
            null
        }
    }

    private fun updateText() {
        // textSize is in pixels, matching the pixel sizes AbsoluteSizeSpan(int) takes.
        val defaultTextSize = textSize.toInt()
        val price = this.price
        setText(SpannableStringBuilder().apply {
            // For example, 9 or any negative value shows the label, while 12000 shows 12,000
            // followed by the won suffix.
            if (price < 10) {
                appendWithSpans(
                    "상담/렌탈", ForegroundColorSpan(consultingPriceColor), AbsoluteSizeSpan(consultingTextSizePx
                        ?: defaultTextSize)
                )
            } else {
                appendWithSpans("${numberFormat.format(price)}", AbsoluteSizeSpan(defaultTextSize))
                appendWithSpans("원", AbsoluteSizeSpan(wonTextSizePx
                        ?: defaultTextSize))
            }
            if (strike) {
                // Strikes through the whole built text, whichever branch produced it.
                setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }, TextView.BufferType.SPANNABLE)
    }

    private fun SpannableStringBuilder.appendWithSpans(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
        // The start index is taken before appending so the spans cover only the new text, and
        // EXCLUSIVE_EXCLUSIVE keeps later appends from extending them.
        val start = length
        append(text)
        spans.forEach {
            setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

}
