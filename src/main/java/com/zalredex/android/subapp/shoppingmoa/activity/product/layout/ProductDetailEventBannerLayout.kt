/*
 * Shows or hides the banner ad on a product detail page and wires up its clicks. bind stores the
 * activity and ad, then hides the view when there is no ad. Otherwise it loads the ad image (or a
 * placeholder), sets the background colour and subscribes to clicks on the click area. A click
 * opens the ad's landing URL on the activity's scope, sends a click stat and logs an analytics
 * event. A show stat is sent on every bind that reaches the end.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.ProductDetailBannerAd
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import databinding.ProductDetailEventBannerBinding
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import web.openUrl
import extension.hide
import extension.show
import kotlinx.coroutines.launch
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import image.ImageLoader
import com.jakewharton.rxbinding3.view.clicks

class ProductDetailEventBannerLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var activity: BaseActivity? = null
    private var ad: ProductDetailBannerAd? = null

    @SuppressLint("CheckResult")
    fun bind(activity: BaseActivity, ad: ProductDetailBannerAd?, tvshopProduct: TvshopProduct, binding: ProductDetailEventBannerBinding?) {
        this.activity = activity
        // This returns before the ad is stored, so a product with no shop leaves the view's
        // visibility and any earlier ad unchanged.
        if (tvshopProduct.shop == null) return
        this.ad = ad
        if (ad == null) {
            hide()
            return
        }
        show()

        if (ad.imageUrl != null) {
            ImageLoader.load(ad.imageUrl.toString(), binding?.image)
        } else {
            binding?.image?.setImageResource(R.drawable.ic_empty)
        }

        binding?.image?.setBackgroundColor(ad.backgroundColor)
        binding?.clickArea?.let { clickArea ->
            clickArea.clicks()?.subscribe {
                // This reads the stored field, not the captured parameter, so the ad from the
                // latest bind is the one used. A click on an ad with no landing URL sends no stat
                // either.
                if (this.ad!!.landingUrl == null) return@subscribe

                activity.activityScope.launch {
                    // appendParams is given from=item and the activity's sfrom before the URL is
                    // opened.
                    val url = this@ProductDetailEventBannerLayout.ad!!.landingUrl!!
                        .appendParams(mapOf("from" to "item", "sfrom" to activity.sfrom))
                    activity.openUrl(url)
                }
                // Missing shop or category names fall back to empty strings, so every key is
                // always present in the click stat.
                val paramsMap = mutableMapOf<String, String>()
                paramsMap["entity_id"] = tvshopProduct.id.toString()
                paramsMap["site"] = tvshopProduct.shop?.rawName ?: ""
                paramsMap["cate"] = tvshopProduct.category?.nameKorean ?: ""
                paramsMap["price"] = tvshopProduct.price.toString()
                paramsMap["ad_id"] = this.ad!!.id.toString()
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.productDetailBannerClick, paramsMap)
                }
                HsmoaApplication.analytics.logEvent("detail_banner", null)
            }
        }


        // This runs on each bind that gets past the null-ad check. It uses a fresh scope rather
        // than the activity's.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.productDetailBannerShow, mapOf("ad_id" to ad.id.toString()))
        }
    }

}
