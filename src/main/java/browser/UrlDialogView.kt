/*
 * Inflates the address-dialog layout into itself, shows the given URL and connects the close
 * button to the activity.
 */
package browser

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.AppBrowserActivity

/** The in-app browser's address dialog: the whole address of the page, closed by its button. */
class UrlDialogView(activity: AppBrowserActivity, url: String?) : FrameLayout(activity) {
    init {
        LayoutInflater.from(activity).inflate(R.layout.app_browser_url_dialog, this, true)
        // A null url leaves the text empty.
        findViewById<TextView>(R.id.app_browser_url_dialog_text).text = url
        // The view only asks the activity to dismiss; the dialog that holds it belongs to the
        // activity.
        findViewById<TextView>(R.id.app_browser_url_dialog_close).setOnClickListener { activity.dismissUrlDialog() }
    }
}
