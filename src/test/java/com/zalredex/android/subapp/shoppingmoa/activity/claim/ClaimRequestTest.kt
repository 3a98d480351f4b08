/*
 * Drives ClaimRequestActivity through its three steps and checks what the server recorded. The
 * request helper opens the screen from an order item's intent, waits for the product list and
 * moves to the reason step. There it ticks the reason by its label, runs step2, moves on, waits
 * for the price list, runs step3 and submits. It returns the screen and the AppHost for later
 * checks. Each test logs in, places an order at the status the claim needs, and compares the
 * result screen and Claimant.groupOf with what was chosen.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimRequestActivity
import com.zalredex.android.subapp.shoppingmoa.activity.claim.result.ClaimResultActivity
import com.zalredex.android.subapp.shoppingmoa.activity.account.texts
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Claims
import stubs.server.Orders

/**
 * A cancel, a return and an exchange asked for in three steps from an order item's button: the
 * items, the reason (and how the item goes back), then the refund the server works out or the fee.
 */
@RunWith(RobolectricTestRunner::class)
class ClaimRequestTest {

    /** Runs the three steps of [action] for [item] with [reason]; [step2] and [step3] choose the rest. */
    private fun request(item: Int, action: ClaimAction, reason: String, step2: (ClaimRequestActivity, AppHost) -> Unit = { _, _ -> },
                        step3: (ClaimRequestActivity, AppHost) -> Unit = { _, _ -> }): Pair<ClaimRequestActivity, AppHost> {
        val host = AppHost()
        val screen = host.start(Claimant.intent(Claimant.REQUEST, action, item)) as ClaimRequestActivity
        // Waits for the container to become visible and then for the first product row to be bound
        // before tapping next, because views read earlier may be empty.
        host.runUntil { screen.binding.claimRequestContainer.takeIf { it.visibility == View.VISIBLE } }
        host.runUntil { screen.findViewById<RecyclerView>(R.id.claim_product_list).findViewHolderForAdapterPosition(0) }
        screen.findViewById<View>(R.id.claim_product_next).performClick()

        // runUntil polls until courierView is non-null, which marks the second step as built.
        host.runUntil { screen.courierView }
        (screen.binding.root.findText(reason) as CompoundButton).isChecked = true
        // step2 runs after the reason is ticked and before next, so a test can pick a collection
        // method there or check that step's layout.
        step2(screen, host)
        screen.findViewById<View>(R.id.claim_courier_next).performClick()

        // The third step is ready once paymentView exists and the price list has bound its first
        // row; step3 runs after that and before the request button.
        host.runUntil { screen.paymentView?.let { screen.findViewById<RecyclerView>(R.id.claim_payment_prices).findViewHolderForAdapterPosition(0) } }
        step3(screen, host)
        screen.findViewById<View>(R.id.claim_payment_request).performClick()
        return screen to host
    }

    @Test
    fun aCancelOfAPaidItemIsDoneAtOnceWithItsPriceRefunded() {
        Claimant.login()
        // Two items come from one order, and only the first is cancelled, so the second must stay
        // PAID.
        val (item, other) = Claimant.order(Orders.Status.PAID, 109, 110)

        // A cancel has no pickup, so the collect layout is gone in step two.
        val (screen, host) = request(item, ClaimAction.CANCEL, "단순 변심") { s, _ ->
            assertTrue(s.findViewById<View>(R.id.claim_courier_collect_layout).visibility == View.GONE)
        }
        val result = host.waitFor<ClaimResultActivity>()

        // The request screen finishes with result code 26 after this cancel.
        assertEquals(26, shadowOf(screen).resultCode)
        assertTrue(result.binding.claimResultDescription.text.toString().startsWith("취소가 완료되었습니다"))
        val group = Claimant.groupOf(item)
        assertEquals(listOf(item), group.lines.map { it.item.id })
        // A cancel of a paid item ends COMPLETED at once instead of waiting in the requested
        // state.
        assertEquals(Claims.LineState.COMPLETED, group.lines.single().state)
        // One pair assertion covers both lines: the cancelled item and its untouched sibling in
        // the same order.
        assertEquals(Orders.Status.CANCELLED to Orders.Status.PAID, Claimant.server.orders.lineOf(item)!!.second.status to Claimant.server.orders.lineOf(other)!!.second.status)
    }

