/*
 * Checks and requests the system permission to show notifications. Though suspend, requestConsent
 * does not wait for the dialog: it shows it with a way to the app's notification settings and
 * returns false at once, so the caller must ask again after the user comes back.
 */
package consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.zalredex.android.subapp.shoppingmoa.R
import dialog.AlertDialogBuilder

/** What the user is asked to receive notifications for. */
enum class ConsentType { PRODUCT, EVENT }

/** The user's agreement to receive the app's notifications (the system's notification setting). */
object ConsentChecker {

    /**
     * Reads the system switch on each call, so a change made in settings counts on the next call.
     */
    fun checkConsent(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * True when notifications are allowed. Otherwise asks for them with [textRes] and a way to the
     * system's notification setting, and answers false: the user tries again once allowed.
     */
    suspend fun requestConsent(activity: Activity, consentType: ConsentType, @StringRes textRes: Int): Boolean {
        if (checkConsent(activity)) return true
        AlertDialogBuilder(activity)
            .setMessage(textRes)
            .setButtons(R.string.close, null, null, R.string.notification_agree_setting, null) {
                // Opens this app's own page of the notification settings.
                activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
            }
            .show()
        return false
    }
}
