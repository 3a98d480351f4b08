/*
 * Hosts a web page with a header, a pull-to-refresh layout, a cart button with a count badge and a
 * settings button. onCreate binds the layout, wires both buttons, fetches the badge count and then
 * sets up the page. The badge is fetched again on resume, but only while the page is active and
 * the cart button is visible. It is also fetched after the settings screen returns a login or
 * signup success. The cart button appears once the page reports a right-side item of type "cart".
 * Coroutine errors go through errorCallback, which hides the badge or shows a cart dialog.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.webview

import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker
import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.jalvato.JalvaTo

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.setting.SettingActivity
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.CartValidateException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException

import databinding.WebviewDetailActivityBinding

import com.jakewharton.rxbinding3.view.clicks

import kotlinx.coroutines.launch

import com.zalredex.android.subapp.shoppingmoa.util.http.isConflict

import org.json.JSONObject

import util.Logger
import util.SessionManager
import util.StatSender
import util.NetworkChecker

import java.net.URL
import extension.show
import extension.hide

open class WebviewDetailActivity : BaseWebViewActivity() {
    companion object {
        private val TAG = this::class.java.canonicalName!!
    }

    lateinit var binding: WebviewDetailActivityBinding
    /**
     * Used as the Context inside `run` blocks, where `this` is the view or the Intent.
     */
    private val activity by lazy { this }

    /**
     * These getters read from binding on each access, so they work only after onCreate assigns
     * binding.
     */
    private val cartLayout: ConstraintLayout get() = binding.webviewDetailCartButton
    private val cartCount: CustomTextView get() = binding.webviewDetailCartCount
    private val settingBtn: AppCompatImageView get() = binding.webviewDetailSettingButton

    override fun swipeRefreshLayout(): SwipeRefreshLayout = binding.webviewDetailSwipeRefresh
    override fun customWebView(): CustomWebView = binding.webviewDetailCustomWebview

    /**
     * 커스텀 에러 핸들러
     */
    private val errorCallback: (String, Throwable) -> Unit = { logicName, throwable ->
        SessionManager.setFlag(false)

        when {
            // A ForbiddenException from any other logic name matches no branch and is ignored.
            logicName == "COMMERCE_GET_CART_BADGE" && throwable is ForbiddenException -> {
                cartCount.hide()
            }
            // This branch matches every CartValidateException, whatever the logic name; the page
            // reloads only on a conflict.
            throwable is CartValidateException -> {
                CartRepository.showExceptionDialog(activity, logicName, throwable)
                if (throwable.isConflict()) {
                    customWebView().reload()
                }
            }
        }
    }

    /**
     * Gives errorCallback to the base class through the overridden property.
     */
    override val errorHandler: (String, Throwable) -> Unit get() = errorCallback

    /**
     * 헤더 커스텀
     */
    override fun header(): DefaultHeader = binding.webviewDetailHeader

    /**
     * 카트버튼 처리
     */
    private fun setCartButton() {
        // 카트 버튼 클릭
        cartLayout.clicks().subscribe {
            // While offline, a click does nothing, not even opening the cart.
            if (!NetworkChecker.isConnected(activity)) return@subscribe

            var wv = currentWindow()
            var statUrl: String = ""
            var from: String = ""
            var sfrom: String = ""
            // If several items have type "cart", the last one's extraStat wins; a null window
            // leaves statUrl empty.
            wv?.right?.forEach {
                if (it.type == "cart") statUrl = it.extraStat
            }

            // For a stat URL ending in `?from=a&sfrom=b`, from is "a" and sfrom is "b"; a missing
            // key gives "".
            if (TextChecker.isUrl(statUrl)) {
                val url = URL(statUrl)
                from = TextChecker.getQueryParams(url)["from"] ?: ""
                sfrom = TextChecker.getQueryParams(url)["sfrom"] ?: ""
                // Sending the stat runs on a new scope and is not awaited, so the cart opens at
                // once.
                CoroutineScopeFactory.create().launch {
                    StatSender.send(url)
                    JalvaTo.trackEvent("commerce_itemdetail_cart", "click");
                }
            }
            // Runs even when statUrl is not a URL; from and sfrom are then empty.
            openCart(from, sfrom)
        }

        // 카트 카운트
        cartCount.run {
            // Draws the badge from the count already held by CartRepository, before any fetch. A
            // count of 3 shows "3" and 0 hides the badge.
            when {
                CartRepository.cartProductCount > 0 -> {
                    show()
                    text = CartRepository.cartProductCount.toString()
                }
                else -> hide()
            }
        }
    }

    /**
     * 설정버튼
     */
    private fun setSettingButton() {
        // myUrl is null when the intent has no "url" extra.
        val myUrl =
                when {
                    intent.hasExtra("url") -> intent.getStringExtra("url")
                    else -> null
                }

        settingBtn.run {
            when {
                // The click is wired and the button shown only when the URL contains the alarm
                // center URL; otherwise the button stays hidden and no listener is attached.
                !TextUtils.isEmpty(myUrl) && myUrl!!.contains(WebUrls.alarmCenter.toString()) -> {
                    clicks().subscribe {
                        // The click is reported before the connectivity check, so offline clicks
                        // are reported too.
                        ErrorReporter.report("$TAG settingBtn 클릭")
                        if (!NetworkChecker.isConnected(activity)) return@subscribe

                        Intent().run {
                            putExtra("from", "my_alarm")
                            setClass(activity, SettingActivity::class.java)
                            // 알림 설정 화면 요청 코드 14
                            activity.startActivityForResult(this, RequestCode.MANAGE_ACCOUNT)
                        }
                    }
                    show()
                }
                else -> hide()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume ")

        // Skips the fetch while the page is inactive or the cart button is hidden.
        if (isPageActive()) {
            if (cartLayout.visibility == View.VISIBLE) {
                updateCartBadge()
            }
        }
    }

    override fun onFunction(model: WebViewWindow, functionName: String, objectJson: JSONObject) {
        super.onFunction(model, functionName, objectJson)

        // Shows the cart button after checking isUnavailable; nothing here hides it again.
        activityScope.launch {
            if (isUnavailable()) return@launch

            model.right?.forEach {
                if (it.type == "cart") {
                    cartLayout.show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 알림 설정 화면에서 돌아온 결과 코드 7, 8 이면 카트 뱃지 갱신
        when (requestCode) {
            // Any other result code from the settings screen leaves the badge unchanged.
            RequestCode.MANAGE_ACCOUNT -> when (resultCode) {
                ResultCode.LOGIN_SUCCESS,
                ResultCode.SIGNUP_SUCCESS,
                -> updateCartBadge()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before initView and the setters below, because they read views
        // through it.
        binding = DataBindingUtil.setContentView(activity, R.layout.webview_detail_activity)
        initView()

        setSettingButton()
        setCartButton()
        // Fetches the count after setCartButton has drawn the held value.
        updateCartBadge()

        setupPage()
    }

    override fun updateCartBadge() {
        val view = cartCount
        // errorCallback checks this logic name to hide the count on ForbiddenException.
        activityScope.launch(exceptionHandler("COMMERCE_GET_CART_BADGE")) {
            CartRepository.getCartBadgeCount()
            // Draws the badge from the held count the same way as setCartButton: positive shows
            // the number, zero or less hides it.
            when {
                CartRepository.cartProductCount > 0 -> {
                    view.show()
                    view.text = CartRepository.cartProductCount.toString()
                }
                else -> view.hide()
            }
        }
    }
}
