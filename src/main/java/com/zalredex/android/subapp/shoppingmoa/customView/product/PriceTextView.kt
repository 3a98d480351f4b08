/*
 * Shows a price as spannable text: a Korean-grouped number plus "원", or the "상담/렌탈" label when the
 * price is below 10. Init reads optional XML attributes, passes the view and the flag read from
 * index 5 to HtmlFormatter.setup, and builds the text. Each later price assignment rebuilds the
 * text through updateText.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.product

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView

import text.HtmlFormatter

import java.text.NumberFormat
import java.util.Locale

import androidx.core.content.res.getBooleanOrThrow
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getDimensionPixelSizeOrThrow
import androidx.core.content.res.getIntOrThrow

class PriceTextView(
    context: Context, attrs: AttributeSet?
) : CustomTextView(context, attrs) {

    // region properties
    private var priceBold = false
    private var soldOutSize: Int? = null
    private var wonSize: Int? = null
    private val numberFormat = NumberFormat.getNumberInstance(Locale.KOREA)

    private var soldOutColor = Color.GRAY
    /**
     * Assigning price always rebuilds the spans, including during init.
     */
    var price: Long = 0
        set(value) {
            field = value
            updateText()
        }

    // endregion

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0).apply {
            // runCatching swallows the exception an OrThrow getter raises for an absent attribute,
            // so unset attributes keep their defaults.
            runCatching { price = getIntOrThrow(3).toLong() }
            runCatching { soldOutColor = getColorOrThrow(0) }
            runCatching { wonSize = getDimensionPixelSizeOrThrow(9) } // "원" 사이즈
            runCatching { soldOutSize = getDimensionPixelSizeOrThrow(1) }
            runCatching { priceBold = getBooleanOrThrow(5) }

            recycle()
        }

        HtmlFormatter.setup(this, priceBold)
        // Builds again after all reads, because the build from the price setter ran before
        // soldOutSize and wonSize were loaded.
        updateText()
    }

    private fun updateText() {
        val defaultSize = textSize.toInt()
        val builder = SpannableStringBuilder()

        // Any price under 10, zero or negative included, shows the label at soldOutSize, falling
        // back to the view's text size.
        if (price < 10) {
            HtmlFormatter.appendSpan(builder, "상담/렌탈", ForegroundColorSpan(soldOutColor), AbsoluteSizeSpan(soldOutSize ?: defaultSize))
        } else {
            // Example: 3500 becomes "3,500" at the view's size, followed by "원" at wonSize or the
            // same size.
            HtmlFormatter.appendSpan(
                HtmlFormatter.appendSpan(builder, numberFormat.format(price), AbsoluteSizeSpan(defaultSize)),
                "원", AbsoluteSizeSpan(wonSize ?: defaultSize)
            )
        }

        setText(builder, TextView.BufferType.SPANNABLE)
    }
}
