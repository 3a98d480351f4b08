/*
 * Shared helper for the claim tests, covering the buyer's login, order placement and screen
 * intents on top of Shop and StandInApp's server. order walks a purchase through Shop's calls and
 * then advances each line on the server to the wanted status. groupOf picks the newest claim group
 * that holds an item, and paid reads an item's paid amount. Tests call login before order.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.server.Claims
import stubs.server.Orders

/**
 * The buyer's side of the claim tests: logged in as the app is at its start, with orders the
 * stand-in server holds, and the intents the order list's item buttons build for the claim screens.
 */
object Claimant {
    /**
     * Getters, so each read goes to the server the app holds at that moment.
     */
    val server get() = StandInApp.server
    val claims: Claims get() = server.claims

    /** Logs in as the app does at its start: the buyer's id on the server. */
    fun login(): Int {
        Shop.login()
        // Looks up the buyer by the app's token; the !! fails the test if the server has no such
        // account.
        return server.accounts.user(UserRepository.userToken.asString)!!.id
    }

    /**
     * An order of [productIds] as the cart, the order form and the payment page make it (by card,
     * or by virtual account, deposited), moved on to [status] as the seller and the courier would:
     * its items' ids.
     */
    fun order(status: Orders.Status, vararg productIds: Long, zipCode: String = "06236", vbank: Boolean = false): List<Int> {
        // Each call adds an address with the given zip code, and the order ships to that new
        // address.
        val address = Shop.addAddress(zipCode)
        val carts = productIds.map { Shop.addToCart(it) }
        // The call returns a pair whose second element is a JSON object; its id field identifies
        // the new order.
        val orderId = Shop.call("POST", "/order/v1/order", buildJsonObject {
            put("cart_product_ids", JsonArray(carts.map(::JsonPrimitive))); put("shipping_address_id", address); put("point_amount", 0)
        }).second["id"]!!.jsonPrimitive.int
        // vbank approves the order by virtual account, otherwise by card.
        Shop.approve(orderId, if (vbank) "vbank" else "card")
        // Advancing each line returns the ids in the order's line order, and the tests'
        // destructuring depends on that order.
        return server.orders.order(orderId)!!.lines.map { line -> line.id.also { server.orders.advance(it, status) } }
    }

    /** What the buyer paid for the order item [id]. */
    fun paid(id: Int): Long = server.orders.lineOf(id)!!.second.paid

    /** The intent of an order item's claim button (request 121, detail 122, collect 124). */
    fun intent(screen: String, action: ClaimAction, orderProductId: Int, groupId: Int = -1): Intent =
        Intent().setClassName(RuntimeEnvironment.getApplication(), screen)
            .putExtra("claim_action", action.name)
            .putExtra("claim_order_product_id", orderProductId)
            .putExtra("claim_request_group_id", groupId)
            .putExtra("order_shipping_method", "COURIER_DELIVERY")
            .putExtra("from", "order_list")
            .putExtra("sfrom", "my_menu")

    /**
     * Null when no dialog has been shown or the latest one is not an AlertDialog.
     */
    fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

    /** The claim group the server made for [orderProductId]. */
    fun groupOf(orderProductId: Int): Claims.Group = claims.claimGroups.last { g -> g.lines.any { it.item.id == orderProductId } }

    /**
     * Screen class names kept as strings for Intent.setClassName in intent.
     */
    const val REQUEST = "com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimRequestActivity"
    const val DETAIL = "com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimDetailActivity"
    const val COLLECT = "com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimCollectActivity"
    const val RETRACT = "com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimRetractActivity"
    const val PAYMENT = "com.zalredex.android.subapp.shoppingmoa.activity.claim.payment.ClaimPaymentActivity"

    fun Activity.text(id: Int): String = findViewById<android.widget.TextView>(id).text.toString()
}
