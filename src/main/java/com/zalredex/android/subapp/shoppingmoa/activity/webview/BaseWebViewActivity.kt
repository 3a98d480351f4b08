/*
 * Subclasses hand over their web view, refresh layout and header by overriding customWebView,
 * swipeRefreshLayout and header; each defaults to null, and every use here skips a missing one.
 * initView wires them and must run before setupPage loads the page. Page calls arrive in
 * onFunction, which records the window and passes the call to WebFunctions. A photo request runs
 * receiveImage, which stores the endpoint and reply callback and opens the picker; the crop result
 * returns through onActivityResult to onPhotoCropped, which uploads in activityScope and passes
 * the JSON to releaseFileCallback.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.webview

import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebFunctions
import com.zalredex.android.subapp.shoppingmoa.data.constant.DB
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebFunctionName
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.image.ImageRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.image.releaseFileCallback
import com.zalredex.android.subapp.shoppingmoa.data.model.image.showImageLoadBottomSheet
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import extension.destroyWebView
import extension.show
import kotlinx.coroutines.launch
import logging.ActivityLogger
import org.json.JSONObject
import util.SessionManager
import webview.WebViewHost

/**
 * A screen that shows one in-house web page: the header whose title the page sets, pull to
 * refresh, the page's `pause()`/`resume()`, back through the page's history, and the calls the
 * page makes into the bridge ([onFunction]: the common ones are handled here, subclasses add
 * theirs). The page to load is the `url` extra.
 */
open class BaseWebViewActivity : BaseActivity(), WebViewHost {

    /** Picks a file for the page (its image upload); handed the picked file's URL once. */
    fun interface FileCallback {
        fun onFileSelected(url: String)
    }

    /**
     * Replaced on every receiveImage call, so only the latest request's reply is kept.
     */
    var fileCallback: FileCallback? = null

    /** Where the page's photo of [receiveImage] goes: the storage its `api_end_point` hands out. */
    private var imageEndPoint = ""

    /**
     * Set by every onFunction call, not only by setWindow.
     */
    private var window: WebViewWindow? = null

    /** The URL the web view shows now. */
    val currentUrl: String? get() = getWebView()?.url

    open fun customWebView(): CustomWebView? = null

    /**
     * WebViewHost's accessor, routed to the subclass's customWebView.
     */
    override fun getWebView(): CustomWebView? = customWebView()

    open fun swipeRefreshLayout(): SwipeRefreshLayout? = null

    open fun header(): DefaultHeader? = null

    /** The window the page set last (setWindow or any call that carried one). */
    fun currentWindow(): WebViewWindow? = window

    /** True once the page has started loading. */
    fun isPageActive(): Boolean = !isUnavailable() && currentUrl != null

    fun isUnavailable(): Boolean = isFinishing || isDestroyed

    /** Joins the header, the refresh gesture and the web view to this screen. */
    fun initView() {
        // The header's back button goes through onBackPressed, so it steps back in the page's
        // history before closing the screen.
        header()?.backButton?.clicks()?.subscribe { onBackPressed() }?.let { disposablesOnDestroy.add(it) }
        swipeRefreshLayout()?.setOnRefreshListener { getWebView()?.reload() }
        // The web view is bound to this host before setupPage loads anything into it.
        getWebView()?.init(this)
    }

    /** Loads the page of the `url` extra. */
    fun setupPage() {
        // Without a `url` extra nothing is loaded.
        intent.getStringExtra("url")?.let { getWebView()?.loadUrl(it) }
    }

    /**
     * A call of the page: its window sets the header (title, beta logo), then the common function
     * runs. Subclasses call super first.
     */
    open fun onFunction(model: WebViewWindow, functionName: String, objectJson: JSONObject) {
        // Recorded before the function name is checked, so currentWindow follows every call.
        window = model
        // Only setWindow touches the header; an isBeta of null counts as false and hides the beta
        // logo.
        if (functionName == WebFunctionName.SET_WINDOW) header()?.let { header ->
            header.title.text = model.title
            header.betaLogo.show(model.isBeta == true)
        }
        getWebView()?.let { WebFunctions.handle(this, it, functionName, objectJson) }
    }

    /** Opens the cart, once for taps that come before this screen is back; [from] and [sfrom] go with its stats. */
    fun openCart(from: String, sfrom: String) {
        // The flag set here is cleared in onResume, so taps that come before this screen resumes
        // return here and only one cart opens.
        if (SessionManager.isBusy()) return
        SessionManager.setFlag(true)
        WebFunctions.openCart(this, from, sfrom)
    }

