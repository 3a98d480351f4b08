/*
 * Covers OrderListActivity over orders made on the test server. openList starts the screen and
 * waits for a first page. card scrolls until the card with an order's code is laid out, button
 * finds an item button by its label, and startedActivity polls for a started screen by class name.
 * One test checks that five orders load first and the sixth after scrolling, then confirms a
 * delivered item through its button and dialog. The other checks that the cancel button starts the
 * claim screen for that item.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop.press
import com.zalredex.android.subapp.shoppingmoa.activity.order.list.OrderListActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import databinding.OrderListActivityBinding
import databinding.OrderListCardBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Orders
import java.time.Duration

/** My orders, as my menu's order row opens them. */
@RunWith(RobolectricTestRunner::class)
class OrderListTest {
    private val host = AppHost()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns only once the adapter holds at least one item.
     */
    private fun openList(): OrderListActivityBinding {
        val list = host.start(Intent(app, OrderListActivity::class.java).putExtra("from", "mymenu"))
        val binding = Shop.bindingOf<OrderListActivityBinding>(list)
        host.runUntil { binding.orderListOrderItemRecyclerView.adapter?.takeIf { it.itemCount > 0 } }
        return binding
    }

    /** The card of [orderId] on screen. */
    private fun card(binding: OrderListActivityBinding, orderId: Int): OrderListCardBinding = host.runUntil {
        // Cards are matched by the order's code as the server records it. When no laid-out card
        // matches, the list scrolls 300 pixels and returns null so runUntil tries again.
        val list = binding.orderListOrderItemRecyclerView
        (0 until list.childCount).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(list.getChildAt(it)) as? OrderListCardBinding }
            .firstOrNull { it.orderListCardCode.text.contains(Shop.server.orders.order(orderId)!!.code) } ?: run { list.scrollBy(0, 300); null }
    }

    @Test
    fun myOrdersComeAPageAtATimeAndAnItemIsConfirmedFromItsButton() {
        Shop.login()
        val address = Shop.addAddress()
        // Six orders: one more than the first page holds, as the size checks below expect.
        val orders = (1..6).map { Shop.paidOrder(109, address) }
        val delivered = Shop.server.orders.order(orders.first())!!.lines.first()
        // Only the first order's first line is advanced, so its card alone is in the delivered
        // state.
        Shop.server.orders.advance(delivered.id, Orders.Status.DELIVERED)
        val list = openList()
        // The first page holds five groups, so the sixth order is not loaded yet.
        assertEquals(5, OrderRepository.orderListProductGroups.size)

        // Scrolling to position 4, the last loaded card, makes the list ask for the next page.
        list.orderListOrderItemRecyclerView.scrollToPosition(4)
        host.runUntil { OrderRepository.orderListProductGroups.size.takeIf { it == 6 } }

        button(card(list, orders.first()), "구매확정").performClick()
        host.runUntil { Shop.dialog() }.press()
        // The server line reaching DECIDED shows that the dialog's confirm got through.
        host.runUntil { delivered.status.takeIf { it == Orders.Status.DECIDED } }
        // The card is found again and must now show the review label.
        host.runUntil { Shop.viewWithText(card(list, orders.first()).root, "리뷰작성") }
    }

    @Test
    fun anItemsClaimButtonStartsTheClaimScreenForIt() {
        Shop.login()
        val order = Shop.paidOrder(109, Shop.addAddress())
        val list = openList()

        button(card(list, order), "주문취소").performClick()

        // The claim screen is matched by the class name OrderItemActions holds for it.
        val claim = startedActivity(OrderItemActions.CLAIM_REQUEST_ACTIVITY.name)
        assertEquals("CANCEL", claim.getStringExtra("claim_action"))
        // -1 is the default, so a missing extra fails.
        assertEquals(Shop.server.orders.order(order)!!.lines.first().id, claim.getIntExtra("claim_order_product_id", -1))
    }

    /** The item button labelled [label] on [card]. */
    private fun button(card: OrderListCardBinding, label: String) = Shop.viewWithText(card.orderListCardItems, label)!!.parent as android.view.View

    /** Runs the main thread until the app starts [className]. */
    private fun startedActivity(className: String): Intent {
        // Polls up to 500 times with 20 ms of main-looper time each, about ten seconds of
        // simulated time. Starts of other screens are taken off the list and skipped.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(app).nextStartedActivity?.let { if (it.component?.className == className) return it }
        }
        // Reached only when no matching start turned up in any poll.
        throw AssertionError("$className was not started")
    }
}
