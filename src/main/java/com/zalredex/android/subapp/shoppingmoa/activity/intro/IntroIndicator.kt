/*
 * Shows a row of dots, one ImageView per page, with the dot at selectedPosition marked selected
 * and all others cleared. Setting count rebuilds the row from scratch with unselected dots, so
 * selectedPosition must be set again afterwards; layout previews get 4 dots.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.intro

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.zalredex.android.subapp.shoppingmoa.R
import util.dp

class IntroIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    var count = 0
        set(value) {
            field = value
            removeAllViews()
            // A count of zero or less leaves the row empty.
            repeat(field) { addView(createDot()) }
        }

    var selectedPosition = 0
        set(value) {
            field = value
            // A position outside 0 until count leaves every dot unselected.
            children.forEachIndexed { index, view -> view.isSelected = index == selectedPosition }
        }

    init {
        if (isInEditMode) {
            count = 4
            selectedPosition = 0
        }
    }

    private fun createDot(): ImageView {
        val dotView = ImageView(context)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = 4.dp
        layoutParams.rightMargin = 4.dp
        dotView.layoutParams = layoutParams
        dotView.setImageResource(R.drawable.intro_indicator_bg)
        return dotView
    }
}
