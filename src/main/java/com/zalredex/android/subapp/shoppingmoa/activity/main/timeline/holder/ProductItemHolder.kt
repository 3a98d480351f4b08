package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import databinding.TimelineProductItemBinding
import format.formatPrice
import format.formatWon
import image.ImageLoader

/** A broadcast of the schedule: time, shop, product and price; one on air now is marked LIVE. */
class ProductItemHolder(@JvmField val timelineProductItemLayout: TimelineProductItemBinding) :
    TimelineItemHolder(timelineProductItemLayout.root) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(TimelineProductItemBinding.inflate(inflater, parent, false))

    override fun bind(item: TimelineItem) {
        val product = (item as TimelineProductItem).product
        with(timelineProductItemLayout) {
            timelineProductItemTime.text = "${product.startTime.format("HH:mm")}~${product.endTime.format("HH:mm")}"
            timelineProductItemTitle.text = product.name
            val price = product.promotionInfo?.promotionPrice ?: product.price
            timelineProductItemPrice2.text = price.formatPrice() + price.formatWon()
            product.shop?.let { timelineProductItemMallImg.setImageResource(it.logoFit20ResId) }
            ImageLoader.load(product.imageUrl?.toString() ?: "", timelineProductItemImg)
            timelineProductItemLive.visibility = if (product.liveStatusByNow() == LiveStatus.LIVE) View.VISIBLE else View.GONE
            timelineProductItemAlarmToggle.visibility = if (product.liveStatusByNow() == LiveStatus.FUTURE) View.VISIBLE else View.INVISIBLE
        }
    }
}
