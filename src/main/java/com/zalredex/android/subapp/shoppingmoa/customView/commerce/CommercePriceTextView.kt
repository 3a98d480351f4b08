/*
 * Renders a price as Korean-locale grouped digits followed by the 원 unit, with separate bold spans
 * for the number and the unit and an optional leading minus. Styling flags are read once from
 * CustomTextView attributes in init. After that, only assigning price re-renders the text, and
 * updatePriceText rebuilds the whole spannable each time.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.commerce

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import androidx.core.content.res.getBooleanOrThrow
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getIntOrThrow
import text.HtmlFormatter
import java.text.NumberFormat
import java.util.Locale

class CommercePriceTextView(context: Context, attrs: AttributeSet?) : CustomTextView(context, attrs) {

  var price: Long = 0L
    set(value) {
      field = value
      updatePriceText()
    }
  private var textColor = Color.GRAY
  private var showMinus = false
  private var boldPrice = false
  private var strikeThrough = false
  private var boldUnit = false
  /**
   * Declared before init because the price setter called there formats through it.
   */
  private val numberFormat = NumberFormat.getNumberInstance(Locale.KOREA)

  init {
    val typedArray = context.obtainStyledAttributes(
      attrs,
      R.styleable.CustomTextView,
      0,
      0
    )

    try {
      // Assigning price here renders once with default flags; the updatePriceText call at the end
      // of init renders again after all flags are read.
      price = typedArray.getIntOrThrow(3).toLong()
    } catch (ignore: Throwable) {}

    try {
      setPriceColor(typedArray.getColorOrThrow(0))
    } catch (ignore: Throwable) {}

    try {
      setStrikeThrough(typedArray.getBooleanOrThrow(5))
    } catch (ignore: Throwable) {}

    try {
      setBoldPrice(typedArray.getBooleanOrThrow(4))
    } catch (ignore: Throwable) {}

    try {
      setBoldUnit(typedArray.getBooleanOrThrow(8))
    } catch (ignore: Throwable) {}

    try {
      setShowMinus(typedArray.getBooleanOrThrow(2))
    }catch (ignore: Throwable) {}

    typedArray.recycle()

    // Runs after the attributes are read, so it receives the final strikeThrough value.
    HtmlFormatter.setup(this, strikeThrough)
    updatePriceText()
  }

  private fun setPriceColor(color: Int) {
    textColor = color
  }

  private fun setShowMinus(show: Boolean) {
    showMinus = show
  }

  private fun setBoldPrice(isBold: Boolean) {
    boldPrice = isBold
  }

  private fun setStrikeThrough(isStrikeThrough: Boolean) {
    strikeThrough = isStrikeThrough
  }

  private fun setBoldUnit(boldUnit: Boolean) {
    this.boldUnit = boldUnit
  }

  private fun updatePriceText() {
    val stylePrice = if (boldPrice) StyleSpan(Typeface.BOLD) else StyleSpan(Typeface.NORMAL)
    val styleUnit = if (boldUnit) StyleSpan(Typeface.BOLD) else StyleSpan(Typeface.NORMAL)

    val builder = SpannableStringBuilder()

    // 마이너스 표시
    if (showMinus && price > 0) {
      HtmlFormatter.appendSpan(builder, "-", stylePrice)
    }

    // The first append's result is the target of the second. For example, price 12000 with
    // showMinus set gives -12,000원.
    HtmlFormatter.appendSpan(HtmlFormatter.appendSpan(builder, numberFormat.format(price), stylePrice), "원", styleUnit)

    setText(builder, TextView.BufferType.SPANNABLE)
  }
}
