/*
 * Follows a purchase from start to finish. A product page opens in WebviewDetailActivity and its
 * order control is tapped. The order form that opens is checked for its total, set to the third
 * payment method and paid. The payment page that follows is checked for the vbank type and the
 * amount. The payment is then approved on the test server through Shop.approve, and the page posts
 * paymentSuccess with the lookup key. OrderSuccessActivity must then show the virtual account the
 * server gave the order.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.order.order.OrderActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.result.OrderSuccessActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.PaymentsActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import databinding.OrderActivityBinding2
import databinding.OrderSuccessActivityBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A product bought from its page ("buy now") and paid on the payment page, to the confirmation. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class ProductOrderTest {

    @Test
    fun aProductIsBoughtFromItsPageAndPaidToTheConfirmation() {
        Shop.login()
        Shop.addAddress()
        val host = AppHost()
        // WebUrls.commerceProduct builds the page URL for product 101, the same product the cart
        // tests use, with a form total of 124,000.
        val product = host.start(Intent(RuntimeEnvironment.getApplication(), WebviewDetailActivity::class.java)
            .putExtra("url", WebUrls.commerceProduct("101").toString())) as WebviewDetailActivity
        WebPage(product.binding.webviewDetailCustomWebview).apply { load(); tap("order") }

        val form = Shop.bindingOf<OrderActivityBinding2>(host.waitFor<OrderActivity>())
        host.runUntil { form.orderActivityItemTitle.text.takeIf { it.isNotEmpty() } }
        assertEquals("최종 결제 금액 124,000원", form.orderActivityTotalPrice.text.toString())
        // Pager index 2 selects the method the payment URL then carries as vbank.
        form.orderActivityPaymentMethod.methodPager.currentItem = 2
        form.orderActivityTerms.orderTermsAgreeCheck.isChecked = true
        form.orderActivityPayButton.performClick()

        val payments = host.waitFor<PaymentsActivity>()
        val page = WebPage(payments.binding.webviewDetailCustomWebview)
        assertTrue(page.url, page.url.contains("payment_type=vbank"))
        assertTrue(page.html().contains("결제 금액 124,000원"))
        // The page's pay button: the payment service takes it and the page tells the app.
        val orderId = Regex("order_id=(\\d+)").find(page.url)!!.groupValues[1].toInt()
        // Approves on the server as the payment page would, returning the key the app uses for the
        // payment.
        val lookupKey = Shop.approve(orderId, "vbank")
        // The message has the function-and-object shape the page posts through its bridge, and the
        // lookup key ties it to this order.
        page.post("""{"function": "paymentSuccess", "object": {"lookup_key": "$lookupKey"}}""")

        val success = Shop.bindingOf<OrderSuccessActivityBinding>(host.waitFor<OrderSuccessActivity>())
        // A virtual-account payment shows the account section, and its number must be the one the
        // server assigned.
        assertTrue(success.orderSuccessAccountLayout.isShown)
        assertTrue(success.orderSuccessAccountNumber.text.contains(Shop.server.orders.order(orderId)!!.vAccount!!))
    }
}
