/*
 * Chooses where a link opens by comparing it with WebUrls.base; only the host and port are
 * compared.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.AppBrowserActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import popup.PopupLauncher
import java.net.URL

/** Opens a link from a screen: the app's own web pages in the web page screen, other sites in the in-app browser. */
object UrlLauncher {

    /** Opens [url]; [from] names the screen it is opened from, for the page's stats. */
    @JvmStatic
    suspend fun open(activity: Activity, url: URL, from: String) {
        if (url.host == WebUrls.base.host && url.port == WebUrls.base.port) {
            PopupLauncher.launch(activity, url, from)
        } else {
            activity.startActivity(Intent(activity, AppBrowserActivity::class.java)
                .putExtra("url", url.toString()).putExtra("from", from))
        }
    }
}
