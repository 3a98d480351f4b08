/*
 * Shows a long toast saying whether the event push agreement was accepted or refused. Today's
 * date, as year.month.day, is filled into the chosen string resource.
 */
package sync

import android.content.Context
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import toast.ProductToastNotifier

/**
 * Tells the user the outcome of a change to the event push (advertising) agreement and its date,
 * as an agreement to advertising messages must be confirmed to the user.
 */
object EventPushSync {

    fun sync(context: Context, isEventPushAllowed: Boolean) {
        val date = BirthDay.now().format("yyyy.MM.dd")
        val text = if (isEventPushAllowed) R.string.setting_event_push_agreed else R.string.setting_event_push_refused
        // isLong keeps the message up for the long toast time rather than the short one.
        ProductToastNotifier.show(context, context.getString(text, date), isLong = true)
    }
}
