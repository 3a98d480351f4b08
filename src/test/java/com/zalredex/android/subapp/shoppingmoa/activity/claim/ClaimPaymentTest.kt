/*
 * Drives an exchange from its result screen through payment of the exchange fee. payByCard files
 * the exchange on the server through ClaimApi and opens ClaimResultActivity on that claim group.
 * It then walks to PaymentsActivity with a card chosen and returns every screen in a PaymentFlow.
 * Each test runs the page's success or failure callback and checks which result screen comes next
 * and what the server's claim group holds. AppHost owns the activities, and runUntil and waitFor
 * let asynchronous loads finish before any view is read.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.claim.payment.ClaimPaymentActivity
import com.zalredex.android.subapp.shoppingmoa.activity.claim.result.ClaimResultActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.activity.webview.PaymentsActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.Orders

/** The result of an exchange asked for with its fee to pay by card, and the fee's payment (requests 125, 126). */
@RunWith(RobolectricTestRunner::class)
class ClaimPaymentTest {

    /** An exchange's result with its fee to pay, the fee's payment by card, and the card payment page it opens. */
    private fun payByCard(): PaymentFlow {
        Claimant.login()
        // Destructuring takes the order's single item id. The zip code 63100 is also used for the
        // redelivery below, so the fee includes the island surcharge.
        val (item) = Claimant.order(Orders.Status.DELIVERED, 107, zipCode = "63100")
        // The redelivery address sent with the exchange; its zip code matches the order's, so both
        // legs of the trip are priced to the island.
        val home = Shipping(ShippingId.Empty, "", "제주 제주시 1", "2층", "63100", isDefault = false, recipient = "김모아", phoneNumber1 = "01012345678", phoneNumber2 = "")
        val group = runOnApp {
            // Filing with the group payment method leaves the group waiting for payment, and that
            // is what lets the result screen offer the pay button.
            ClaimApi.postClaimRequest(UserRepository.userAuth.accessToken, ClaimAction.EXCHANGE, listOf(item), "size", "", "claim_group_payment", "seller_collection_instruct", shipping = home)
        }.claimGroupId
        val host = AppHost()
        // The extras name the claim group and the item the result screen shows, and mark it as a
        // payment result; from and sfrom name the request steps it came from.
        val result = host.start(Intent().setClassName(RuntimeEnvironment.getApplication(), ClaimResultActivity::class.java.name)
            .putExtra("claim_action", "EXCHANGE").putExtra("claim_request_group_id", group).putExtra("claim_is_payment_result", true)
            .putExtra("claim_order_product_id", item).putExtra("from", "exchange_request_step3").putExtra("sfrom", "exchange_request_step2")) as ClaimResultActivity

        assertEquals("교환 신청이 접수되었습니다.", result.binding.claimResultDescription.text.toString())
        result.binding.claimResultStartPaymentText.performClick()
        val payment = host.waitFor<ClaimPaymentActivity>()
        // The price arrives after a load, so the test waits for non-empty text before comparing
        // it.
        host.runUntil { payment.binding.claimPaymentActivityPrice.text.takeIf { it.isNotEmpty() } }
        // The 6,000 round-trip exchange fee plus the 3,000 island surcharge gives 9,000, the same
        // sum ClaimRulesTest reads from the API.
        assertEquals("9,000원", payment.binding.claimPaymentActivityPrice.text.toString())
        payment.binding.claimPaymentActivityCard.performClick()
        // The card list appears only after the click; runUntil returns the found view so it can be
        // tapped.
        host.runUntil { payment.binding.root.findText("신한") }.performClick()
        // Waits for the chosen card's label to reach the field, because paying before then would
        // send no card.
        host.runUntil { payment.binding.claimPaymentActivityCard.text.takeIf { it == "신한카드" } }
        payment.binding.claimPaymentActivityPay.performClick()

        // The card payment page: the buyer pays there and the page tells the app (the bridge's call).
        val page = host.waitFor<PaymentsActivity>()
        // The page URL must carry the claim group and the chosen card's company code, so a change
        // in either shows up here.
        assertTrue(page.intent.getStringExtra("url")!!.contains("claim_group_id=$group&payment_type=CARD&card_company_code=06"))
        return PaymentFlow(host, item, group, result, payment, page)
    }

    /**
     * Holds every screen of one flow, so the tests can drive them in order and check the right
     * instance of each.
     */
    private class PaymentFlow(val host: AppHost, val item: Int, val group: Int, val result: ClaimResultActivity, val payment: ClaimPaymentActivity, val page: PaymentsActivity)

    @Test
    fun theResultOpensThePaymentOfTheFeeWhichThePaymentPageTakesByCard() = with(payByCard()) {
        /**
         * The server records the fee as paid before the page reports success, so the next result
         * screen reads a group that no longer awaits payment.
         */
        Claimant.claims.payFee(group, "06")
        page.claimGroupPaymentSuccess()
        /**
         * The new result screen is the latest ClaimResultActivity other than the one payByCard
         * opened.
         */
        val paid = host.runUntil { host.activities.filterIsInstance<ClaimResultActivity>().lastOrNull { it !== result } }
        /**
         * Results are handed back by hand, from page to payment and then from payment to result,
         * in the order a back stack unwinds.
         */
        host.deliverResult(page, payment)
        host.runUntil { payment.isFinishing.takeIf { it } }
        host.deliverResult(payment, result)
        host.runUntil { result.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(payment).resultCode)
        assertFalse(Claimant.groupOf(item).awaitsPayment)
        assertEquals("교환 신청이 접수되었습니다.", paid.binding.claimResultDescription.text.toString())
        /**
         * Once the fee is paid, the result screen hides its pay entry point.
         */
        assertFalse(paid.binding.claimResultStartPaymentText.isShown)
    }

    @Test
    fun afterAFailedPaymentTheResultPaysTheSameClaimAgain() = with(payByCard()) {
        // No payFee is recorded before the failure, so the group still awaits payment and can be
        // paid again.
        page.handleClaimPaymentFailure("""{"message":"카드 승인이 거절되었습니다."}""")
        val failed = host.runUntil { host.activities.filterIsInstance<ClaimResultActivity>().lastOrNull { it !== result } }
        assertEquals("교환 신청이 접수되었습니다.", failed.binding.claimResultDescription.text.toString())
        failed.binding.claimResultStartPaymentText.performClick()
        // A second payment screen, distinct from the first, must load the same 9,000원 fee, which
        // shows it is paying the same group.
        val again = host.runUntil { host.activities.filterIsInstance<ClaimPaymentActivity>().lastOrNull { it !== payment } }
        host.runUntil { again.binding.claimPaymentActivityPrice.text.takeIf { it == "9,000원" } }
        // with returns the block's value, so the explicit Unit keeps the test function's return
        // type Unit.
        Unit
    }
}
