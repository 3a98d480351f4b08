/*
 * Lets a screen receive its page's bridge calls. The implementer supplies getWebView, and both
 * callbacks have empty defaults, so a screen overrides only the calls it handles. Each callback
 * gets the page's WebViewWindow, the called function's name and its JSON argument.
 */
package webview;

import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView;
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow;

import org.json.JSONObject;

/**
 * A screen that shows a page in a {@link CustomWebView} and takes the calls its page makes into the
 * app's bridge ("messageHandlers"): each call hands over the page's window (title, buttons), the
 * function's name and its argument object. Written in Java so that Kotlin screens read the web view
 * as the property {@code webView} and may implement it as {@code getWebView()}.
 */
public interface WebViewHost {

    CustomWebView getWebView();

    /** Every call the page makes, after the bridge did its common part. */
    default void onJsFunctionCall(WebViewWindow model, String functionName, JSONObject objectJson) {
    }

    /** The page set its window (setWindow): its title and buttons. */
    default void setWebViewTitle(WebViewWindow model, String functionName, JSONObject objectJson) {
    }
}
