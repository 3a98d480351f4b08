/*
 * Checks the server's claim rules through ClaimApi calls, with no screen involved. Each test
 * orders products at some status and then asks whether a claim is allowed or what refund or fee it
 * would cost. Some tests also file and retract claims and read the figures from the responses.
 * refused runs a call that must fail and returns its ConflictException so the error code can be
 * checked. The request helper files a claim with the seller collecting any non-cancel. Login runs
 * before each test, and token reads the current access token on every use.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimRetractRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.hasErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Orders.Status

/** What the server's claims rest on, through the app's claim calls: which items, what refund, what fee, which retracts. */
@RunWith(RobolectricTestRunner::class)
class ClaimRulesTest {
    private val token get() = UserRepository.userAuth.accessToken

    @Before
    fun login() {
        Claimant.login()
    }

    /**
     * Any other outcome, whether success or another exception type, turns into an AssertionError.
     */
    private fun refused(block: suspend () -> Unit): ConflictException =
        runCatching { runOnApp { block() } }.exceptionOrNull() as? ConflictException ?: throw AssertionError("not refused")

    private fun request(action: ClaimAction, ids: List<Int>, reason: String, method: String? = null) = runOnApp {
        // Cancels send no collect method; every other action sends the seller's collection.
        ClaimApi.postClaimRequest(token, action, ids, reason, "", method, if (action == ClaimAction.CANCEL) null else "seller_collection_instruct")
    }

    @Test
    fun aPaidItemMayBeCancelledAndADeliveredOneReturnedOrExchangedButNeitherTwice() {
        val (paid) = Claimant.order(Status.PAID, 112)
        val (delivered) = Claimant.order(Status.DELIVERED, 107)
        val (shipping) = Claimant.order(Status.SHIPPING, 111)

        runOnApp { ClaimApi.checkClaimRequestOk(token, ClaimAction.CANCEL, paid) }
        runOnApp { ClaimApi.checkClaimRequestOk(token, ClaimAction.EXCHANGE, delivered) }
        // Returning an item that is only paid is refused with order_product:is_changed.
        assertTrue(refused { ClaimApi.checkClaimRequestOk(token, ClaimAction.RETURN, paid) }.hasErrorCode("order_product:is_changed"))
        // A delivered item cannot be cancelled, and one still shipping can be neither cancelled
        // nor returned.
        refused { ClaimApi.checkClaimRequestOk(token, ClaimAction.CANCEL, delivered) }
        refused { ClaimApi.checkClaimRequestOk(token, ClaimAction.CANCEL, shipping) }
        refused { ClaimApi.checkClaimRequestOk(token, ClaimAction.RETURN, shipping) }

        // Once a return is filed, any further claim on the same item is refused.
        request(ClaimAction.RETURN, listOf(delivered), "defect", "deduction")
        refused { ClaimApi.checkClaimRequestOk(token, ClaimAction.EXCHANGE, delivered) }
    }

    @Test
    fun aCancelGivesBackThePriceAndTheShippingFeeOnlyWithTheSellersLastItem() {
        // Two items of one seller sent to an island: their shipping fee is the island's 3,000.
        val (first, second) = Claimant.order(Status.PAID, 101, 109, zipCode = "63100")

        // Cancelling one of two items refunds its price but no shipping fee, because the other
        // item still ships.
        val one = runOnApp { ClaimApi.getClaimRequestResponse(token, ClaimAction.CANCEL, listOf(first), "change_mind") }.deduction
        assertEquals(Claimant.paid(first), one.totalRefundAmount)
        assertEquals(0L, one.refundShippingFee)
        val both = runOnApp { ClaimApi.getClaimRequestResponse(token, ClaimAction.CANCEL, listOf(first, second), "change_mind") }.deduction
        // Cancelling both makes them the seller's last items, so the refund is both prices plus
        // the island's 3,000.
        assertEquals(Claimant.paid(first) + Claimant.paid(second) + 3_000, both.totalRefundAmount)

        // After the first item is cancelled, the second alone is the last item and brings the
        // 3,000 back.
        request(ClaimAction.CANCEL, listOf(first), "change_mind")
        val last = runOnApp { ClaimApi.getClaimRequestResponse(token, ClaimAction.CANCEL, listOf(second), "change_mind") }.deduction
        assertEquals(Claimant.paid(second) + 3_000, last.totalRefundAmount)
    }

