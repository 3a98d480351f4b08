/*
 * Wraps one data-bound broadcast row made of four parts: the product, the button for other
 * products in the same slot, that slot's product list, and the recommendations. Every bind sets
 * each part up against the activity and then hands it the same TimelineProductItem.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import databinding.TimelineProductItemBinding

/**
 * A broadcast of the schedule (TimelineProductItemLayout: the product, its alarm toggle, a tap opens
 * it), the products airing in the same slot behind a button, and the products recommended under it.
 */
class ProductItemHolder(@JvmField val timelineProductItemLayout: TimelineProductItemBinding) :
    TimelineItemHolder(timelineProductItemLayout.root) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(TimelineProductItemBinding.inflate(inflater, parent, false))

    override fun bind(item: TimelineItem) {
        // The adapter gives this holder only product rows, so the cast holds for its own items.
        val productItem = item as TimelineProductItem
        // The row's context must be a BaseActivity; the sub-layouts get the activity in their
        // setup.
        val activity = itemView.context as BaseActivity
        with(timelineProductItemLayout) {
            // Each part is set up before it gets its data, and this happens on every bind, reused
            // holders included.
            timelineProductItem.bindViews(activity)
            timelineProductItem.setData(productItem)
            timelineSameBtn.initLayout()
            timelineSameBtn.setData(productItem)
            timelineSameList.initLayout(activity)
            timelineSameList.setData(productItem)
            timelineProductRecommend.initLayout(activity)
            timelineProductRecommend.setData(productItem)
        }
    }
}
