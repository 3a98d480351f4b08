package com.zalredex.android.subapp.shoppingmoa.activity.profile

import com.zalredex.android.subapp.shoppingmoa.util.json.toJsonObject
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.AccountApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.verifySelf
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import text.decode
import logging.ActivityLogger
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import bridge.BuzzniHybridBridge
import bridge.MessageHandlersBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import databinding.VerifySelfActivityBinding
import report.ErrorReporter
import common.ErrorClassifier
import util.Logger
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.util.http.ConflictParser
import java.net.URISyntaxException
import extension.hide

class VerifySelfActivity: BaseActivity() {

    lateinit var binding: VerifySelfActivityBinding
    /**
     * Turns a failure into a result code without closing the screen. A conflict whose parsed
     * linked_with is non-empty returns SELF_VERIFY_ALREADY, with the linked value and email as
     * extras. An empty linked_with, a not-found error or any other throwable all give
     * SELF_VERIFY_FAIL.
     */
    private val failureHandler: (String, Throwable) -> Unit = { _, ex ->

        when (ex) {
            is ConflictException -> {
                // Positional destructuring: the first parsed value is read as linked_with and the
                // second as email.
                val (linked_with, email) = ConflictParser.parse(ex)

                if (linked_with.isNotEmpty()) {
                    setResult(ResultCode.SELF_VERIFY_ALREADY, Intent().apply {
                        putExtra("already_verified_linked_with", linked_with)
                        putExtra("already_verified_email", email)
                    })
                }
                else
                    setResult(ResultCode.SELF_VERIFY_FAIL)
            }
            is NotFoundException -> {
                setResult(ResultCode.SELF_VERIFY_FAIL)
            }
            else -> {
                setResult(ResultCode.SELF_VERIFY_FAIL)
            }
        }
    }
    /**
     * Ignores both arguments and only closes the activity.
     */
    private val finishHandler: (String, Throwable) -> Unit = { _, _ ->
        finish()
    }

    /**
     * Set to false only on the WebView-error path in onCreate's catch block.
     */
    private var canFinish = true

    override val errorHandler: ((String, Throwable) -> Unit)? get() {
        return failureHandler
    }

    override fun secondaryErrorHandler(): ((String, Throwable) -> Unit)? {
        return finishHandler
    }

    /**
     * Only logs the result; no request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("onActivityResult requestCode $requestCode, resultCode $resultCode")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // Inflating this layout creates the WebView, so a failure of the system WebView can
            // throw here; the catch block below handles that case.
            binding = DataBindingUtil.setContentView(this, R.layout.verify_self_activity)
            hideStatusBar()

            // The header back button goes through onBackPressed, so it behaves the same as the
            // system back key.
            binding.verifySelfHeader.backButton.clicks().subscribe { Logger.log("backBtn 클릭");onBackPressed() }

            with(binding.verifySelfWebView) webView@ {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                // LOAD_NO_CACHE makes each verification attempt fetch fresh pages instead of
                // reusing cached responses.
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.loadsImagesAutomatically = true
                settings.builtInZoomControls = true
                settings.setSupportZoom(true)
                settings.setSupportMultipleWindows(true)
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                // Page scripts reach the app through two globals, messageHandlers and
                // ZalredexHybrid; both bridges get this activity and the same WebView.
                addJavascriptInterface(MessageHandlersBridge(this@VerifySelfActivity, binding.verifySelfWebView), "messageHandlers")
                addJavascriptInterface(BuzzniHybridBridge(this@VerifySelfActivity, binding.verifySelfWebView), "ZalredexHybrid")

                webViewClient = VerifyWebViewClient()

                // postUrl with an empty ByteArray sends a POST with no body instead of a GET.
                postUrl(WebUrls.verifyAccountInit.toString(), ByteArray(0))
            }

        } catch (ex: Throwable) {
            // Every setup failure is reported and logged. Only errors that ErrorClassifier matches
            // as WebView errors show the dialog; any other error leaves the activity open.
            ErrorReporter.report(ex)
            Logger.e(ex.message.orEmpty())

            with(ex) {
                if (ErrorClassifier.matches(this, ErrorClassifier.webViewErrors())) {
                    canFinish = false
                    // The dialog cannot be cancelled, so its close button, which finishes the
                    // activity, is the only way out.
                    AlertDialogBuilder(this@VerifySelfActivity)
                        .setMessage(R.string.webView_android_system_webView_error)
                        .setPositiveButton(R.string.close) {
                            finish()
                        }.setCancelable(false).show()
                }
            }
        }
    }

    /**
     * Declared inner so it can call the activity's startActivity, setResult and finish and use its
     * binding.
     */
    inner class VerifyWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            Logger.log("shouldOverrideUrlLoading url : $url")

