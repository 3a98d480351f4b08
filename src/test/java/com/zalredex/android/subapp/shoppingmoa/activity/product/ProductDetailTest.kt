/*
 * Opens a TV product page from the main screen and checks its content, its error state, how it
 * returns a result, and how its order bar dials or buys outside the app. Each test picks a
 * broadcast from the schedule of StandInApp.server and reaches NormalProductDetailActivity through
 * ProductNavigator. The page hands back the broadcast id as the "tvshop_product_id" extra both
 * when the back key closes it and when a result passes through it. The order bar's clicks are also
 * checked as beacons the server records.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.main.nextStartedIntent
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import kotlinx.coroutines.launch
import navigation.ProductNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A TV product's page opened from the main screen, and buying it outside the app. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {

    @Test
    fun aProductOpensWithItsDetailsReviewsBrandAndRecommendations() {
        // The broadcast must be ahead, reviewed, in stock and from "cjmall", so every text awaited
        // below can appear on its page.
        val broadcast = airing { b, now -> b.start.isAfter(now.plusHours(3)) && b.product.reviewCount > 0 && !b.product.soldOut && b.product.shop == "cjmall" }
        val (host, main) = startMainScreen()
        openProduct(main, broadcast)
        val page = host.waitFor<NormalProductDetailActivity>()

        // Another broadcast starting at the same time is expected on the page as well.
        val sameSlot = StandInApp.server.productPage.schedule.broadcasts.first { it.start == broadcast.start && it.id != broadcast.id }
        val p = broadcast.product
        // The rating line shows the rate to one decimal and a grouped count: rate 4.5 with 1234
        // reviews gives "★ 4.5 (리뷰 1,234개)".
        val texts = host.waitForTexts(page, p.name, "★ %.1f (리뷰 %,d개)".format(p.reviewRate, p.reviewCount), "오네셀렉트",
            sameSlot.product.name, p.category2, "함께 보면 좋은 상품", "구매하기")
        // A broadcast still ahead shows a countdown, so one visible text must have the form
        // hh:mm:ss.
        assertTrue(texts.toString(), texts.any { it.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) })
        // The description goes into the web view as data with a base URL, and it must contain the
        // product name.
        val description = shadowOf(page.binding.productDetailLayout.webviewBinding.productDetailWebview).lastLoadDataWithBaseURL
        assertTrue(description.data.contains(broadcast.product.name))

        // Going back finishes the page with RESULT_OK and the broadcast's id.
        page.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(broadcast.id, shadowOf(page).resultIntent.getIntExtra("tvshop_product_id", 0))
    }

    @Test
    fun aProductThatDoesNotExistShowsItsErrorOverThePage() {
        val (host, main) = startMainScreen()
        // No product exists on the server for this id, so the page must show its no-data error.
        main.activityScope.launch { ProductNavigator.openProduct(main, TvshopProductId(99_999_999), "timeline") }
        val page = host.waitFor<NormalProductDetailActivity>()
        host.waitForTexts(page, page.getString(R.string.no_data_error))
        // The error layout is as tall as the whole detail layout, covering the page.
        assertEquals(page.binding.productDetailLayout.root.height, page.binding.productDetailLayout.errorLayout.root.height)
    }

    @Test
    fun aResultPassedOnToThePageClosesItWithThatResult() {
        val broadcast = airing { b, now -> b.start.isAfter(now.plusHours(3)) && !b.product.soldOut }
        val (_, page) = openProductPage(broadcast)

        // A result with request code 14 and result code 6 makes the page finish with the same code
        // 6.
        shadowOf(page).callOnActivityResult(14, 6, null)

        assertTrue(page.isFinishing)
        assertEquals(6, shadowOf(page).resultCode)
        assertEquals(broadcast.id, shadowOf(page).resultIntent.getIntExtra("tvshop_product_id", 0))
    }

    @Test
    fun theOrderBarDialsTheArsOrCallNumberOrOpensTheShopSite() {
        val broadcast = airing { b, now -> b.start.isAfter(now.plusHours(3)) && !b.product.soldOut }
        val (host, page) = openProductPage(broadcast, "구매하기")
        val order = page.binding.productDetailLayout.orderBinding

        // ARS and call dial numbers built from the product id: id 42 dials tel:0801000042 for ARS
        // and tel:0800000042 for call.
        order.arsLayout.performClick()
        // ACTION_DIAL opens the dialer with the number without placing the call.
        assertEquals(Intent.ACTION_DIAL, nextStartedIntent().also { assertEquals("tel:080100%04d".format(broadcast.product.id), it.dataString) }.action)
        order.callLayout.performClick()
        assertEquals("tel:080000%04d".format(broadcast.product.id), nextStartedIntent().dataString)
        order.buyText.performClick()
        val site = host.waitFor<WebviewDetailActivity>()
        // The shop site opens in WebviewDetailActivity with the broadcast id in its url.
        assertTrue(site.intent.getStringExtra("url")!!.contains("entity_id=${broadcast.id}"))

        // Each click sends a beacon keyed by the broadcast id, and path and type tell the three
        // controls apart.
        val stats = StandInApp.server.beacons.filter { it.query["entity_id"] == broadcast.id.toString() }.map { it.path to it.query["type"] }
        assertTrue(stats.toString(), stats.containsAll(listOf("/stat/callclick" to "portrait_ars", "/stat/callclick" to "portrait_call", "/stat/buyclick" to "portrait")))
    }
}
