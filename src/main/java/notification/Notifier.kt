/*
 * Built once per push. The constructor works out the landing URL string and the notification id,
 * and the content intent, the banner service intents and the popup all reuse them. showWithImage
 * fetches the image and then calls showPlain. showPlain makes sure the channel exists, builds and
 * posts the notification, and only for a heads-up push also starts the popup or banner.
 */
package notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup.AlarmHeadsUpService
import com.zalredex.android.subapp.shoppingmoa.activity.alarmPopup.AlarmPopupActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.push.Push
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushStatistics
import com.zalredex.android.subapp.shoppingmoa.data.model.push.PushViewType
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import util.PrefStore

/**
 * Shows a push as a notification on its channel. Tapping it opens the push's landing link in the
 * app through the launcher's deep link (`shoppingmoa://…?type=url&link=<url>`). A product push
 * carries the heads-up banner's two buttons (AlarmHeadsUpService `button1`/`button2`). A heads-up
 * push is posted with high priority and shown at once as well: a POPUP as the full-screen
 * AlarmPopupActivity, a HALF_BANNER as the AlarmHeadsUpService banner (`headUp`) when the app may
 * draw over other apps.
 */
class Notifier(private val context: Context, private val push: Push) {
    /**
     * The landing link as a string, shared by the deep link and the popup and banner extras.
     */
    private val url = push.landingUrl.toString()

    /**
     * The notification's id, which the banner's buttons remove: the same for pushes of one
     * notification tag (a later one replaces the earlier), else a new one (PrefKey.NOTI_ID).
     */
    private val notiId = push.notificationTag.takeIf { it.isNotEmpty() }?.hashCode()
        ?: (PrefStore.get(PrefKey.NOTI_ID, 0) + 1).also { PrefStore.put(PrefKey.NOTI_ID, it) }

    fun fetchPush(): Push? = push

    /** Downloads the push's image (on the receiving thread), then shows the push with it. */
    fun showWithImage(isHeadsUp: Boolean) {
        // Blocks the calling thread while downloading. A null imageUrl, a network error or an
        // undecodable stream all give null, and the push then shows as text.
        val image = runCatching { push.imageUrl?.openStream()?.use(BitmapFactory::decodeStream) }.getOrNull()
        showPlain(isHeadsUp, image)
    }

    fun showPlain(isHeadsUp: Boolean, image: Bitmap?) {
        val manager = NotificationManagerCompat.from(context)
        // The channel's importance and the notification's priority below follow the same heads-up
        // flag.
        val importance = if (isHeadsUp) NotificationManagerCompat.IMPORTANCE_HIGH else NotificationManagerCompat.IMPORTANCE_DEFAULT
        // Creating an existing channel again only updates its name; Android keeps the importance
        // the channel was first created with.
        manager.createNotificationChannel(NotificationChannelCompat.Builder(push.channelId, importance).setName(push.channelName).build())
        // The landing URL goes in as an encoded "link" query parameter, and setPackage keeps the
        // deep link inside this app.
        val open = Intent(Intent.ACTION_VIEW, Uri.parse("shoppingmoa://${context.packageName}").buildUpon()
            .appendQueryParameter("type", "url").appendQueryParameter("link", url).build())
            .setPackage(context.packageName)
            .putExtra("push_statistics", PushStatistics(push))
        val builder = NotificationCompat.Builder(context, push.channelId)
            .setSmallIcon(R.drawable.alarm_24_gray_800)
            .setContentTitle(push.title)
            .setContentText(push.message)
            .setAutoCancel(true)
            .setPriority(if (isHeadsUp) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(PendingIntent.getActivity(context, notiId, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        // An image takes precedence over the expanded text; the two styles are never combined.
        if (image != null) {
            builder.setLargeIcon(image).setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
        } else if (push.expandedMessage.isNotEmpty()) {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(push.expandedMessage))
        }
        push.product?.let { product ->
            // The banner's labels: re-alarm before the broadcast starts, else cancel; play once it has, else ok.
            val upcoming = product.startTime?.let { it > BirthDay.now() }
            builder.addAction(if (upcoming == true) R.drawable.noti_icon_realarm else R.drawable.noti_icon_cancel,
                context.getString(if (upcoming == true) R.string.alarm_heads_up_re_alarm else R.string.alarm_heads_up_cancel), headsUpAction("button1"))
            builder.addAction(if (upcoming == false) R.drawable.noti_icon_play else R.drawable.noti_icon_ok,
                context.getString(if (upcoming == false) R.string.alarm_heads_up_play else R.string.alarm_heads_up_ok), headsUpAction("button2"))
        }
        // A failure to post is swallowed, and the heads-up display below still runs.
        runCatching { manager.notify(notiId, builder.build()) }

        // Both the popup and the banner are added only on top of a heads-up post.
        if (!isHeadsUp) return
        when (push.viewType) {
            PushViewType.POPUP -> context.startActivity(Intent(context, AlarmPopupActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("push", push).putExtra("url", url))
            // Below Android M there is no overlay permission to check; from M on, the banner
            // starts only when canDrawOverlays allows it.
            PushViewType.HALF_BANNER -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) context.startService(headsUpIntent("headUp"))
            else -> {}
        }
    }

    private fun headsUpIntent(type: String) = Intent(context, AlarmHeadsUpService::class.java)
        .setType(type).putExtra("push", push).putExtra("url", url).putExtra("noti_id", notiId)

    private fun headsUpAction(type: String) =
        PendingIntent.getService(context, notiId, headsUpIntent(type), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
}