    /** The page changed the cart (updateCart): the cart count is read again. */
    open fun updateCartBadge() {
        // A failure goes through exceptionHandler under this logic name, reaching errorHandler and
        // secondaryErrorHandler.
        activityScope.launch(exceptionHandler("COMMERCE_GET_CART_BADGE")) { CartRepository.getCartBadgeCount() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code in the inclusive range from LOGOUT_SUCCESS to SIGNUP_SUCCESS counts as
        // an account change.
        val signedIn = requestCode == RequestCode.MANAGE_ACCOUNT && resultCode in ResultCode.LOGOUT_SUCCESS..ResultCode.SIGNUP_SUCCESS
        val layerClosed = requestCode == RequestCode.SHOW_LAYER && resultCode == ResultCode.CLOSE_LAYER_SUCCESS
        // The page is reloaded so that it reflects the new sign-in state or the closed layer.
        if (signedIn || layerClosed) getWebView()?.reload()
        // The first pair of codes replies with the server's JSON from uploadImage. The second
        // pair, started by receiveImage, uploads to imageEndPoint and replies with image_url; a
        // null upload result makes org.json drop that key, leaving `{}`.
        when (requestCode) {
            RequestCode.CROP_IMAGE_WEB_CAMERA, RequestCode.CROP_IMAGE_WEB_GALLERY -> onPhotoCropped(resultCode) {
                JSONObject(ImageRepository.uploadImage(DB.UPLOAD_TEMP_FILE_FILE_URI, Throwable("WEB_UPLOAD_PHOTO")))
            }
            RequestCode.CROP_CAMERA_WEB_IN_DEPEND, RequestCode.CROP_IMAGE_WEB_IN_DEPEND -> onPhotoCropped(resultCode) {
                JSONObject().put("image_url", ImageRepository.uploadWebUsableImage(DB.UPLOAD_TEMP_FILE_FILE_URI, imageEndPoint,
                    ImageRepository.WEB_BRIDGE_IMAGE_SCALE_SIZE, Throwable("WEB_RECEIVE_IMAGE"))?.toString())
            }
        }
    }

    /**
     * The page asks for a photo (receiveImage): it is picked, cropped and uploaded to the storage its
     * `api_end_point` hands out, and its `callback` gets `{image_url}`.
     */
    fun receiveImage(objectJson: JSONObject) {
        // optString gives an empty string when the page sends no `api_end_point`.
        imageEndPoint = objectJson.optString("api_end_point")
        // The reply goes to the page only while a web view is present.
        fileCallback = FileCallback { image -> getWebView()?.let { WebFunctions.reply(it, objectJson, image) } }
        showImageLoadBottomSheet(RequestCode.CROP_CAMERA_WEB_IN_DEPEND, RequestCode.CROP_IMAGE_WEB_IN_DEPEND,
            maxImageSize = ImageRepository.WEB_BRIDGE_IMAGE_SCALE_SIZE)
    }

    /** The picture picked for the page is cropped: [upload] sends it and [fileCallback] gets the answer. */
    private fun onPhotoCropped(resultCode: Int, upload: suspend () -> JSONObject) {
        // A cancelled or failed crop deletes the temporary picture and releases the callback
        // without a result.
        if (resultCode != RESULT_OK) return ImageRepository.deleteGalleryDataAndUri().also { releaseFileCallback() }
        // Upload failures go to cropExceptionHandler instead of the screen's errorHandler.
        activityScope.launch(ImageRepository.cropExceptionHandler(this)) {
            // The logger runs only around the upload itself.
            ActivityLogger.start(this@BaseWebViewActivity)
            val result = upload()
            ActivityLogger.stop()
            ImageRepository.deleteGalleryDataAndUri()
            // The temporary picture is deleted before the callback receives the result.
            releaseFileCallback(result.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the busy flag set by openCart, so the cart can be opened again.
        SessionManager.setFlag(false)
        // The script calls the page's resume only when the page defines one.
        getWebView()?.loadUrl("javascript:(function(){!!window['resume'] && window.resume()})();")
    }

    override fun onPause() {
        // The page hears pause before the activity itself pauses.
        getWebView()?.loadUrl("javascript:(function(){!!window['pause'] && window.pause()})();")
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val webView = getWebView()
        // Back steps through the page's history first; only with no history left does it close the
        // screen.
        if (webView != null && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view is torn down before super.onDestroy cancels the scope and subscriptions.
        getWebView()?.destroyWebView()
        super.onDestroy()
    }
}
