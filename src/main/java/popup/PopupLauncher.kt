package popup

import android.app.Activity
import android.content.Intent
import java.net.URL

/** Opens an in-app web page (alarm centre, terms, ad landings...) over the current screen. */
object PopupLauncher {

    /** The web page screen, as the manifest names it. */
    const val WEB_PAGE_ACTIVITY = "com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity"

    /** Opens [url]; [from] names the screen it is opened from, for the page's stats. */
    @JvmStatic
    suspend fun launch(activity: Activity, url: URL, from: String) {
        activity.startActivity(Intent().setClassName(activity, WEB_PAGE_ACTIVITY)
            .putExtra("url", url.toString()).putExtra("from", from))
    }
}
