/*
 * Fills a card with one exhibition element: a thumbnail with sale status, an optional ribbon, a
 * title, price text and won text, then wires its click. bind stores the host activity, which is
 * read later on click. A tap opens the element URL either through openUrl, with only the "from"
 * stat parameter appended, or through openInApp. It also sends all stat parameters in a separate
 * coroutine scope.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import coroutine.CoroutineScopeFactory
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.product.ProductImageView
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineContentsExhibitionItem

import format.formatPrice
import format.formatWon

import web.openUrl
import com.jakewharton.rxbinding3.view.clicks

import com.zalredex.android.subapp.shoppingmoa.ViewIds

import kotlinx.coroutines.launch

import inapp.openInApp

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity


import java.net.URL
import image.ImageLoader

class TimelineContentsExhibitionItemLayout : CardView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    /**
     * When null, a tap opens nothing, but the stat parameters are still sent.
     */
    private var host: BaseActivity? = null

    fun bind(host: BaseActivity?, element: TimelineContentsExhibitionItem.Element) {
        this.host = host
        setThumbnail(element.getThumbUrl(), element.getSaleStatus())
        setTimelineContentsExhibitionItemRibbon(element)
        setTimelineContentsExhibitionItemTitle(element.getName())
        setTimelineContentsExhibitionItemPrice(element)
        setTimelineContentsExhibitionItemPriceWon(element.getPrice())
        setClick(element)
    }

    private fun setThumbnail(imageUrl: String, saleStatus: SaleStatus) {
        val imView = findViewById<ProductImageView>(ViewIds.exhibitionItemImage)
        ImageLoader.load(imageUrl, imView)
        imView.setSaleStatus(saleStatus)
    }

    private fun setTimelineContentsExhibitionItemRibbon(item: TimelineContentsExhibitionItem.Element) {
        // Shows the ribbon only for mileage type 2 with a non-empty ribbon image; otherwise it
        // sets a transparent image so an earlier ribbon does not remain.
        if (item.isMileage() == 2 && !TextUtils.isEmpty(item.getRibbonImg()) == true) {
            ImageLoader.load(item.getRibbonImg(), findViewById<AppCompatImageView>(ViewIds.exhibitionItemRibbon))
        } else {
            findViewById<AppCompatImageView>(ViewIds.exhibitionItemRibbon).setImageResource(android.R.color.transparent)
        }
    }

    private fun setTimelineContentsExhibitionItemTitle(title: String) {
        findViewById<TextView>(ViewIds.exhibitionItemTitle).text = title
    }

    private fun setTimelineContentsExhibitionItemPrice(item: TimelineContentsExhibitionItem.Element) {
        findViewById<TextView>(ViewIds.exhibitionItemPrice).text =
            // 마일리지 타입(2)이면 할인가격을 우선 표시합니다.
            when {
                item.isMileage() == 2 -> {
                    item.getPromotionPrice().toLong().formatPrice()
                }

                // Prices below 10, such as 0 or 9, show the consulting text instead of a number.
                item.getPrice() < 10 -> {
                    resources.getString(R.string.timeline_consulting_text)
                }

                else -> {
                    item.getPrice().toLong().formatPrice()
                }
            }
    }

    private fun setTimelineContentsExhibitionItemPriceWon(int: Int) {
        // Uses the same threshold as the price text: a price of 5 shows the consulting text with
        // an empty won label, while 15000 shows both formatted values.
        if (int < 10) {
            findViewById<TextView>(ViewIds.exhibitionItemPriceWon).text = ""
        } else {
            findViewById<TextView>(ViewIds.exhibitionItemPriceWon).text = int.toLong().formatWon()
        }
    }

    fun setClick(element: TimelineContentsExhibitionItem.Element) {
        clicks().subscribe {
            host?.let {
                // If the host has no activityScope, nothing is opened.
                it.activityScope?.launch {
                    // Only an explicit false takes the web path; every other value opens the URL
                    // in the app.
                    if (element.isOpenInapp() == false) {
                        // 통계 파라미터 중 from 만 URL 에 붙입니다.
                        val params = element.getStatParams().filter { it.key == "from" }
                        // The URL constructor throws MalformedURLException if the element URL
                        // cannot be parsed.
                        host!!.openUrl(URL(element.getUrl()).appendParams(params))
                    } else {
                        host?.openInApp(URL(element.getUrl()))
                    }
                }
            }
            // Stats go out on a new scope from CoroutineScopeFactory, whether or not the host or
            // its scope exists.
            CoroutineScopeFactory.create().launch {
                StatSender.send(element.getStatParams())
            }
        }
    }

}
