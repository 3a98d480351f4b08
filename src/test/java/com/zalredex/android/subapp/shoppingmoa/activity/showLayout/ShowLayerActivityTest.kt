/*
 * Tests the seller layer that a product page opens. Tapping "seller" on the product page records a
 * start for result. That intent is started by hand, which gives the layer screen and its page.
 * Closing the layer from its page finishes it with a result. Delivering that result back makes the
 * product page reload its WebView once.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.showLayout

import android.content.Intent
import android.view.View
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.ScreenUtils

/** A page's layer: the centred layer screen, closed by its page, after which the page is loaded again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class ShowLayerActivityTest {
    /**
     * The application, used as the context for the product page's intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aPageOpensItsSellerLayerWhichClosesBackToThePage() {
        val host = AppHost()
        // The product page for product "101", opened in the detail WebView screen.
        val product = host.start(Intent(app, WebviewDetailActivity::class.java).putExtra("url", WebUrls.commerceProduct("101").toString())) as WebviewDetailActivity
        WebPage(product.binding.webviewDetailCustomWebview).tap("seller")
        // The start is only recorded, not run, so its request code is checked and the layer is
        // started by hand from its intent.
        val started = shadowOf(product).nextStartedActivityForResult
        assertEquals(51, started.requestCode)
        val layer = host.start(started.intent) as ShowLayerActivity
        val page = WebPage(layer.webView)
        // The layer's page is the seller info page for seller 1.
        assertTrue(page.url, page.url.startsWith(WebUrls.sellerInfoPage(1).toString()))
        assertTrue(page.html().contains("cjmall"))
        val size = ScreenUtils.getScreenSize(layer)
        // Worked example: a screen 1080 wide gives a layer 864 wide, since 80% of the width is
        // truncated to an Int.
        assertEquals((size.x * 0.8).toInt(), layer.findViewById<View>(R.id.layout).layoutParams.width)

        // The page's close-layer link finishes the layer at once with its result code.
        page.tap("close-layer")
        assertTrue(layer.isFinishing)
        assertEquals(9, shadowOf(layer).resultCode)
        // Delivering the layer's result to the product page makes it reload its WebView exactly
        // once.
        host.deliverResult(layer, product)
        assertEquals(1, shadowOf(product.binding.webviewDetailCustomWebview).reloadInvocations)
    }
}
