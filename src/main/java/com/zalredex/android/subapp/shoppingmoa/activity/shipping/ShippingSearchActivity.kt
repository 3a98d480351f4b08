/*
 * Shows an address-search web page in a bottom-style activity and returns the chosen postal code
 * and road address to the caller. onCreate builds the layout, sends a view statistic, sets up the
 * header and close button, and loads the search page into the CustomWebView with this activity
 * attached. onAddressResult takes an address JSON string and fills postalCode and roadAddress.
 * onBackPressed, which the close button also calls, returns them with RESULT_OK only when both are
 * non-empty. If setup throws a recognised WebView error, a dialog that can't be dismissed offers
 * only to close the activity.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.shipping

import com.zalredex.android.subapp.shoppingmoa.util.json.toJsonObject
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import toast.ProductToastNotifier
import webview.WebViewHost
import databinding.ShippingSearchActivityBinding
import org.json.JSONObject
import report.ErrorReporter
import util.Logger
import util.StatSender
import common.ErrorClassifier
import extension.clicks
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import kotlinx.coroutines.launch
import text.HtmlFormatter
import extension.hide

class ShippingSearchActivity : BaseActivity(), WebViewHost {
    /**
     * Every error reported through this handler shows the same generic API-error toast.
     */
    override val errorHandler: ((String, Throwable) -> Unit) = { _, _ -> ProductToastNotifier.show(this, R.string.api_error) }
    lateinit var binding: ShippingSearchActivityBinding
    private var firstLoad = true
    private var roadAddress = ""
    private var postalCode = ""

    init {
        activityType = BaseActivity.ActivityType.BOTTOM
    }

    private fun onCloseClicked(event: Any?) {
        onBackPressed()
    }

    /**
     * Puts the page's window title into the header, through a coroutine on activityScope.
     */
    override fun setWebViewTitle(model: WebViewWindow, functionName: String, objectJson: JSONObject) {
        activityScope.launch {
            getHeader().title.text = model.title
        }
    }

    fun onAddressResult(addressJson: String?) {
        // Unescapes HTML entities and turns single quotes into double quotes so the text parses as
        // JSON; for example, {'zonecode':'12345'} becomes {"zonecode":"12345"}.
        val formattedAddressJson = HtmlFormatter.unescape(addressJson)?.replace("'", "\"")
        val addressObject = formattedAddressJson?.toJsonObject()

        // A missing field or an unparseable string leaves an empty string here.
        postalCode = (addressObject?.get("zonecode")?.asString ?: "")
        val bName = (addressObject?.get("bname")?.asString ?: "")
        val buildingName = (addressObject?.get("buildingName")?.asString ?: "")

        // For example, roadAddress "Main-ro 1" with bname "X" and buildingName "Y" gives "Main-ro
        // 1 (X, Y)".
        roadAddress = buildString {
            append(addressObject?.get("roadAddress")?.asString ?: "")
            if (bName.isNotEmpty()) {
                append(" (${bName}")
            }
            if (buildingName.isNotEmpty()) {
                append(", ${buildingName})")
            } else {
                append(")")
            }
        }
    }

    override fun getWebView(): CustomWebView {
        return binding.shippingSearchWebView
    }

    fun getHeader(): DefaultHeader {
        return binding.shippingSearchHeader
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            binding = DataBindingUtil.setContentView(this, R.layout.shipping_search_activity)
            // The statistic, referrer and screen tracking run on a scope from
            // CoroutineScopeFactory, not on activityScope.
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.addressSearchView, hashMapOf("from" to from, "sfrom" to sfrom))
                setReferrer(from)
                trackScreen("address_search")
            }

            setupHeader()
            clicks(binding.shippingSearchCloseBtn).subscribe(::onCloseClicked)

            getWebView().run {
                // Attaches this activity to the web view before the first URL is loaded.
                this.activity = this@ShippingSearchActivity
                loadUrl(WebUrls.shippingSearchInit.toString(), emptyMap())
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            Logger.e(e.message.toString(), e)
            if (ErrorClassifier.matches(e, ErrorClassifier.webViewErrors())) {
                firstLoad = false
                AlertDialogBuilder(this)
                    .setMessage(R.string.webView_android_system_webView_error)
                    .setPositiveButton(R.string.close) {
                        finish()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /** The header of a bottom sheet: the page's title, closed by its own close button rather than back. */
    private fun setupHeader() {
        getHeader().backButton.hide()
        getHeader().title.setText(R.string.shipping_search_title)
    }

    override fun onBackPressed() {
        // Both values are needed; if onAddressResult never ran or gave an empty postal code, the
        // caller gets RESULT_CANCELED.
        if (postalCode.isNotEmpty() && roadAddress.isNotEmpty()) {
            setResult(RESULT_OK, Intent().apply {
                putExtra("shipping_search_post", postalCode)
                putExtra("shipping_search_address", roadAddress)
            })
        } else {
            setResult(RESULT_CANCELED)
        }
        // setResult runs before this call, so the result is in place before the activity finishes.
        super.onBackPressed()
    }
}
