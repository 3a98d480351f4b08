/*
 * Robolectric tests of the claim detail screen. Each test logs in through Claimant, creates an
 * order on the server, posts a claim through ClaimApi on the app thread with runOnApp, and then
 * opens ClaimDetailActivity, either from the order list or straight from Claimant.intent. Each
 * child screen (invoice entry, retract, refund account, shipping select, memo) does its work
 * against the server, is finished with a result, and has that result handed back through
 * host.deliverResult. host.runUntil then keeps polling until the detail screen shows the change.
 * The texts helper gathers the visible text that the assertions check.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimCollectActivity
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimRetractActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop
import com.zalredex.android.subapp.shoppingmoa.activity.order.list.OrderListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.refund.RefundAccountManageActivity
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingMemoEditActivity
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity
import com.zalredex.android.subapp.shoppingmoa.R
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccountRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import databinding.OrderListActivityBinding
import databinding.OrderListCardBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.Orders

/** Following a claim on its detail screen (from the order list, request 122) and acting on it. */
@RunWith(RobolectricTestRunner::class)
class ClaimDetailTest {
    /**
     * Starts the activities, runs their work and carries results between them for every test.
     */
    private val host = AppHost()
    /**
     * Read anew on each use, because Claimant.login changes the signed-in user.
     */
    private val token get() = UserRepository.userAuth.accessToken

    /**
     * Collects TextView texts depth-first in child order; a hidden view, or a view under a hidden
     * parent, is not shown, so it adds nothing.
     */
    private fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Opens the detail screen directly for the given claim group and returns once its container is
     * visible, which is when the detail has loaded.
     */
    private fun detail(action: ClaimAction, item: Int, group: Int): ClaimDetailActivity {
        val screen = host.start(Claimant.intent(Claimant.DETAIL, action, item, group)) as ClaimDetailActivity
        // takeIf yields null while the container is hidden, so the wait lasts until the container
        // turns visible.
        host.runUntil { screen.binding.claimDetailContainer.takeIf { it.visibility == View.VISIBLE } }
        return screen
    }

