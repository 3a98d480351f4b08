/*
 * Receives string messages from page JavaScript on a background thread that the web view uses for
 * interface calls. It validates each message into a function name, a window model and an argument
 * object, then moves to the main thread to dispatch. Dispatch stores the window, lets the screen
 * or WebFunctions act, then tells the web view's host. WebFunctions holds the work that does not
 * depend on the screen, and it answers through a callback name the page puts in the object.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.activity.cart.CartActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSearchActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.PaymentsActivity
import helper.OrderSender
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.activity.webview.BaseWebViewActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebFunctionName
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import com.zalredex.android.subapp.shoppingmoa.util.AdIdProvider
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import report.ErrorReporter
import util.NetworkChecker
import webview.WebViewHost
import java.lang.reflect.Modifier

/**
 * The JavaScript interface "messageHandlers" of the app's web views. A page calls
 * `messageHandlers.postMessage(JSON.stringify({function: "<WebFunctionName>", window: {title, is_beta,
 * right, center}, object: {...}}))`. A message that is not such an object, names no function the
 * app knows or carries a window or object of the wrong shape is reported and dropped. A call without
 * a window keeps the window the page set last. The call then runs on the main thread: a
 * [BaseWebViewActivity] takes it in onFunction, any other screen gets the common part
 * ([WebFunctions]); then the screen's [WebViewHost] and, on the main screen, the web tab
 * ([MainActivity.webViewContainer]) see it.
 */
class JsBridge(private val activity: BaseActivity, private val webView: WebView) {

    /**
     * The last window the page sent, starting with an empty title. It is read and written only on
     * the main thread.
     */
    private var window = WebViewWindow(title = "")

    /**
     * Visible to page scripts. All validation happens on the calling thread, so a malformed
     * message never reaches the main thread.
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        val call = try {
            // A null message becomes "", which JSONObject rejects, so it is reported like any
            // other bad text.
            val json = JSONObject(message ?: "")
            // getString throws when function is absent. A name that is not one of
            // WebFunctionName's constants is rejected as well.
            val name = json.getString("function").takeIf { it in knownFunctions }
                ?: throw IllegalArgumentException("unknown function")
            // A window that is present but not an object (a string, or JSON null) throws; a
            // missing window gives null, so the remembered one is used.
            val model = json.optJSONObject("window")?.let { JsonConverter.json.decodeFromString(WebViewWindow.serializer(), it.toString()) }
                ?: if (json.has("window")) throw JSONException("window") else null
            // The same rule applies to object, except that a missing one becomes an empty object,
            // so handlers can read optional keys without null checks.
            val obj = json.optJSONObject("object") ?: if (json.has("object")) throw JSONException("object") else JSONObject()
            Triple(name, model, obj)
        } catch (e: Exception) {
            ErrorReporter.report(Exception("messageHandlers: dropped $message", e))
            return
        }
        // The fallback to the remembered window is evaluated inside the block, on the main thread,
        // after any earlier posted calls have stored theirs.
        activity.runOnUiThread { dispatch(call.first, call.second ?: window, call.third) }
    }

    private fun dispatch(functionName: String, model: WebViewWindow, objectJson: JSONObject) {
        // Calls that were queued while the screen was closing are dropped.
        if (activity.isFinishing || activity.isDestroyed) return
        // Stored before the handlers run, so a later call without a window reuses this one.
        window = model
        // A web screen handles the whole call itself; only other screens use the common handling.
        if (activity is BaseWebViewActivity) activity.onFunction(model, functionName, objectJson)
        else WebFunctions.handle(activity, webView, functionName, objectJson)
        // The web view's own host, when it is a CustomWebView that has one, takes precedence over
        // the activity.
        val host = (webView as? CustomWebView)?.host ?: activity as? WebViewHost
        // Only setWindow changes titles: on the host and, on the main screen, on the container
        // holding this web view.
        if (functionName == WebFunctionName.SET_WINDOW) {
            host?.setWebViewTitle(model, functionName, objectJson)
            (activity as? MainActivity)?.webViewContainer(webView)?.setWebViewTitle(model)
        }
        // Every accepted call, setWindow included, reaches the host after any title update.
        host?.onJsFunctionCall(model, functionName, objectJson)
    }

    companion object {
        /**
         * Built once by reflection: every static String field of WebFunctionName, read with
         * get(null), is an accepted name. Adding a constant there is enough for postMessage to
         * accept it.
         */
        val knownFunctions: Set<String> = WebFunctionName::class.java.declaredFields
            .filter { Modifier.isStatic(it.modifiers) && it.type == String::class.java }
            .map { it.get(null) as String }.toSet()
    }
}

/** What the app does for a page's call whatever screen shows it. */
object WebFunctions {

