/*
 * Renders a warning message as a stack of rows: an optional title row, then one notice row per
 * sub-item, with each notice row's marker and text tinted in the message's sub-item color. bind is
 * the entry point: it hides the layout for a null message, or shows it, applies the background,
 * then appends the title row and the sub-item rows in that order. Rows are appended with addView
 * and nothing here removes earlier rows, so each bind adds to any rows already present.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import databinding.ClaimWarnItemNoticeBinding
import databinding.ClaimWarnItemTitleBinding
import model.WarnMessage
import util.dp
import extension.show
import extension.hide
import text.FontProvider

class ClaimWarnLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val inflater: LayoutInflater = LayoutInflater.from(context)

    private fun addTitleView(message: WarnMessage) {
        // A message without text gets no title row, but bind still adds its sub-items.
        val title = message.text ?: return
        // layoutParamsWrapWrap builds a new params object on every access, so margins set here
        // stay on this row only.
        val layoutParams = layoutParamsWrapWrap.also {
            if (!message.subItems.isNullOrEmpty()) {
                // The 8dp gap separates the title from the sub-item rows below it; with no
                // sub-items the title has no bottom margin.
                it.bottomMargin = 8.dp
            }
        }

        ClaimWarnItemTitleBinding.inflate(inflater).apply {
            text.text = title
            // titleColor is a color resource id and is asserted non-null, so any message with text
            // must carry a title color.
            text.setTextColor(ContextCompat.getColor(context, message.titleColor!!))
            // The view's context must be a BaseActivity, or this cast throws.
            text.typeface = FontProvider.getTypeface(context as BaseActivity)
            text.layoutParams = layoutParams
            addView(root)
        }
    }

    /**
     * Returns this layout once bound, or null after hiding it, so a caller can tell whether a
     * warning is shown.
     */
    fun bind(message: WarnMessage?): View? {
        if (message == null) {
            hide()
            return null
        }

        this.show()
        this.setBackgroundResource(message.backgroundResource)
        addTitleView(message)
        addSubItems(message)

        return this
    }

    /**
     * Non-last rows get a 4dp bottom margin on both marker and text to space the rows; the last
     * row gets none. Example: three sub-items give 4dp under rows 0 and 1, and 0 under row 2.
     */
    fun addSubItems(message: WarnMessage?) {
        if (message == null) return
        message.subItems?.forEachIndexed { index, item ->
            val markerLayoutParams = layoutParamsWrapWrap.also {
                if (index != message.subItems.lastIndex) {
                    // The marker's fixed 13dp width keeps the text of every row starting at the
                    // same offset.
                    it.width = 13.dp
                    it.bottomMargin = 4.dp
                } else {
                    it.width = 13.dp
                }
            }
            val textLayoutParams = layoutParamsWrapWrap.also {
                if (index != message.subItems.lastIndex) {
                    it.bottomMargin = 4.dp
                    it.leftMargin = 2.dp
                } else {
                    it.leftMargin = 2.dp
                }
            }

            ClaimWarnItemNoticeBinding.inflate(inflater).apply {
                text.text = item
                // One color is resolved per row and applied to both the marker and the text.
                ContextCompat.getColor(context, message.subItemColor).let { color ->
                    marker.setTextColor(color)
                    text.setTextColor(color)
                }
                marker.layoutParams = markerLayoutParams
                text.layoutParams = textLayoutParams
                addView(root)
            }
        }
    }

    private val layoutParamsWrapWrap get() = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
}