    @Test
    fun aReturnFollowedFromTheOrderListShowsItsRefundAndTakesThePickupInvoiceThenItsTracking() {
        Claimant.login()
        // Only the first ordered item is used.
        val (item) = Claimant.order(Orders.Status.DELIVERED, 112)
        // The order's code is what identifies its card in the list below.
        val orderCode = Claimant.server.orders.lineOf(item)!!.first.code
        // The return is filed before the list is opened, so the card already carries the return's
        // status.
        val group = runOnApp { ClaimApi.postClaimRequest(token, ClaimAction.RETURN, listOf(item), "change_mind", "", "deduction", "buyer_return") }.claimGroupId

        val list = Shop.bindingOf<OrderListActivityBinding>(host.start(Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderListActivity::class.java).putExtra("from", "mymenu")))
        // Looks among the bound rows for the card whose code text has the order code; otherwise it
        // scrolls 300 pixels and yields null so that the next poll sees new rows.
        val card = host.runUntil {
            val view = list.orderListOrderItemRecyclerView
            (0 until view.childCount).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(view.getChildAt(it)) as? OrderListCardBinding }
                .firstOrNull { it.orderListCardCode.text.contains(orderCode) } ?: run { view.scrollBy(0, 300); null }
        }
        assertTrue(card.root.texts().contains("반품요청"))
        (Shop.viewWithText(card.orderListCardItems, "반품정보")!!.parent as View).performClick()
        val screen = host.waitFor<ClaimDetailActivity>()
        host.runUntil { screen.binding.claimDetailContainer.takeIf { it.visibility == View.VISIBLE } }

        val shown = screen.binding.root.texts()
        // The expected refund is the paid amount less 3,000, grouped by thousands; a payment of
        // 15,000 shows as 12,000 followed by the currency suffix.
        assertTrue(shown.toString(), shown.containsAll(listOf("반품 상세", "반품 사유", "단순 변심", "환불 예정 금액", "${"%,d".format(Claimant.paid(item) - 3_000)}원")))
        // Kept so that it can be checked unchanged once the invoice is added.
        val total = screen.binding.claimDetailPriceTotalTitle.text.toString()
        assertTrue(total, total.startsWith("결제 수단 환불"))
        assertEquals(View.VISIBLE, screen.binding.claimDetailCollectAddCollect.visibility)
        screen.binding.claimDetailCollectAddCollect.performClick()
        val collect = host.waitFor<ClaimCollectActivity>()
        // The invoice is saved through the API, as the entry screen would save it, before that
        // screen reports success with claim_collect_result.
        runOnApp { ClaimApi.editInvoiceCode(token, ClaimAction.RETURN, listOf(item), "CJ대한통운", "612345678901") }
        collect.setResult(Activity.RESULT_OK, Intent().putExtra("claim_collect_result", true))
        collect.finish()
        // Passes the finished screen's result to the detail screen's result handler, which reloads
        // it.
        host.deliverResult(collect, screen)

        host.runUntil { screen.binding.claimDetailCollectView.takeIf { it.visibility == View.VISIBLE } }
        assertTrue(screen.binding.claimDetailCollects.texts().contains("CJ대한통운 612345678901"))
        // Adding the pickup invoice must not change the refund title.
        assertEquals(total, screen.binding.claimDetailPriceTotalTitle.text.toString())
        screen.binding.claimDetailCollectView.performClick()
        val tracking = host.waitFor<WebviewDetailActivity>()
        // The tracking page is opened for this claim group.
        assertTrue(tracking.intent.getStringExtra("url")!!.endsWith("/wv/tracking?claim_group_id=$group"))
    }

    @Test
    fun retractingEveryItemFromTheDetailClosesItAsChanged() {
        Claimant.login()
        val (item) = Claimant.order(Orders.Status.DELIVERED, 107)
        // Only one item is claimed, so retracting it leaves the group empty.
        val group = runOnApp { ClaimApi.postClaimRequest(token, ClaimAction.RETURN, listOf(item), "defect", "", "deduction", "seller_collection_instruct") }.claimGroupId
        val screen = detail(ClaimAction.RETURN, item, group)

        screen.binding.claimDetailBottomRetract.performClick()
        val retract = host.waitFor<ClaimRetractActivity>()
        runOnApp { ClaimApi.postClaimRetract(token, ClaimAction.RETURN, listOf(item)) }
        // Result code 24 with claim_retract_is_empty set; the detail screen is expected to close
        // with code 26 and order_status_changed.
        retract.setResult(24, Intent().putExtra("claim_retract_is_empty", true))
        retract.finish()
        host.deliverResult(retract, screen)

        // Waits until the detail screen has started finishing before reading its result.
        host.runUntil { screen.isFinishing.takeIf { it } }
        assertEquals(26, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("order_status_changed", false))
    }

    @Test
    fun theReasonDetailIsShownAsTheBuyerTypedIt() {
        Claimant.login()
        val (item) = Claimant.order(Orders.Status.DELIVERED, 107)
        // A two-line reason; the check below needs the line break kept inside one text view.
        val typed = "상자가 찢어져 왔어요\n다시 보내 주세요"
        val group = runOnApp { ClaimApi.postClaimRequest(token, ClaimAction.RETURN, listOf(item), "defect", typed, "deduction", "seller_collection_instruct") }.claimGroupId
        val screen = detail(ClaimAction.RETURN, item, group)

        // The typed text must show as one text view's entire text, not split or trimmed.
        assertTrue(screen.binding.root.texts().toString(), typed in screen.binding.root.texts())
    }

    @Test
    fun aCancelRefundedToAnAccountAsksForTheAccountAndShowsItOnceAdded() {
        // Removing the shopper's refund account on the server is what makes the add-account button
        // appear.
        Claimant.server.commerce.shoppers(Claimant.login()).refundAccount = null
        // A virtual-bank order, so a cancel refund needs an account.
        val (item) = Claimant.order(Orders.Status.PAID, 112, vbank = true)
        val group = runOnApp { ClaimApi.postClaimRequest(token, ClaimAction.CANCEL, listOf(item), "change_mind", "", null) }.claimGroupId
        val screen = detail(ClaimAction.CANCEL, item, group)
        assertTrue(screen.binding.claimDetailRefundInfoAddAccount.isShown)

        screen.binding.claimDetailRefundInfoAddAccount.performClick()
        val account = host.waitFor<RefundAccountManageActivity>()
        // Once the screen has its banks and account, the account is saved and the screen shows it.
        host.runUntil { true.takeIf { ShadowDialog.getLatestDialog()?.isShowing != true } }
        // The account is saved through the repository rather than typed in.
        runOnApp { RefundAccountRepository.editRefundAccount("김모아", "12345678901234", "004", Throwable("TEST")) }
        // Waits until the manage screen shows the saved name before it is closed.
        host.runUntil { account.binding.refundAccountManageNameInput.text.takeIf { it.toString() == "김모아" } }
        account.setResult(Activity.RESULT_OK)
        account.finish()
        host.deliverResult(account, screen)

        // After the result, the detail screen reloads and lists the new account in its refund
        // info.
        host.runUntil { screen.binding.claimDetailRefundInfos.texts().takeIf { "국민은행 12345678901234" in it } }
        // Once an account exists, the add button is hidden.
        assertTrue(!screen.binding.claimDetailRefundInfoAddAccount.isShown)
    }

    @Test
    fun aPaidExchangeFeeShowsItsPaymentAndReceipt() {
        Claimant.login()
        val (item) = Claimant.order(Orders.Status.DELIVERED, 107)
        val home = Shipping(ShippingId.Empty, "", "서울 강남구 테헤란로 1", "101호", "06236", isDefault = false, recipient = "김모아", phoneNumber1 = "01012345678", phoneNumber2 = "")
        val group = runOnApp {
            ClaimApi.postClaimRequest(token, ClaimAction.EXCHANGE, listOf(item), "size", "", "claim_group_payment", "seller_collection_instruct", shipping = home)
        }.claimGroupId
        // Pays the exchange fee on the server for this group, with these card arguments, before
        // the detail screen opens.
        Claimant.claims.payFee(group, "04", "03")
        val screen = detail(ClaimAction.EXCHANGE, item, group)

        // The payment section lists the card line and the 6,000 fee.
        assertTrue(screen.binding.claimDetailPaymentInfoLayout.texts().toString(), screen.binding.claimDetailPaymentInfoLayout.texts().containsAll(listOf("삼성카드(03개월)", "6,000원")))
        assertTrue(screen.binding.claimDetailShippingInfo.root.texts().containsAll(listOf("김모아", "[06236] 서울 강남구 테헤란로 1 101호")))
        screen.binding.claimDetailPaymentInfoReceipt.performClick()
        // The receipt opens in a dialog; its first WebView, found depth-first, is the one whose
        // URL is checked.
        val web = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)).let { firstWebView(it) }!!
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("/wv/receipt?claim_group_id=$group"))
    }

    @Test
    fun anExchangesRedeliveryAddressAndMemoAreChangedFromTheDetail() {
        Claimant.login()
        val (item) = Claimant.order(Orders.Status.DELIVERED, 107)
        // A second saved address, the one picked below.
        val busan = Shop.addAddress("48058", "박모아")
        val home = Shipping(ShippingId.Empty, "", "서울 강남구 테헤란로 1", "101호", "06236", isDefault = false, recipient = "김모아", phoneNumber1 = "01012345678", phoneNumber2 = "")
        val group = runOnApp {
            ClaimApi.postClaimRequest(token, ClaimAction.EXCHANGE, listOf(item), "defect", "", null, "seller_collection_instruct", shipping = home)
        }.claimGroupId
        val screen = detail(ClaimAction.EXCHANGE, item, group)
        val shipping = screen.binding.claimDetailShippingInfo

        shipping.orderDetailShippingInfoChangeButton.performClick()
        val select = host.waitFor<ShippingSelectActivity>()
        val rows = select.findViewById<RecyclerView>(R.id.shipping_select_list)
        // Finds the bound row whose text begins with the new recipient's name; rows not yet bound
        // yield null until they are.
        val row = host.runUntil { (0 until (rows.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
            rows.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { v -> v.texts().any { it.startsWith("박모아") } } } }
        row.findViewById<View>(R.id.shipping_select_item_select_button).performClick()
        host.runUntil { select.isFinishing.takeIf { it } }
        // The select screen finishes itself; its result is then handed to the detail screen.
        host.deliverResult(select, screen)
        host.runUntil { shipping.orderDetailShippingInfoRecipient.text.takeIf { it == "박모아" } }
        // The change is saved on the server's claim group, not only shown.
        assertEquals("48058", Claimant.groupOf(item).redelivery!!.zipCode)

        shipping.orderDetailShippingInfoMemoChangeButton.performClick()
        val memo = host.waitFor<ShippingMemoEditActivity>()
        val memos = memo.findViewById<RecyclerView>(R.id.shipping_memo_recycler)
        // Picks the memo at adapter position 1 and saves it; that memo's text is the one expected
        // below.
        host.runUntil { memos.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        memo.findViewById<View>(R.id.shipping_memo_edit_edit_button).performClick()
        host.runUntil { memo.isFinishing.takeIf { it } }
        host.deliverResult(memo, screen)
        host.runUntil { shipping.orderDetailShippingInfoMemo.text.takeIf { it == "경비실에 맡겨 주세요" } }
        // The memo change keeps the recipient chosen before.
        assertEquals("경비실에 맡겨 주세요" to "박모아", Claimant.groupOf(item).redelivery!!.run { message to recipient })
    }

    /**
     * Depth-first, returning the first WebView met in child order, or null.
     */
    private fun firstWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstWebView(view.getChildAt(it)) }
        else -> null
    }
}