    /**
     * Names this method does not handle do nothing, and several branches act only when the
     * activity has the right type.
     */
    fun handle(activity: BaseActivity, webView: WebView, functionName: String, objectJson: JSONObject) {
        when (functionName) {
            // Answers only if the object named a callback, e.g. {callback: "onNet"} leads to
            // onNet({"connected":true}).
            WebFunctionName.NETWORK_STATE ->
                reply(webView, objectJson, JSONObject().put("connected", NetworkChecker.isConnected(activity, false)))
            WebFunctionName.REFRESH -> webView.reload()
            // A page never finishes the main screen.
            WebFunctionName.CLOSE -> if (activity !is MainActivity) activity.finish()
            // api_version is fixed, and user_id is "" when no user setting is loaded.
            WebFunctionName.APP_INFO -> reply(webView, objectJson, JSONObject()
                .put("os", "android")
                .put("version", AppContextProvider.versionName)
                .put("api_version", "11")
                .put("xid", UserRepository.userToken.asString)
                .put("user_id", UserRepository.userSetting.value?.id?.toString() ?: "")
                .put("adid", AdIdProvider.googleADID))
            // from defaults to the current screen's name when the page leaves it out.
            WebFunctionName.SIGN_IN -> activity.requestLogin(objectJson.optString("from", activity.screenName), RequestCode.MANAGE_ACCOUNT)
            WebFunctionName.UPDATE_CART -> (activity as? BaseWebViewActivity)?.updateCartBadge()
            // The forced token check runs on the IO dispatcher, and the fresh xid is sent only
            // after it returns.
            WebFunctionName.UPDATE_TOKEN -> activity.activityScope.launch(activity.exceptionHandler("WEB_UPDATE_TOKEN")) {
                withContext(Dispatchers.IO) { TokenRepository.checkAccessTokenExpired(isForce = true) }
                reply(webView, objectJson, JSONObject().put("xid", UserRepository.userToken.asString))
            }
            // from and sfrom default to the screen's name and its own from value; web screens open
            // the cart in their own way.
            WebFunctionName.CART -> {
                val from = objectJson.optString("from", activity.screenName)
                val sfrom = objectJson.optString("sfrom", activity.from)
                if (activity is BaseWebViewActivity) activity.openCart(from, sfrom) else openCart(activity, from, sfrom)
            }
            WebFunctionName.POST_PRODUCT_COUPON_INFO -> {
                // The raw object JSON goes back as the result to the screen that opened this one.
                activity.setResult(ResultCode.COUPON_APPLY, Intent().putExtra("product_coupon_info", objectJson.toString()))
                activity.finish()
            }
            // For example, cart_product_ids [3,5] orders those two items. Without that array, cpid
            // is added with its quantity (default 1) as a direct purchase, and that single id is
            // ordered; a missing cpid throws into the COMMERCE_PRODUCTS_ORDER handler.
            WebFunctionName.ORDER -> activity.activityScope.launch(activity.exceptionHandler(CoroutineKey.COMMERCE_PRODUCTS_ORDER)) {
                // "Buy now": the page's cart products, or its product put in the cart as a direct purchase.
                val ids = objectJson.optJSONArray("cart_product_ids")?.let { ids -> (0 until ids.length()).map { ids.getInt(it) } }
                    ?: listOf(CartRepository.addCart(objectJson.getString("cpid"), objectJson.optInt("quantity", 1), isDirect = true))
                OrderSender.sendOrder(activity, ids, true, objectJson.optString("from", activity.screenName), objectJson.optString("sfrom", activity.from))
            }
            // Only PaymentsActivity acts on the payment results; on other screens they are
            // ignored.
            WebFunctionName.PAYMENT_SUCCESS -> (activity as? PaymentsActivity)?.paymentsSuccess(objectJson.optString("lookup_key"))
            WebFunctionName.PAYMENT_FAILURE -> (activity as? PaymentsActivity)?.handleOrderFailure(objectJson.toString())
            WebFunctionName.MOAPAY_REGISTER_SUCCESS -> (activity as? PaymentsActivity)?.returnMoapayInfo(objectJson.toString())
            WebFunctionName.CLAIM_GROUP_PAYMENT_SUCCESS -> (activity as? PaymentsActivity)?.claimGroupPaymentSuccess()
            WebFunctionName.CLAIM_GROUP_PAYMENT_FAILURE -> (activity as? PaymentsActivity)?.handleClaimPaymentFailure(objectJson.toString())
            // The address arrives at the search screen as raw JSON text.
            WebFunctionName.POSTCODE -> (activity as? ShippingSearchActivity)?.onAddressResult(objectJson.toString())
            WebFunctionName.RECEIVE_IMAGE -> (activity as? BaseWebViewActivity)?.receiveImage(objectJson)
            // setWindow belongs to the screen.
            else -> Unit
        }
    }

    /** Opens the cart; [from] and [sfrom] go with its stats. */
    fun openCart(activity: BaseActivity, from: String, sfrom: String) {
        // The request code is MANAGE_ACCOUNT, the same one sign-in uses.
        activity.startActivityForResult(Intent(activity, CartActivity::class.java)
            .putExtra("from", from).putExtra("sfrom", sfrom), RequestCode.MANAGE_ACCOUNT)
    }

    /** Answers a call that named a `callback`: the page's function of that name gets [result]. */
    fun reply(webView: WebView, objectJson: JSONObject, result: Any) {
        // A missing or empty callback means the page wants no answer.
        val callback = objectJson.optString("callback").takeIf { it.isNotEmpty() } ?: return
        // The result is inserted by its toString, so a JSONObject arrives as an object literal.
        webView.loadUrl("javascript:$callback($result)")
    }
}
