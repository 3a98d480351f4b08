/*
 * Starts WebviewDetailActivity on top of the given activity, handing it the page address as the
 * string extra "url" and the opening screen's name as "from"; nothing comes back from it.
 */
package popup

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import java.net.URL

/** Opens an in-app web page (alarm centre, terms, ad landings...) over the current screen. */
object PopupLauncher {

    /** Opens [url]; [from] names the screen it is opened from, for the page's stats. */
    @JvmStatic
    suspend fun launch(activity: Activity, url: URL, from: String) {
        activity.startActivity(Intent(activity, WebviewDetailActivity::class.java)
            .putExtra("url", url.toString()).putExtra("from", from))
    }
}
