/*
 * Opens OrderDetailActivity for orders set up on the test server through Shop. Each order is paid
 * by card, and its first line is moved to DECIDED before the screen starts with the order id and
 * "order_list" as the source. One test checks the final payment and the single payment row. It
 * then deletes the order through the confirm dialog and checks the server's flag and the result
 * handed back. The other test uses a tall screen so that both payment rows of a card-and-points
 * order get laid out.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop.press
import com.zalredex.android.subapp.shoppingmoa.activity.order.detail.OrderDetailActivity
import databinding.OrderDetailActivityBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Orders

/** An order's detail, as the order list opens it. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own AppHost.
     */
    private val host = AppHost()

    @Test
    fun aFinishedOrdersDetailShowsItsPaymentAndDeletesIt() {
        Shop.login()
        val orderId = Shop.paidOrder(109, Shop.addAddress())
        val order = Shop.server.orders.order(orderId)!!
        // Done before host.start, so the screen loads an order that is already decided.
        Shop.server.orders.advance(order.lines.first().id, Orders.Status.DECIDED)
        val detail = host.start(Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java)
            .putExtra("order_detail_id", orderId).putExtra("from", "order_list"))
        val binding = Shop.bindingOf<OrderDetailActivityBinding>(detail)
        // The order code showing means the loaded order has been bound, so the reads below see its
        // values.
        host.runUntil { binding.orderDetailOrderNumber.text.takeIf { it.contains(order.code) } }
        // 49,900 with the 3,000 shipping of a seller below 50,000, paid by card.
        assertEquals(52_900L, binding.priceInfo.orderDetailPriceInfoFinalPayment.price)
        assertEquals(1, binding.paymentInfo.paymentInfoList.adapter!!.itemCount)

        binding.orderDetailDeleteOrderListButton.performClick()
        // press taps the dialog's positive button once the dialog shows.
        host.runUntil { Shop.dialog() }.press()

        host.runUntil { detail.takeIf { it.isFinishing } }
        assertTrue(order.deleted)
        // The screen finishes with result code 26 and an order_delete extra of true. The extra's
        // false default makes a missing extra fail.
        assertEquals(26, shadowOf(detail).resultCode)
        assertTrue(shadowOf(detail).resultIntent.getBooleanExtra("order_delete", false))
    }

    /** A screen on which the payment list starts just above the bottom edge. */
    @Test @Config(qualifiers = "h1440dp")
    fun aConfirmedOrdersDetailShowsEveryPayment() {
        Shop.login()
        val orderId = Shop.paidOrder(102, Shop.addAddress(), points = 1_500)
        Shop.server.orders.advance(Shop.server.orders.order(orderId)!!.lines.first().id, Orders.Status.DECIDED)
        val detail = host.start(Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java)
            .putExtra("order_detail_id", orderId).putExtra("from", "order_list"))
        val list = Shop.bindingOf<OrderDetailActivityBinding>(detail).paymentInfo.paymentInfoList
        // 59,000: 57,500 by card and 1,500 in points, both rows laid out.
        host.runUntil { list.takeIf { it.childCount > 0 && !it.isLayoutRequested } }
        // One row for the card part and one for the points.
        assertEquals(2, list.childCount)
    }
}
