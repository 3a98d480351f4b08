/*
 * Helpers shared by the order tests. They log the user in through UserRepository, then call the
 * test server over HTTP with the app's bearer token. That way they add cart lines and addresses,
 * and create and approve orders as the order form and payment page would. They also reach into
 * screens for their data binding, the web page bridge, the latest dialog and a shown view by its
 * text. login must run before call, since each request reads the token from TokenRepository.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order

import android.app.Activity
import android.content.DialogInterface
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * The shop's side of the tests: the user logged in as the app does at its start, and what the web
 * pages (a product page's cart button, the payment page) and the sellers do on the stand-in server.
 */
object Shop {
    /**
     * A getter, so each use reads StandInApp's current server.
     */
    val server get() = StandInApp.server

    fun login() = runOnApp { UserRepository.load(Throwable("TEST_LOAD")) }

    /**
     * Read again on every call, so it follows whatever login last stored.
     */
    private val token get() = TokenRepository.loadUserAuth().accessToken.asString

    /**
     * Sends an optional JSON body and returns the status code with the parsed JSON object. A blank
     * response becomes an empty object, and a response that is not a JSON object throws.
     */
    fun call(method: String, path: String, body: JsonObject? = null): Pair<Int, JsonObject> {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val code = connection.responseCode
        // Codes of 400 and above are read from the error stream, since HttpURLConnection's
        // inputStream throws for them.
        val text = (if (code < 400) connection.inputStream else connection.errorStream).use { it.readBytes().decodeToString() }
        return code to (if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject)
    }

    /** A product page's "add to cart": the cart line's id. Stock is refilled first, whatever other tests bought. */
    fun addToCart(productId: Long, quantity: Int = 1): Int {
        // Stock is set from the id: product 109 gets 3 + 4 = 7, and product 101 gets 3 + 1 = 4.
        server.commerce.good(productId.toString()).stock = 3 + (productId % 5).toInt()
        // Returns the id of the created cart line; a response without one fails on the !!.
        return call("POST", "/order/v1/cart_products", buildJsonObject { put("product_id", productId.toString()); put("quantity", quantity) })
            .second["id"]!!.jsonPrimitive.int
    }

    /**
     * Posts an address marked as default and returns the id the server gives it.
     */
    fun addAddress(zipCode: String = "06236", recipient: String = "김모아"): Int =
        call("POST", "/order/v1/shipping_address", buildJsonObject {
            put("name", "집"); put("recipient", recipient); put("phone_number1", "01012345678"); put("phone_number2", "")
            put("zip_code", zipCode); put("address", "서울 강남구 테헤란로 1"); put("detail_address", "101호"); put("is_default", true)
            put("shipping_message", "")
        }).second["id"]!!.jsonPrimitive.int

    /** An order of [productId] paid by card (and [points]), as the order form and the payment page make it: its id. */
    fun paidOrder(productId: Long, addressId: Int, points: Long = 0): Int {
        val cartId = addToCart(productId)
        val (_, created) = call("POST", "/order/v1/order", buildJsonObject {
            // The cart line goes in as a one-element JSON array.
            put("cart_product_ids", kotlinx.serialization.json.JsonArray(listOf(kotlinx.serialization.json.JsonPrimitive(cartId))))
            put("shipping_address_id", addressId); put("point_amount", points)
        })
        val orderId = created["id"]!!.jsonPrimitive.int
        // Paid by card right away, so the id returned is for an order that is already paid.
        approve(orderId, "card")
        return orderId
    }

    /** The payment page: the user picks [type] and pays; the lookup key the page hands the app. */
    fun approve(orderId: Int, type: String): String {
        // Fetches the payment page and checks that it rendered its pay label before approving.
        val page = URL("${server.baseUrl}/order/v1/payments?order_id=$orderId&payment_type=$type&card_code=04").readText()
        check(page.contains("결제하기"))
        val connection = URL("${server.baseUrl}/order/v1/payments/approve").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            // pay_token comes from the server's own record of the order, so the approval matches
            // the order just created.
            it.write(buildJsonObject { put("order_id", orderId); put("pay_token", server.orders.order(orderId)!!.payToken) }.toString().toByteArray())
        }
        // The approval answer carries the lookup_key that the page passes on to the app.
        return Json.parseToJsonElement(connection.inputStream.readBytes().decodeToString()).jsonObject["lookup_key"]!!.jsonPrimitive.content
    }

    /** The data binding of [activity]'s content view. */
    fun <B : ViewDataBinding> bindingOf(activity: Activity): B =
        DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    /** A call of the page shown in [activity] into the app's bridge ("messageHandlers"). */
    fun bridge(activity: Activity, message: String) {
        // Finds the first WebView under the content view, depth first; if there is none, the !!
        // throws.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content).let { firstWebView(it) }!!
        // Takes the object registered under messageHandlers and posts the message to it, as the
        // page would.
        val bridge = org.robolectric.Shadows.shadowOf(webView).getJavascriptInterface("messageHandlers")
            as com.zalredex.android.subapp.shoppingmoa.customView.webView.JsBridge
        bridge.postMessage(message)
    }

    /**
     * Depth first: a WebView returns itself, and a group returns the first match among its
     * children in order.
     */
    private fun firstWebView(view: View): android.webkit.WebView? = when (view) {
        is android.webkit.WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstWebView(view.getChildAt(it)) }
        else -> null
    }

    /** The dialog on screen (the app's AlertDialogBuilder), or null. */
    fun dialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /**
     * Taps the positive button by default; pass another DialogInterface button constant to tap a
     * different one.
     */
    fun AlertDialog.press(which: Int = DialogInterface.BUTTON_POSITIVE) = getButton(which).performClick()

    /** The shown view with [text] under [root]. */
    fun viewWithText(root: View, text: String): TextView? {
        // A hidden view is skipped together with its whole subtree, so only shown text is found.
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        // Children are searched in order, and the first match is returned.
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
