/*
 * Shows a named list of recommended TV-shop products under a timeline product, but only when at
 * least four recommendations exist. initLayout must run before setData: it attaches the shared
 * adapter to the recycler view and finds the name view that setData dereferences with !!. setData
 * sets the name, then shows or hides the layout, sending a show stat and an analytics event when
 * shown. It then rebuilds the adapter's items from the recommendation list.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem


import com.zalredex.android.subapp.shoppingmoa.util.Typed

import kotlinx.coroutines.launch

import util.Logger
import util.StatSender

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import coroutine.CoroutineScopeFactory
import extension.hide
import extension.show

class TimelineProductRecommendLayout : LinearLayout {
    private var activity: BaseActivity? = null
    private var recyclerView: RecyclerView? = null
    private var nameView: TextView? = null

    /**
     * One adapter per layout is reused across setData calls, and its items are replaced each time.
     */
    private val adapter = TimelineProductRecommendAdapter(this)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("NotifyDataSetChanged")
    private fun setContentsItems(contentsItem: TimelineProductItem) {
        // Clearing first means a list of fewer than four leaves the adapter empty instead of
        // keeping the previous product's rows.
        adapter.items.clear()
        // This threshold of 4 must match setVisibility. Three items means the layout is hidden
        // with no rows; four items gives rows with index 0 to 3.
        if (contentsItem.tvshopRecommendProduct.list.size < 4) {
            adapter.notifyDataSetChanged()
            return
        }

        contentsItem.tvshopRecommendProduct.list.forEachIndexed { index, element ->
            adapter.items.add(
                RecommendProductItem(
                    element,
                    contentsItem.product.id.asInt,
                    index
                )
            )
        }
        adapter.notifyDataSetChanged()
    }

    private fun setVisibility(contentsItem: TimelineProductItem) {
        if (contentsItem.tvshopRecommendProduct.list.size >= 4) {
            this.show()
            // For product id 123 with 5 recommendations, the stat params are entity_id "123" and
            // item_num "5".
            CoroutineScopeFactory.create().launch {
                val statParams = mapOf(
                    "entity_id" to contentsItem.product.id.asInt.toString(),
                    "item_num" to contentsItem.tvshopRecommendProduct.list.size.toString()
                )
                StatSender.send(StatUrls.recoEntityShow, statParams)
                HsmoaApplication.analytics.logEvent("timeline_reco_show", null)
            }
        } else {
            this.hide()
        }
    }

    fun initLayout(activity: BaseActivity?) {
        Logger.log("initLayout")
        this.activity = activity
        recyclerView = findViewById(R.id.timeline_product_recommend_recycler_view)
        recyclerView?.adapter = adapter
        nameView = findViewById(R.id.timeline_product_recommend_name)
    }

    fun setData(timelineProductItem: TimelineProductItem) {
        Logger.log("setData")
        nameView!!.text = timelineProductItem.tvshopRecommendProduct.recoName

        setVisibility(contentsItem = timelineProductItem)
        setContentsItems(timelineProductItem)
    }

    companion object

    /**
     * Each row keeps the recommended product, the id of the timeline product it belongs to and its
     * position in the list. Its type is always 0.
     */
    class RecommendProductItem (
            val data: TvshopProduct,
            val productId: Int,
            val index: Int): Typed {
        override val type: Int
            get() = 0

    }
}
