/*
 * Builds a row of equal-width text tabs from a list of titles and reports taps by their position
 * through onTabClick. setSelectedPosition then marks one tab and colours it, walking the current
 * children and casting each to TextView, so tabs are built with setTabs before a selection is
 * shown.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order.payment

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.R

/** The payment method tabs of the order form, over the method pages. */
class MethodTabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Called with the tab's position when the user taps a tab. */
    var onTabClick: ((Int) -> Unit)? = null

    fun setTabs(titles: List<String>) {
        // Clears the old tabs first, so a second call replaces the row instead of adding to it.
        removeAllViews()
        titles.forEachIndexed { position, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                // onTabClick is read at tap time, so a listener set after setTabs still receives
                // the taps.
                setOnClickListener { onTabClick?.invoke(position) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun setSelectedPosition(position: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).apply {
                // A position outside 0 until childCount leaves every tab unselected and grey.
                isSelected = i == position
                setTextColor(ContextCompat.getColor(context, if (i == position) R.color.orange500 else R.color.gray600))
            }
        }
    }
}
