/*
 * Drives the button that expands or collapses a timeline product's same-time product list. It
 * shows the list size and an up or down chevron, and is hidden when the list is empty. initLayout
 * must run before setData, since both setters dereference their views with !!. A click flips
 * isExpanded on the bound item and passes the item to TimelineRepository.notifyItemChanged, so the
 * expanded state lives on the item, not the view.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem

import com.jakewharton.rxbinding3.view.clicks

import util.Logger
import extension.show

class TimelineSameButtonLayout : LinearLayout {
    private var arrowView: ImageView? = null
    private var sizeView: TextView? = null
    private var item: TimelineProductItem? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private fun setClick() {
        // The handler reads the item field when clicked, so it acts on the item from the latest
        // setData call.
        clicks().subscribe {
            // Report only when the same-time list is being opened
            if (!item!!.isExpanded) {
                HsmoaApplication.analytics.logEvent("timeline_sametime", null)
            }
            item!!.isExpanded = !item!!.isExpanded
            TimelineRepository.notifyItemChanged(item!!)
        }
    }

    private fun setArrow(expanded: Boolean) {
        arrowView!!.setImageResource(
            if (expanded) R.drawable.common_icon_chevronup_gray_600 else R.drawable.common_icon_chevrondown_gray_600
        )
    }

    private fun setProductSize(size: Int) {
        // A size of 0 leaves the text empty instead of showing "0".
        sizeView!!.text = if (size > 0) size.toString() else ""
    }

    fun initLayout() {
        Logger.log("initLayout")
        sizeView = findViewById(R.id.timeline_same_btn_text_2)
        arrowView = findViewById(R.id.timeline_same_btn_arrow)
    }

    fun setData(timelineProductItem: TimelineProductItem) {
        Logger.log("setData")
        item = timelineProductItem
        this.show(timelineProductItem.product.sameTimeProducts.isNotEmpty())
        setProductSize(timelineProductItem.product.sameTimeProducts.size)
        setArrow(timelineProductItem.isExpanded)
        setClick()
    }
}