    @Test
    fun aReturnTheBuyerIsToBlameForHasItsReturnShippingTakenFromTheRefund() {
        Claimant.login()
        val (item) = Claimant.order(Orders.Status.DELIVERED, 112)

        // Checking radio_method1 here shows up on the server as the seller_collection_instruct
        // collect method.
        val (_, host) = request(item, ClaimAction.RETURN, "단순 변심", step2 = { s, _ ->
            s.findViewById<CompoundButton>(R.id.radio_method1).isChecked = true
        }) { s, _ ->
            s.findViewById<CompoundButton>(R.id.claim_payment_method_deduction).isChecked = true
            // texts gathers the list's strings; the refund of 66,000 and the return fee of 3,000
            // must both appear, and the whole list is the failure message.
            val prices = texts(s.findViewById<View>(R.id.claim_payment_prices))
            assertTrue(prices.toString(), prices.containsAll(listOf("환불 예정 금액", "66,000원", "반품 배송비", "3,000원")))
        }
        host.waitFor<ClaimResultActivity>()

        val group = Claimant.groupOf(item)
        // Choosing deduction in step three is stored as the fee method, alongside the seller's
        // collection.
        assertEquals("deduction" to "seller_collection_instruct", group.feeMethod to group.collectMethod)
        assertEquals(3_000L, group.fee)
    }

    @Test
    fun anExchangeWithAFeeToPayByCardEndsOnTheResultOfferingThePayment() {
        Claimant.login()
        val (item) = Claimant.order(Orders.Status.DELIVERED, 107)

        val (_, host) = request(item, ClaimAction.EXCHANGE, "사이즈·색상 변경", step2 = { s, _ ->
            s.findViewById<CompoundButton>(R.id.radio_method1).isChecked = true
        }) { s, h ->
            assertTrue(texts(s.findViewById<View>(R.id.claim_payment_prices)).contains("6,000원"))
            // Card payment needs a card company, so the card field is tapped to open the list of
            // card types.
            s.findViewById<CompoundButton>(R.id.claim_payment_method_card).isChecked = true
            s.findViewById<View>(R.id.claim_payment_card).performClick()
            // The card list appears after the click; the test waits for the third row and taps it.
            val cards = h.runUntil { s.findViewById<RecyclerView>(R.id.card_type_list)?.findViewHolderForAdapterPosition(2) }
            cards.itemView.performClick()
            // The field shows the picked card's label once the row is tapped.
            assertEquals("삼성카드", s.findViewById<TextView>(R.id.claim_payment_card).text.toString())
        }
        val result = host.waitFor<ClaimResultActivity>()

        // A fee to pay by card leaves the result screen offering the payment.
        assertTrue(result.binding.claimResultStartPaymentText.visibility == View.VISIBLE)
        val group = Claimant.groupOf(item)
        assertEquals("claim_group_payment", group.feeMethod)
        // The group stays waiting for payment, which is the state ClaimPaymentTest goes on to pay.
        assertTrue(group.awaitsPayment)
        // An exchange stores a redelivery address with the expected recipient; the !! fails the
        // test if none was stored.
        assertEquals("김모아", group.redelivery!!.recipient)
    }

    @Test
    fun aCourierPickedForAnItemSentBackIsShownOnTheForm() {
        Claimant.login()
        val (item) = Claimant.order(Orders.Status.DELIVERED, 112)
        val host = AppHost()
        // The request helper is not used, so the test can stop at step two with no reason ticked
        // and nothing submitted.
        val screen = host.start(Claimant.intent(Claimant.REQUEST, ClaimAction.RETURN, item)) as ClaimRequestActivity
        host.runUntil { screen.findViewById<RecyclerView>(R.id.claim_product_list)?.findViewHolderForAdapterPosition(0) }
        screen.findViewById<View>(R.id.claim_product_next).performClick()
        host.runUntil { screen.courierView }

        // With radio_method2 checked, tapping courier_text opens a courier list, and the chosen
        // name must then show in that field.
        screen.findViewById<CompoundButton>(R.id.radio_method2).isChecked = true
        screen.findViewById<View>(R.id.courier_text).performClick()
        host.runUntil { screen.binding.root.findText("우체국택배") }.performClick()
        host.runUntil { screen.findViewById<TextView>(R.id.courier_text).text.toString().takeIf { it == "우체국택배" } }
    }
}
