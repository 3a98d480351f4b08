/*
 * A text view that drops the font's built-in padding and instead adds half of its extra line
 * spacing to both the top and the bottom padding.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.roundToInt

open class CustomTextView : AppCompatTextView {
    val tagName = "CustomTextView"

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        includeFontPadding = false
        // Half of the extra line spacing goes to the top and half to the bottom padding
        val sh = textSize.times(lineSpacingMultiplier.takeIf { 0f != it }?.minus(1) ?: 0f)
        extraPadding = sh.plus(lineSpacingExtra).times(0.5f).roundToInt()
        setPadding(paddingLeft, paddingTop.plus(extraPadding), paddingRight, paddingBottom.plus(extraPadding))
    }

    /**
     * The initializer runs before the secondary constructor body, so this 0 never overwrites the
     * computed value.
     */
    private var extraPadding: Int = 0

    companion object
}
