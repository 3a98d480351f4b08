package web

import android.app.Activity
import popup.PopupLauncher
import java.net.URL

/** Opens one of the app's web pages (my menu's pages, promotions) over this screen. */
suspend fun Activity.openWebView(url: URL, from: String) = PopupLauncher.launch(this, url, from)
