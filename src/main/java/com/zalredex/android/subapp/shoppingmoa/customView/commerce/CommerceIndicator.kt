/*
 * Page indicator row: setting count rebuilds one ImageView dot per page, and setting
 * selectedPosition marks only the dot at that index as selected so its drawable can show the
 * selected state.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.commerce

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.zalredex.android.subapp.shoppingmoa.R
import util.dp

class CommerceIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

  var count: Int = 0 // init 블록의 preview 에서 호출되고 있기에 init 보다 위에 선언할 것
    set(value) {
      field = value
      // New dots start unselected, so selectedPosition must be assigned again after changing
      // count.
      removeAllViews()
      (0 until count).forEach { addView(createDot()) }
    }
  var selectedPosition: Int = 0
    set(value) {
      field = value
      children.forEachIndexed { index, view -> view.isSelected = (index == selectedPosition) }
    }

  /**
   * Read when each dot is created, so a change only affects dots built by a later count
   * assignment.
   */
  var indicatorImageResId = R.drawable.commerce_indicator_bg

  init {
    if (isInEditMode) {
      count = 4
      selectedPosition = 0
    }
  }

  private fun createDot() = ImageView(context).also { imageView ->
    imageView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
      // Margins are skipped in the editor preview; at runtime each dot gets 4dp on both sides.
      if (!imageView.isInEditMode) {
        it.leftMargin = 4.dp
        it.rightMargin = 4.dp
      }
    }
    imageView.setImageResource(indicatorImageResId)
  }
}
