/*
 * Asks the server whether an update is needed. With no update, it toasts that the version is
 * current. Otherwise it shows the server's message in a dialog whose update button opens the given
 * link.
 */
package update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.forceUpdate.ForceUpdateApi
import dialog.AlertDialogBuilder
import toast.ProductToastNotifier

/** Whether a newer version of the app must be installed (the server's force-update check). */
object AppUpdateChecker {

    /** Offers the update with the server's message and link, or says the app is up to date. */
    suspend fun check(activity: Activity) {
        val update = ForceUpdateApi.check()
        if (update == null) {
            ProductToastNotifier.show(activity, R.string.setting_version_latest)
            return
        }
        AlertDialogBuilder(activity)
            .setMessage(update.message)
            .setButtons(R.string.close, null, null, R.string.mymenu_app_update, null) {
                // Without a url, the update button starts nothing.
                update.url?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.toString()))) }
            }
            .show()
    }
}
