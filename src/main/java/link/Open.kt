package link

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import popup.PopupLauncher
import java.net.URL

/** Opens a landing page (an ad's, a banner's) over this screen, named as this screen's page. */
suspend fun BaseActivity.open(url: URL) = PopupLauncher.launch(this, url, screenName)
