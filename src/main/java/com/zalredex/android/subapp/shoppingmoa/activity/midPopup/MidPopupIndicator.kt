/*
 * Draws a row of dot images that mirrors the pager's position. Setting count rebuilds the dots,
 * and setting selectedPosition marks only the child at that index as selected. The dot drawable
 * can then style that one dot differently. Set count before selectedPosition, because newly built
 * dots start unselected.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.midPopup

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.children

import com.zalredex.android.subapp.shoppingmoa.R
import util.dp


class MidPopupIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs){

    var count : Int = 0
        set(value){
            field = value
            removeAllViews()
            for(i in 0 until field){
                addView(createIndicatorDot())
            }
        }
    var selectedPosition : Int = 0
        set(value) {
            field = value
            // If the position is out of range, every dot is left unselected.
            this.children.forEachIndexed {
                index, view -> view.isSelected = index == field
            }
        }

    init {
        // In the layout editor preview, five dots are shown with the third one selected.
        if(isInEditMode){
            count = 5
            selectedPosition = 2
        }
    }

    private fun createIndicatorDot() = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            if(!isInEditMode){
                leftMargin = 3.dp
                rightMargin = 3.dp
            }
        }

        setImageResource(R.drawable.mid_popup_indicator_bg)
    }
}
