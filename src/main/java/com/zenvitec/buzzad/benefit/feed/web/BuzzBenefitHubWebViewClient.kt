/*
 * Keeps page navigation inside the same WebView and turns a lost render process into an error
 * code. When the renderer is lost, it logs what the platform reports, picks an error code and
 * passes the code's integer to the handler given at construction.
 */
package com.zenvitec.buzzad.benefit.feed.web

import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zenvitec.lib.BuzzLog

internal class BuzzBenefitHubWebViewClient(private val onRenderProcessGoneHandler: (Int) -> Unit) : WebViewClient() {
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Kept when detail is null or the SDK is below O, since no finer cause can be read then.
        var errorCode = WebViewError.RENDER_PROCESS_GONE
        // rendererPriorityAtExit and didCrash need API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            detail?.let {
                val priorityText = when (it.rendererPriorityAtExit()) {
                    WebView.RENDERER_PRIORITY_WAIVED -> "RENDERER_PRIORITY_WAIVED"
                    WebView.RENDERER_PRIORITY_BOUND -> "RENDERER_PRIORITY_BOUND"
                    WebView.RENDERER_PRIORITY_IMPORTANT -> "RENDERER_PRIORITY_IMPORTANT"
                    else -> "UNKNOWN"
                }
                BuzzLog.e(
                    "BenefitHubWebViewClient",
                    "WebView render process gone. didCrash=${it.didCrash()}, $priorityText(${it.rendererPriorityAtExit()})\n$it",
                )
                // didCrash false means the system killed the renderer, for example to reclaim
                // memory, rather than it crashing.
                errorCode =
                    if (it.didCrash()) {
                        WebViewError.RENDER_PROCESS_CRASH
                    } else {
                        WebViewError.RENDER_PROCESS_KILLED_BY_SYSTEM
                    }
            }
        } else {
            BuzzLog.e("BenefitHubWebViewClient", "WebView render process gone. $detail")
        }

        onRenderProcessGoneHandler.invoke(errorCode.errorCode)
        // Returning true tells the framework the app handled the loss, so the app process is not
        // killed. The affected WebView cannot be used again.
        return true
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning false lets the WebView perform the load itself.
        if (view == null) return false
        if (url == null) return false

        // Every other url is loaded in this view, and returning true cancels the original
        // navigation.
        view.loadUrl(url)
        return true
    }

    /**
     * Delegates to the string overload, so both API levels share one path.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return shouldOverrideUrlLoading(view, request?.url?.toString())
    }

    companion object
}
