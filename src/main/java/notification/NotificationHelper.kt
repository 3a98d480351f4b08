/*
 * Checks whether a notification would show, testing the app-wide switch first and then the given
 * channel's importance.
 */
package notification

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationHelper {
    /** False when the user turned off notifications, or this channel; a channel not made yet counts as on. */
    @JvmStatic
    fun isChannelEnabled(context: Context, channelId: String?): Boolean {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return false
        // A null channelId, or a channel not created yet, returns true.
        val channel = channelId?.let { manager.getNotificationChannelCompat(it) } ?: return true
        // Only IMPORTANCE_NONE counts as off; any other level is on.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
