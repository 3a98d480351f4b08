/*
 * Builds the filter drawer's check boxes from the Tvshop and Category enums, one per value in enum
 * order. Index i of each box list therefore lines up with index i of FilterRepository's channel
 * and category lists. Apply copies the check states into the repository and calls setFilter. Reset
 * restores the repository's defaults and shows them. Open shows the saved choice each time, so
 * unapplied changes are dropped.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.filter.FilterRepository

/**
 * The schedule's filter drawer (timeline_filter_list): the channels and categories to show, applied
 * through FilterRepository, whose change event reloads the schedule. The dim behind it closes it.
 */
class TimelineFilterLayout(private val activity: MainActivity, private val view: View) {
    /**
     * Created as properties, before the init block runs, and added to their containers right away.
     * Each new instance adds another set of boxes to the same views.
     */
    private val channels = Tvshop.values().map { box(R.id.timeline_filter_channels, it.nameKorean) }
    private val categories = Category.values().map { box(R.id.timeline_filter_categories, it.nameKorean) }

    init {
        view.findViewById<View>(R.id.timeline_filter_apply).setOnClickListener {
            // The list is replaced whole, so its size always equals the number of enum values.
            FilterRepository.channelFilter.apply { clear(); addAll(channels.map { it.isChecked }) }
            FilterRepository.categoryFilter.apply { clear(); addAll(categories.map { it.isChecked }) }
            // Called only after both lists are filled, so the filter applied reads both new lists.
            FilterRepository.setFilter()
            close()
        }
        view.findViewById<View>(R.id.timeline_filter_reset).setOnClickListener {
            FilterRepository.resetFilter()
            // This is the init function below, not the constructor block. It redraws the boxes
            // from the saved lists after the reset.
            init()
        }
        // The binding is asserted non-null, so the class must be built after the activity's
        // binding exists.
        activity.binding!!.timelineFilterDim.setOnClickListener { close() }
    }

    private fun box(containerId: Int, name: String) = CheckBox(activity).apply {
        text = name
        view.findViewById<ViewGroup>(containerId).addView(this)
    }

    /** Shows the saved choice. */
    fun init() {
        // A saved list shorter than the enum leaves the extra boxes unchecked instead of throwing.
        channels.forEachIndexed { i, box -> box.isChecked = FilterRepository.savedChannelFilter.getOrElse(i) { false } }
        categories.forEachIndexed { i, box -> box.isChecked = FilterRepository.savedCategoryFilter.getOrElse(i) { false } }
    }

    fun open(animate: Boolean) {
        init()
        view.visibility = View.VISIBLE
        if (animate) view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(activity, R.anim.top_in))
    }

    fun close() {
        view.visibility = View.GONE
        activity.binding!!.timelineFilterDim.visibility = View.GONE
    }
}
