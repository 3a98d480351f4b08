/*
 * Shows the search keyword that led to this product page and, on tap, opens the alarm-center
 * popup. bind reads the keyword from the activity's intent. It hides the view when the keyword is
 * missing or empty, or when a live-product activity was started for a different pushed product.
 * Otherwise it shows the keyword in quotes and subscribes to clicks on the whole view. Each click,
 * when the network is connected, launches the popup on the activity's scope and sends an
 * alarm-search stat on a separate scope.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zalredex.android.subapp.shoppingmoa.activity.product.LiveProductDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import popup.PopupLauncher
import extension.hide
import kotlinx.coroutines.launch
import databinding.ProductDetailKeywordBinding
import util.NetworkChecker
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import com.jakewharton.rxbinding3.view.clicks

class ProductDetailKeywordLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @SuppressLint("CheckResult")
    fun bind(activity: BaseActivity, tvshopProduct: TvshopProduct, binding: ProductDetailKeywordBinding?) {
        if (!activity.intent.hasExtra("keyword")) {
            hide()
            return
        }

        val keyword = activity.intent.getStringExtra("keyword")
        if (TextUtils.isEmpty(keyword)) {
            hide()
            return
        }

        // This check applies only to LiveProductDetailActivity with a push id. For example, push
        // id 42 against shopProductId 57 hides the view.
        if (activity is LiveProductDetailActivity && activity.intent.hasExtra("push_product_id")) {
            val pushProductId = activity.intent.getLongExtra("push_product_id", -1)
            if (pushProductId != tvshopProduct.shopProductId) {
                hide()
                return
            }
        }

        binding?.keywordText?.text = "\"$keyword\""

        this.clicks().subscribe {
            // Offline taps are dropped entirely, so neither the popup nor the stat is sent.
            if (!NetworkChecker.isConnected(activity)) return@subscribe

            activity.activityScope.launch {
                PopupLauncher.launch(activity, WebUrls.alarmCenter, "item")
            }

            val paramsMap = mutableMapOf<String, String>()
            paramsMap["entity_id"] = tvshopProduct.id.toString()
            paramsMap["site"] = tvshopProduct.shop?.rawName ?: ""
            paramsMap["cate"] = tvshopProduct.category?.nameKorean ?: ""

            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.itemAlarmSearch, paramsMap)
            }
        }
    }
}
