/*
 * Shows a list of same-time products under a timeline product, and is shown only when that product
 * is expanded. initLayout must run before setData, because setListView dereferences the stored
 * BaseActivity and the looked-up ListView with !!. Each setData call sets visibility first. It
 * then sizes the list to fit every row and attaches a new adapter.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ListView

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem


import util.Logger

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import adapter.SameProductAdapter
import extension.show
import util.dp

class TimelineSameProductListViewLayout : LinearLayout {

    private var callback: BaseActivity? = null
    private var sameProductListView: ListView? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun initLayout(callback: BaseActivity?) {
        Logger.log("initLayout")

        this.callback = callback
        this.sameProductListView = findViewById(R.id.timeline_same_item_listview)
    }

    fun setData(timelineProductItem: TimelineProductItem) {
        Logger.log("setData")

        setVisibility(timelineProductItem)
        setListView(timelineProductItem)
    }

    private fun setVisibility(item: TimelineProductItem) {
        // Passes true only when the product has at least one same-time product and the item is
        // expanded.
        show(!item.product.sameTimeProducts.isEmpty() && item.isExpanded)
    }

    private fun setListView(item: TimelineProductItem) {
        val itemsSize = item.product.sameTimeProducts.size
        // Fixed height of one row plus 1.2.dp per item. For example, a 50px row, 1.2.dp converting
        // to 3, and 4 items give 4 × 53 = 212. With no items the height is 0. This runs even when
        // the layout is hidden.
        val listViewHeight = itemsSize *
                (callback!!.resources.getDimensionPixelSize(R.dimen.timeline_same_item_height) + 1.2.dp)

        // The list view takes this layout's params with the height of all items
        sameProductListView!!.layoutParams = layoutParams.apply {
            height = listViewHeight
        }

        // A new adapter is built on every setData call, so rebinding replaces the previous rows.
        sameProductListView!!.adapter = SameProductAdapter(callback, item)
    }
}
