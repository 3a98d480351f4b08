/*
 * Exposes postMessage to the page's JavaScript and hands each non-null message to HybridCommands,
 * which runs it against this activity and WebView.
 */
package bridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.HybridCommands

/**
 * The "ZalredexHybrid" interface: a page calls `ZalredexHybrid.postMessage("<command>:<argument>")`
 * for the same commands as the `buzznihybrid:` URL scheme.
 */
class BuzzniHybridBridge(private val activity: BaseActivity, private val webView: WebView) {

    @JavascriptInterface
    fun postMessage(command: String?) {
        val text = command ?: return
        // JavascriptInterface methods run on a WebView background thread, so the command is posted
        // to the UI thread. It is dropped if the activity is finishing by the time it runs.
        activity.runOnUiThread { if (!activity.isFinishing) HybridCommands.run(activity, webView, text) }
    }
}
