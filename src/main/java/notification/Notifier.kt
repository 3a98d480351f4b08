package notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.push.Push

/**
 * Shows a push as a notification on its channel. Tapping it opens the push's landing link in the
 * app (the launcher's deep-link filter). A heads-up one is posted with high priority.
 */
class Notifier(private val context: Context, private val push: Push) {

    fun fetchPush(): Push? = push

    /** Downloads the push's image (on the receiving thread), then shows the push with it. */
    fun showWithImage(isHeadsUp: Boolean) {
        val image = runCatching { push.imageUrl?.openStream()?.use(BitmapFactory::decodeStream) }.getOrNull()
        showPlain(isHeadsUp, image)
    }

    fun showPlain(isHeadsUp: Boolean, image: Bitmap?) {
        val manager = NotificationManagerCompat.from(context)
        val importance = if (isHeadsUp) NotificationManagerCompat.IMPORTANCE_HIGH else NotificationManagerCompat.IMPORTANCE_DEFAULT
        manager.createNotificationChannel(NotificationChannelCompat.Builder(push.channelId, importance).setName(push.channelName).build())
        val open = Intent(Intent.ACTION_VIEW, Uri.parse(push.landingUrl.toString())).setPackage(context.packageName)
        val builder = NotificationCompat.Builder(context, push.channelId)
            .setSmallIcon(R.drawable.alarm_24_gray_800)
            .setContentTitle(push.title)
            .setContentText(push.message)
            .setAutoCancel(true)
            .setPriority(if (isHeadsUp) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(PendingIntent.getActivity(context, push.hashCode(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        if (image != null) {
            builder.setLargeIcon(image).setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
        } else if (push.expandedMessage.isNotEmpty()) {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(push.expandedMessage))
        }
        runCatching { manager.notify(push.notificationTag, push.hashCode(), builder.build()) }
    }
}
