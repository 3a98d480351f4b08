/*
 * Fills one recommendation card from one element of a recommendation item: a thumbnail with its
 * sale status, a ribbon, a title, a price text and a currency text. findViews must run before
 * bind, because every setter dereferences its view field with !! and throws if that field is still
 * null. bind stores the activity, picks the element by index, fills the views and then attaches
 * the click handler. A click opens the element URL with only the "from" stat parameter appended,
 * and separately sends all of the element's stat parameters.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.product.ProductImageView
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineContentsRecommendItem

import text.HtmlFormatter

import com.zalredex.android.subapp.shoppingmoa.util.ClickSender
import com.zalredex.android.subapp.shoppingmoa.util.appendParams

import com.jakewharton.rxbinding3.view.clicks

import kotlinx.coroutines.launch

import util.StatSender

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import coroutine.CoroutineScopeFactory

import image.ImageLoader

import java.net.URL
import format.formatPrice
import format.formatWon

class TimelineContentsRecommendItemLayout: CardView {
    private var activity:BaseActivity? = null

    private var productImage:ProductImageView? = null
    private var ribbonView:ImageView? = null
    private var titleView:TextView? = null
    private var priceView:TextView? = null
    private var priceWonView:TextView? = null

    /**
     * A null context throws here because of the !!, even though the parameter type allows null.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    
    private fun setClick(element: TimelineContentsRecommendItem.Element) {
        // Each click starts two coroutines. Navigation runs in the activity scope. The stat send
        // runs in a fresh scope from CoroutineScopeFactory, so it is not tied to the activity
        // scope.
        clicks().subscribe { 
            activity?.activityScope?.launch {
                // Only the "from" stat parameter is forwarded to the click URL
                val params = mutableMapOf<String, String>().apply {
                    element.statParams.forEach { 
                        if (it.key == "from") {
                            put(it.key, it.value)
                        }
                    }
                }

                // If activity is null nothing is opened. URL() throws MalformedURLException inside
                // the coroutine when element.url is not a valid URL.
                activity?.let { ClickSender.send(it, URL(element.url).appendParams(params)) }

            }
            CoroutineScopeFactory.create().launch { StatSender.send(element.statParams) }
        }
    }

    fun bind(activity: BaseActivity, recommendItem: TimelineContentsRecommendItem, index:Int) {
        this.activity = activity
        // The index must be inside elements, or this lookup throws.
        val element = recommendItem.elements[index]

        bindThumbnail(element.thumbUrl, element.saleStatus)
        setTimelineContentsRecommendItemRibbon(element)
        setTimelineContentsRecommendItemTitle(element.name)
        setTimelineContentsRecommendItemPrice(element)
        setTimelineContentsRecommendItemPriceWon(element.price)
        
        setClick(element)
    }

    private fun setTimelineContentsRecommendItemTitle(title: String) {
        titleView!!.text = title
    }

    private fun setTimelineContentsRecommendItemPrice(element: TimelineContentsRecommendItem.Element) {

        // Branch order matters: when isMileage() returns 2, promotionPrice is shown even if price
        // is below 10. Otherwise a price of 5 shows the timeline_consulting_text string, and a
        // price of 25000 shows formatPrice(25000).
        when {
            element.isMileage() == 2 -> {
                priceView!!.text = element.promotionPrice.formatPrice()
            }
            element.price < 10 -> {
                priceView!!.text = resources.getString(R.string.timeline_consulting_text)
            }
            else -> {
                priceView!!.text = element.price.toLong().formatPrice()
            }
        }
    }

    private fun setTimelineContentsRecommendItemPriceWon(price: Int) {
        // This uses the same below-10 threshold as the price text and leaves the field empty in
        // that case. It always formats price, never promotionPrice, even when isMileage() returns
        // 2.
        if (price < 10) {
            priceWonView!!.text = ""

        } else {
            priceWonView!!.text = price.toLong().formatWon()
        }
    }

    private fun setTimelineContentsRecommendItemRibbon(element: TimelineContentsRecommendItem.Element) {
        // The ribbon loads only when isMileage() returns 2 and ribbonImg is non-empty. Otherwise
        // the view is set to transparent, so a ribbon from an earlier bind does not remain.
        if (element.isMileage() == 2 && !TextUtils.isEmpty(element.ribbonImg)) {
            ImageLoader.load(element.ribbonImg, ribbonView)
        } else {
            ribbonView!!.setImageResource(android.R.color.transparent)
        }
    }

    private fun bindThumbnail(thumbUrl: String, saleStatus: SaleStatus) {
        ImageLoader.load(thumbUrl, productImage)
        productImage!!.saleStatus = saleStatus
    }

    /**
     * Must be called once before bind, which relies on these fields being set.
     */
    fun findViews() {
        productImage = findViewById(R.id.timeline_contents_recommend_item_image)
        ribbonView = findViewById(R.id.timeline_contents_recommend_item_ribbon)
        titleView = findViewById(R.id.timeline_contents_recommend_item_title)
        priceView = findViewById(R.id.timeline_contents_recommend_item_price)
        priceWonView = findViewById(R.id.timeline_contents_recommend_item_price_won)
    }
}
