/*
 * Formats a product price as spannable text: a grouped number with a "원" suffix, or the fixed
 * "상담/렌탈" label in soldOutColor when the price is below 10. Init reads optional XML attributes
 * into the style fields and passes the view and strikeThrough to HtmlFormatter.setup. After that,
 * every price assignment rebuilds the text through updateText.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.product

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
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

class HomeShoppingPriceTextView(
    context: Context, attrs: AttributeSet?
) : CustomTextView(context, attrs) {

    // region properties
    private var priceBold = false
    private var strikeThrough = false
    private var wonBold = false

    private var soldOutSize: Int? = null
    private var wonSize: Int? = null
    private val numberFormat = NumberFormat.getNumberInstance(Locale.KOREA)

    private var soldOutColor = Color.GRAY
    var price: Long = 0
        set(value) {
            field = value
            updateText()
        }

    // endregion

    init {
        context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0).apply {
            // The OrThrow getters throw when an attribute is absent, so runCatching leaves the
            // field's default in place. This price assignment already calls updateText, before the
            // flags below are read.
            runCatching { price = getIntOrThrow(3).toLong() }
            runCatching { soldOutColor = getColorOrThrow(0) }
            runCatching { wonSize = getDimensionPixelSizeOrThrow(9) } // "원" 사이즈
            runCatching { soldOutSize = getDimensionPixelSizeOrThrow(1) }
            runCatching { strikeThrough = getBooleanOrThrow(5) } // 취소선 추가
            runCatching { priceBold = getBooleanOrThrow(4) } // 볼드처리 추가
            runCatching { wonBold = getBooleanOrThrow(8) } // "원" 볼드처리 추가

            recycle()
        }

        HtmlFormatter.setup(this, strikeThrough)
        // Rebuilds once all attributes are read, so priceBold, wonBold and wonSize apply.
        updateText()
    }

    private fun updateText() {
        val defaultSize = textSize.toInt()
        val builder = SpannableStringBuilder()

        val numberStyle = if (priceBold) StyleSpan(Typeface.BOLD) else StyleSpan(Typeface.NORMAL)
        val wonStyle = if (wonBold) StyleSpan(Typeface.BOLD) else StyleSpan(Typeface.NORMAL)

        // Prices 0 to 9 and negative prices show the label. It has no size span, so it keeps the
        // view's text size.
        if (price < 10) {
            HtmlFormatter.appendSpan(builder, "상담/렌탈", ForegroundColorSpan(soldOutColor), numberStyle)
        } else {
            // Example: 12900 becomes "12,900" at the view's size, then "원" at wonSize, or at the
            // same size if wonSize was unset.
            HtmlFormatter.appendSpan(
                HtmlFormatter.appendSpan(builder, numberFormat.format(price), AbsoluteSizeSpan(defaultSize), numberStyle),
                "원", AbsoluteSizeSpan(wonSize ?: defaultSize), wonStyle
            )
        }

        setText(builder, TextView.BufferType.SPANNABLE)
    }
}
