package web

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import navigation.UrlLauncher
import java.net.URL

/**
 * Opens [url] in the app: a page of the app's own web host in the web page screen, any other site
 * (a shop's page, an ad's landing) in the in-app browser.
 */
suspend fun BaseActivity.openUrl(url: URL) = UrlLauncher.open(this, url, screenName)