    @Test
    fun aReturnTheBuyerIsToBlameForCostsTheReturnShippingTakenFromTheRefundOrPaidApart() {
        val (item) = Claimant.order(Status.DELIVERED, 112)
        val (island) = Claimant.order(Status.DELIVERED, 112, zipCode = "63100")
        val price = Claimant.paid(item)

        // change_mind puts the blame on the buyer: with deduction the 3,000 comes off the refund,
        // and with delivery the full price is refunded and the 3,000 is paid separately.
        val mine = runOnApp { ClaimApi.getClaimRequestResponse(token, ClaimAction.RETURN, listOf(item), "change_mind") }
        assertEquals(3_000L, mine.orgReturnShippingFee)
        assertEquals(price - 3_000, mine.deduction.totalRefundAmount)
        assertEquals(price, mine.delivery!!.totalRefundAmount)
        assertEquals(3_000L, mine.delivery!!.returnShippingFee)
        // Sent back from the island, the return fee rises from 3,000 to 6,000.
        assertEquals(6_000L, runOnApp { ClaimApi.getClaimRequestResponse(token, ClaimAction.RETURN, listOf(island), "size") }.orgReturnShippingFee)

        // The seller's fault: no fee, and the island's shipping fee comes back with the last item.
        val sellers = runOnApp { ClaimApi.getClaimRequestResponse(token, ClaimAction.RETURN, listOf(island), "defect") }
        assertEquals(0L, sellers.orgReturnShippingFee)
        // With defect there is no fee, and the refund is the price plus the island's 3,000
        // shipping, because this is the seller's last item.
        assertEquals(price + 3_000, sellers.deduction.totalRefundAmount)
    }

    @Test
    fun anExchangeTheBuyerIsToBlameForCostsTheRoundTripAndMoreToAnIsland() {
        val (item) = Claimant.order(Status.DELIVERED, 107)

        // An exchange to 63100: 6,000 round trip plus 3,000 extra comes to 9,000, and group
        // payment is one allowed way to pay it.
        val mine = runOnApp { ClaimApi.getClaimRequestExchangeResponse(token, listOf(item), "size", "63100", "제주 제주시 1") }
        assertEquals(6_000L, mine.exchangeShippingFee)
        assertEquals(3_000L, mine.additionalShippingFee)
        assertEquals(9_000L, mine.totalExchangePrice)
        assertTrue("claim_group_payment" in mine.shippingFeePaymentMethods.orEmpty())
        val sellers = runOnApp { ClaimApi.getClaimRequestExchangeResponse(token, listOf(item), "defect", "63100", "제주 제주시 1") }
        // With defect the seller is to blame, and the buyer pays nothing.
        assertEquals(0L, sellers.totalExchangePrice)
    }

    @Test
    fun onlyItemsStillAskedForMayBeRetractedAndARetractedItemMayBeClaimedAgain() {
        val (paid) = Claimant.order(Status.PAID, 112)
        val (delivered) = Claimant.order(Status.DELIVERED, 107)
        val cancel = request(ClaimAction.CANCEL, listOf(paid), "change_mind")
        val ret = request(ClaimAction.RETURN, listOf(delivered), "change_mind", "delivery")

        assertEquals("301", cancel.orderProductStatus)
        // The filed cancel has nothing left to retract: the list is empty, and a retract call is
        // refused with order_product_ids:invalid.
        assertEquals(0, runOnApp { ClaimApi.getClaimRetractProducts(token, ClaimAction.CANCEL, cancel.claimGroupId) }.total)
        assertTrue(refused { ClaimApi.postClaimRetract(token, ClaimAction.CANCEL, listOf(paid)) }.hasErrorCode("order_product_ids:invalid"))

        // The repository loads the group's retractable items into claimReactedProducts, and
        // retractClaimProducts then retracts them and returns true.
        runOnApp { ClaimRetractRepository.initRetractedProducts(ClaimAction.RETURN, ret.claimGroupId, null) }
        assertEquals(listOf(delivered), ClaimRetractRepository.claimReactedProducts.map { it.id })
        assertTrue(runOnApp { ClaimRetractRepository.retractClaimProducts(ClaimAction.RETURN, null) })
        // After the retract, the delivered item may be claimed again, here as an exchange.
        runOnApp { ClaimApi.checkClaimRequestOk(token, ClaimAction.EXCHANGE, delivered) }
    }
}
