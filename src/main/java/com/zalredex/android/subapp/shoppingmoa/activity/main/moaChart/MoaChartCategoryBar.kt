/*
 * Shows a horizontally scrolling row of category labels, one per entry of MoaChartCategories.list,
 * and tracks which one is selected. Each label is inflated and wired to a click consumer when the
 * bar is constructed. Once inflation finishes, the labels are added to the inner group layout. A
 * click goes through CategoryItemClickConsumer to click, which restyles all labels and may notify
 * onCategoryChanged. The bar observes the hosting MainActivity's lifecycle only while it is
 * attached to a window.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart

import util.Logger
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks
import io.reactivex.functions.Consumer

class MoaChartCategoryBar(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs), LifecycleObserver {
    private val logTag = MoaChartCategoryBar::class.java.canonicalName

    /**
     * Built during construction and keyed by list index. It is sorted so onFinishInflate adds the
     * labels in list order, and it relies on logTag being declared above it.
     */
    private val itemViews = (0 until MoaChartCategories.list.size).associateWith { createItem(it) }.toSortedMap()
    /**
     * Null until the first click; getSelectedCategory then falls back to index 0.
     */
    private var selectedPosition: Int? = null

    /** Told of the category picked when the user picks another one. */
    var onCategoryChanged: ((Category?) -> Unit)? = null

    /**
     * The view's context must be a MainActivity, otherwise the cast throws on first access.
     */
    val activity : MainActivity get() = context as MainActivity

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.i(logTag + " " + "onAttachedToWindow")
        // Paired with the removal in onDetachedFromWindow, so a detached bar is no longer observed
        // by the activity lifecycle.
        activity.lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.i(logTag + " " + "onDetachedFromWindow")
        activity.lifecycle.removeObserver(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        Logger.i(logTag + " " + "onFinishInflate")
        // The group must exist in the inflated layout by this point, because every label is
        // attached to it here.
        itemViews.values.forEach { findViewById<LinearLayout>(ViewIds.moachart_categorybar_group).addView(it) }
    }

    private fun createItem(pos: Int): TextView {
        Logger.i(logTag + " " + "createItem $pos")
        // Inflated against this bar for layout params but not attached; onFinishInflate attaches
        // it to the group instead.
        return (LayoutInflater.from(context).inflate(R.layout.moachart_categorybar_item, this, false) as TextView).apply {
            ViewClicks.singleClicks(this).subscribe(CategoryItemClickConsumer(this@MoaChartCategoryBar, pos))
            bindItem(this, pos)
        }
    }
    private fun bindItem(view: TextView, pos: Int) {
        Logger.i(logTag + " " + "bindItem $pos")

        // A null category entry shows a fixed fallback label instead of a name.
        view.findViewById<TextView>(ViewIds.moachart_categorybar_item_title).text = MoaChartCategories.list[pos]?.nameKorean ?: "전체"
        // Unselected labels get the regular typeface; bold styling is left to click.
        if (!view.findViewById<TextView>(ViewIds.moachart_categorybar_item_title).isSelected) {
            view.findViewById<TextView>(ViewIds.moachart_categorybar_item_title).typeface = Typeface.DEFAULT
        }
    }

    /**
     * Selects pos and restyles every label, bold for pos and regular for the rest. For example,
     * clicking 2 while 0 was selected notifies with list[2]. The very first click, or a repeat
     * click on 2, only restyles and notifies nobody.
     */
    fun click(pos: Int) {
        Logger.i(logTag + " " + "click $pos")
        val previous = selectedPosition
        selectedPosition = pos
        itemViews.forEach { (i, item) ->
            item.findViewById<TextView>(ViewIds.moachart_categorybar_item_title).apply {
                isSelected = i == pos
                typeface = if (i == pos) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
        if (previous != null && previous != pos) onCategoryChanged?.invoke(getSelectedCategory())
    }

    /**
     * Returns index 0 when nothing is selected, and null when that entry is null.
     */
    fun getSelectedCategory(): Category? = MoaChartCategories.list[selectedPosition ?: 0]

    /**
     * Binds a label's index so each click subscription calls click with it.
     */
    class CategoryItemClickConsumer(private val bar: MoaChartCategoryBar, private val pos: Int) : Consumer<Unit> {
        override fun accept(t: Unit) = bar.click(pos)
    }
}
