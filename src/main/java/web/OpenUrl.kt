package web

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import popup.PopupLauncher
import java.net.URL

/** The in-app browser, as the manifest names it. */
const val APP_BROWSER_ACTIVITY = "com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.AppBrowserActivity"

/**
 * Opens [url] in the app: a page of the app's own web host in the web page screen, any other site
 * (a shop's page, an ad's landing) in the in-app browser.
 */
suspend fun BaseActivity.openUrl(url: URL) {
    if (url.host == WebUrls.base.host) {
        PopupLauncher.launch(this, url, screenName)
    } else {
        startActivity(Intent().setClassName(this, APP_BROWSER_ACTIVITY).putExtra("url", url.toString()))
    }
}
