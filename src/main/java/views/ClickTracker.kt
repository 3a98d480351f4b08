/*
 * Hides the soft keyboard for the given web view by handing the activity and the view to
 * KeyboardUtils.hideKeyboard.
 */
package views

import android.app.Activity
import android.webkit.WebView
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils

/** A tap on a browser's bar: the keyboard the page opened goes away, as a tap on the page does. */
object ClickTracker {
    fun track(activity: Activity, webView: WebView) {
        KeyboardUtils.hideKeyboard(activity, webView)
    }
}