            // Returning false lets the WebView load the URL itself.
            if(url == null) return false

            when {
                url.startsWith("intent://") -> {
                    var intent: Intent? = null
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                        }
                    } catch (e: URISyntaxException) {

                    } catch (e: ActivityNotFoundException) {
                        val packageName = intent!!.getPackage()
                        if (!packageName.isNullOrEmpty()) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                        }
                    }
                    return true
                }
                url.startsWith("https://play.google.com/store/apps/details?id=") ||
                        url.startsWith("market://details?id=") -> {
                    val uri = Uri.parse(url)
                    val id = uri.getQueryParameter("id")
                    if (id != null && id != "") {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
                    }
                    return true
                }
                // Callback URLs from the verification page. Activity logging starts and the
                // WebView is hidden before the marker is checked.
                url.startsWith("buzznihybrid") -> {

                    ActivityLogger.start(this@VerifySelfActivity)
                    binding.verifySelfWebView.hide()

                    // With the result marker, the extracted data goes to the server as a success.
                    // If nothing can be extracted, the result is SELF_VERIFY_FAIL, logging stops
                    // and the screen closes.
                    if(url.contains("verifyNiceResult:")) {
                        val verifyData = extractVerifyData(url, "verifyNiceResult:")

                        verifyData?.let {
                            sendEncodeData(it, false)
                        } ?: run {
                            setResult(ResultCode.SELF_VERIFY_FAIL)
                            ActivityLogger.stop()
                            finish()
                        }

                        return true
                    } else if (url.contains("verifyNiceFail:")) {
                        // With the fail marker, the extracted data is still sent to the server,
                        // with isFailure set to true.
                        val verifyData = extractVerifyData(url, "verifyNiceFail:")

                        verifyData?.let {
                            sendEncodeData(it, true)
                        } ?: run {
                            setResult(ResultCode.SELF_VERIFY_FAIL)
                            ActivityLogger.stop()
                            finish()
                        }
                    }
                }
            }

            // Any other URL is left for the WebView to load.
            return false
        }
    }

    // Reads verify_encode_data from the JSON payload carried in a hybrid callback URL.
    private fun extractVerifyData(url: String?, prefix: String): String? {
        // Takes the text after the last occurrence of prefix and runs it through decode. Single
        // quotes are then swapped for double quotes so single-quoted JSON parses:
        // {'verify_encode_data':'abc'} becomes {"verify_encode_data":"abc"} and yields abc. The
        // result is null when decoding, parsing or the key lookup gives nothing.
        return url?.split(prefix)?.lastOrNull().decode()?.let { decodedResult ->

            val jsonObject = (decodedResult.replace("'", "\"")).toJsonObject()
            jsonObject?.get("verify_encode_data")?.let {
                JsonConverter.getStringOrNull(it)
            }
        }
    }

    private fun sendEncodeData(encodeData: String, isFailure: Boolean) {
        // Exceptions in this coroutine go to the handler tagged VERIFY_SELF_COMPLETE, and through
        // it to the error handlers above.
        activityScope.launch(exceptionHandler("VERIFY_SELF_COMPLETE")) {
            val accessToken = UserRepository.userAuth.accessToken

            // The network call runs on the IO dispatcher. If it throws, none of the steps below
            // run, so SELF_VERIFY_SUCCESS is set only after the server accepts the data.
            withContext(Dispatchers.IO) {
                AccountApi.verifySelf(accessToken, encodeData, isFailure, Throwable("VERIFY_SELF_COMPLETE"))
            }

            // On success, the result carries from=migrate_auth and the inherited sfrom. The
            // access-token check then runs with true, and logging stops before the screen closes.
            setResult(ResultCode.SELF_VERIFY_SUCCESS, Intent().apply {
                putExtra("from","migrate_auth")
                putExtra("sfrom", sfrom)
            })
            TokenRepository.checkAccessTokenExpired(true)
            ActivityLogger.stop()
            finish()
        }
    }
}
