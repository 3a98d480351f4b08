/*
 * Drives OrderActivity in the state OrderRepository.orderCarts leaves it. Cart lines are added on
 * the test server and handed to the repository, then the form is started and waited on until its
 * item title fills. The tests check the total after the default coupon and after points, and the
 * card and payment type carried into the payment URL and the order created on the server. They
 * also cover a points-only order that goes straight to OrderSuccessActivity and empties the cart,
 * coupons chosen on a web page, the caps on points, and the toasts for a missing address or card.
 * PageWebViewShadow lets the web pages in these flows be loaded and tapped.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.order.order.OrderActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.result.OrderSuccessActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.PaymentsActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage
import org.robolectric.annotation.Config
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import databinding.OrderActivityBinding2
import databinding.OrderSuccessActivityBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.Commerce

/** The order form as OrderSender opens it for validated cart products. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class OrderFormTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own AppHost.
     */
    private val host = AppHost()
    private val app = RuntimeEnvironment.getApplication()

    private fun openOrderForm(vararg cartIds: Int): OrderActivityBinding2 {
        // The carts must be set before host.start, since the form's intent carries no cart ids.
        runOnApp { OrderRepository.orderCarts(cartIds.toList()) }
        val form = host.start(Intent(app, OrderActivity::class.java).putExtra("from", "mymenu"))
        val binding = Shop.bindingOf<OrderActivityBinding2>(form)
        // An empty item title means the order sheet has not loaded yet.
        host.runUntil { binding.orderActivityItemTitle.text.takeIf { it.isNotEmpty() } }
        return binding
    }

    /**
     * Adds a saved point entry dated a day earlier for the logged-in user, so the balance includes
     * amount when the form loads it.
     */
    private fun givePoints(amount: Long) {
        val user = Shop.server.accounts.user(UserRepository.userToken.asString)!!
        // The user is found by the token the app holds, so Shop.login must run first.
        Shop.server.commerce.shoppers(user.id).points += Commerce.PointEntry("T", amount, Commerce.SAVED, "테스트", java.time.LocalDateTime.now().minusDays(1), null)
    }

    @Test
    fun theFormAppliesTheBestCouponAndThePointsAndSendsTheOrderToThePaymentPage() {
        Shop.login()
        Shop.addAddress()
        val form = openOrderForm(Shop.addToCart(101))
        // 129,000 with free shipping; the 10% coupon gives its most, 5,000.
        assertEquals("최종 결제 금액 124,000원", form.orderActivityTotalPrice.text.toString())
        assertEquals("-5,000원", form.orderActivityPaymentCoupon.orderPaymentCouponDiscount.text.toString())

        form.orderActivityPaymentPointLayout.pointUseAllButton.performClick()
        // Using all points takes off another 5,000: 124,000 becomes 119,000. The text match keeps
        // waiting until exactly that amount shows.
        host.runUntil { form.orderActivityTotalPrice.text.toString().takeIf { it == "최종 결제 금액 119,000원" } }

        // Runs pending main-thread work before the stub's binding is read, since the !! needs it
        // set.
        shadowOf(Looper.getMainLooper()).idle()
        val cards = form.orderActivityPaymentCardListStub.binding!!.root.findViewById<RecyclerView>(R.id.card_type_list)
        form.orderActivityCardTypeList.showSheet()
        // Adapter position 2 is the third card type; the URL check below expects its card_code.
        host.runUntil { cards.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        form.orderActivityTerms.orderTermsAgreeCheck.isChecked = true
        form.orderActivityPayButton.performClick()

        val payments = host.waitFor<PaymentsActivity>()
        val url = payments.intent.getStringExtra("url")!!
        // The URL is passed as the message, so a failure prints it.
        assertTrue(url, url.startsWith(Shop.server.baseUrl + "/order/v1/payments?") && url.contains("card_code=04") && url.contains("payment_type=card"))
        // The order id is read back from the payment URL to look the order up on the server.
        val orderId = Regex("order_id=(\\d+)").find(url)!!.groupValues[1].toInt()
        // 119,000 on the server record shows the coupon and the points reached the order, not just
        // the screen.
        assertEquals(119_000L, Shop.server.orders.order(orderId)!!.finalPrice)

        assertEquals(5_000L, Shop.server.orders.order(orderId)!!.pointUsed)
    }

    @Test
    fun openingTheCardListDimsTheFormBehindIt() {
        Shop.login()
        Shop.addAddress()
        val form = openOrderForm(Shop.addToCart(101))

        shadowOf(Looper.getMainLooper()).idle()
        form.orderActivityCardTypeList.showSheet()
        // Requires both visibility and a nonzero alpha, since the dim can be visible before its
        // fade has begun.
        host.runUntil { form.orderActivityCardListDim.takeIf { it.visibility == android.view.View.VISIBLE && it.alpha > 0f } }
    }

    @Test
    fun anOrderPaidWithPointsAloneEndsOnTheConfirmation() {
        Shop.login()
        Shop.addAddress()
        // 100,000 is more than the order costs, so the cap below comes from the price, not the
        // balance.
        givePoints(100_000)
        val form = openOrderForm(Shop.addToCart(110))
        // 32,900 and 3,000 shipping less the 10% coupon (3,290).
        assertEquals("최종 결제 금액 32,610원", form.orderActivityTotalPrice.text.toString())

        // 50,000 is above the 32,610 left to pay, so the field is rewritten to 32610 and the
        // over-price toast shows.
        form.orderActivityPaymentPointLayout.pointAmount.setText("50000")
        // At most what is left to pay.
        assertEquals("32610", form.orderActivityPaymentPointLayout.pointAmount.text.toString())
        assertEquals(app.getString(R.string.order_point_over_price), ShadowToast.getTextOfLatestToast())
        form.orderActivityTerms.orderTermsAgreeCheck.isChecked = true
        form.orderActivityPayButton.performClick()

        val success = host.waitFor<OrderSuccessActivity>()
        val texts = Shop.bindingOf<OrderSuccessActivityBinding>(success)
        assertEquals(32_610L, texts.orderSuccessTotalPrice.price)
        // The cart count, read directly from the server, must be 0, showing the ordered lines were
        // removed.
        assertTrue(Shop.call("GET", "/order/v1/cart_products").second.toString().contains("\"cart_product_count\":0"))
    }

    @Test
    fun couponsChosenOnTheCouponPageReplaceTheBestOnes() {
        Shop.login()
        Shop.addAddress()
        val form = openOrderForm(Shop.addToCart(101))
        // The form activity receives the coupon page's result. last() takes the one started most
        // recently.
        val formActivity = host.activities.filterIsInstance<OrderActivity>().last()

        form.orderActivityPaymentCoupon.orderPaymentCouponButton.performClick()
        val page = host.waitFor<WebviewDetailActivity>()
        // Loads the coupon page and taps its "apply-none" control, choosing no coupon.
        WebPage(page.binding.webviewDetailCustomWebview).apply { load(); tap("apply-none") }
        // Hands the page's result to the form, as the page finishing would.
        host.deliverResult(page, formActivity)

        // With no coupon, the total goes back to the full 129,000.
        host.runUntil { form.orderActivityTotalPrice.text.toString().takeIf { it == "최종 결제 금액 129,000원" } }
        assertEquals("-0원", form.orderActivityPaymentCoupon.orderPaymentCouponDiscount.text.toString())
    }

    @Test
    fun pointsAboveTheBalanceAreCutToTheBalance() {
        Shop.login()
        Shop.addAddress()
        val form = openOrderForm(Shop.addToCart(101))

        // 999,999 is above both the price and the balance. The 5,000 balance is the lower cap, so
        // the field shows 5000 and the balance toast is the latest.
        form.orderActivityPaymentPointLayout.pointAmount.setText("999999")

        assertEquals("5000", form.orderActivityPaymentPointLayout.pointAmount.text.toString())
        assertEquals(app.getString(R.string.order_point_over_balance), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun payingAsksForWhatTheFormLacks() {
        Shop.login()
        val form = openOrderForm(Shop.addToCart(101))
        form.orderActivityTerms.orderTermsAgreeCheck.isChecked = true

        // No address has been added yet, so the missing shipping address is what the toast
        // reports.
        form.orderActivityPayButton.performClick()
        assertEquals(app.getString(R.string.order_error_no_shipping), ShadowToast.getTextOfLatestToast())

        Shop.addAddress()
        // A new form is started so that it loads with the address now on the server.
        host.start(Intent(app, OrderActivity::class.java)).let { again ->
            val binding = Shop.bindingOf<OrderActivityBinding2>(again)
            // Waits on the shipping section showing, which means the address has loaded.
            host.runUntil { binding.orderActivityShippingInfo.orderShippingInfoLayout.takeIf { it.isShown } }
            binding.orderActivityPayButton.performClick()
            // With an address but no card picked, the toast now asks for a card.
            assertEquals(app.getString(R.string.order_payment_method_card_select), ShadowToast.getTextOfLatestToast())
        }
    }

}
