/*
 * A RecyclerView for the timeline that tolerates re-adding a view still attached elsewhere and can
 * locate a LiveViewHolder among its holders. getLiveViewHolder returns null when no such holder is
 * found, when the layout manager is not a LinearLayoutManager, or when nothing is laid out.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewholder.LiveViewHolder

class TimelineRecyclerView : RecyclerView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // ViewGroup.addView throws if the child already has a parent, so the child is detached
        // from that parent first.
        if (child.parent is ViewGroup) (child.parent as ViewGroup).removeView(child)
        super.addView(child, index, params)
    }

    // Looks in the recycled pool first, then through the visible positions
    fun getLiveViewHolder(): LiveViewHolder? =
        (recycledViewPool.getRecycledView(0) as? LiveViewHolder)
            ?: ((layoutManager as? LinearLayoutManager)?.let { layout ->
                layout.findFirstVisibleItemPosition().takeIf { it != -1 }?.let { firstVisibleItemPosition ->
                    layout.findLastVisibleItemPosition().takeIf { it != -1 }?.let { lastVisibleItemPosition ->
                        (firstVisibleItemPosition..lastVisibleItemPosition).forEach { index ->
                            (findViewHolderForAdapterPosition(index) as? LiveViewHolder)?.let { return it }
                            (findViewHolderForLayoutPosition(index) as? LiveViewHolder)?.let { return it }
                        }
                        // Each visible index is tried by adapter position, then by layout
                        // position. For a visible range of 2..5, that is up to eight lookups
                        // before this null.
                        null
                    }
                }
            })

}
