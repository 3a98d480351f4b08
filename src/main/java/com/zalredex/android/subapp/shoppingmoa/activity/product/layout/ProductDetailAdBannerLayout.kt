/*
 * Binds an optional banner ad to the product detail screen and reports when it is shown and
 * tapped. bind returns early if the product has no shop, hides the whole layout if there is no ad,
 * and otherwise loads the banner image and background colour. It then subscribes to clicks and
 * logs a show event. A tap opens the landing URL with source parameters added, then sends click
 * logs to the ad API, the stat server and analytics.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdApi
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdLogType
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.ProductDetailBannerAd
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import coroutine.CoroutineScopeFactory
import databinding.ProductDetailAdBannerBinding
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.launch
import web.openUrl
import util.StatSender
import extension.show
import extension.hide
import image.ImageLoader

class ProductDetailAdBannerLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
	private var ad: ProductDetailBannerAd? = null
	private var activity: BaseActivity? = null

	fun bind(activity: BaseActivity, bannerAd: ProductDetailBannerAd?, tvshopProduct: TvshopProduct, binding: ProductDetailAdBannerBinding?) {
		this.activity = activity

		// Without a shop the method returns before ad is stored and before any show or hide, so
		// the layout keeps its earlier visibility.
		if(tvshopProduct.shop == null){
			return
		}

		ad = bannerAd
		if(bannerAd == null){
			this@ProductDetailAdBannerLayout.hide()
			return
		}

		this@ProductDetailAdBannerLayout.show()

		if(bannerAd.imageUrl != null)	{
			ImageLoader.load("${bannerAd.imageUrl}", binding?.bannerImage)
		}else {
			binding?.bannerImage?.setImageResource(R.drawable.ic_empty)
		}

		binding?.bannerImage?.setBackgroundColor(bannerAd.backgroundColor)

		binding?.bannerClickArea?.clicks()?.subscribe {
			// The click reads the ad field when it fires, so it acts on whichever ad was bound
			// most recently. A missing landing URL skips the URL opening and every click log.
			ad!!.let {
				if(it.landingUrl == null) return@let
				activity.activityScope.launch {
					// "from" marks the banner as the source and "sfrom" carries the current screen
					// name. Both are appended to the landing URL before it opens.
					val sourceParams = mapOf(
						"from" to "related_item_banner",
						"sfrom" to activity.screenName
					)
					val landingUrl = ad!!.landingUrl!!.appendParams(sourceParams)
					activity.openUrl(landingUrl)
				}
//				Api send click event
				val site = tvshopProduct.shop?.rawName ?: ""
				val cate = tvshopProduct.category?.nameKorean ?: ""
				val params = mapOf(
					"entity_id" to tvshopProduct.id.toString(),
					"site" to site,
					"cate" to cate,
					"price" to tvshopProduct.price.toString(),
					"ad_id" to it.id.toString()
				)
				// Click logging runs on a fresh scope, not the activity scope, so it is not tied
				// to the activity's lifetime.
				CoroutineScopeFactory.create().launch {
					MoaAdApi.log(ad!!.id, MoaAdLogType.CLICK, Throwable("PRODUCT_DETAIL_LOG_CLICK_BANNER_AD"))
					StatSender.send(StatUrls.productDetailBannerBClick, params)
				}
				HsmoaApplication.analytics.logEvent("detail_banner", null)
			}
		}

		val params = mapOf("ad_id" to bannerAd.id.toString())

		// A show event is logged on every bind that has a shop and a non-null ad.
		CoroutineScopeFactory.create().launch {
			ad!!.let{
				MoaAdApi.log(it.id, MoaAdLogType.SHOW, Throwable("PRODUCT_DETAIL_LOG_SHOW_BANNER_AD"))
				StatSender.send(StatUrls.productDetailBannerBShow, params)
			}
		}
	}
}
