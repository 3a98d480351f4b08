/*
 * Shows a list dialog and turns the user's choice into the suspended call's return value, writing
 * the chosen text into the given field.
 */
package picker

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** A chooser over a short list (area codes, banks, delivery memos) opened from a field of [root]. */
object AreaPicker {

    /**
     * Shows [items] under the title [titleTextResId] and suspends until the user picks one: the
     * picked item becomes [view]'s text and its index is returned, or -1 when the chooser is
     * closed without a pick (the text stays).
     */
    suspend fun show(view: TextView?, activity: Activity, root: ViewGroup, items: Array<String>, @StringRes titleTextResId: Int): Int =
        suspendCancellableCoroutine { continuation ->
            val dialog = AlertDialog.Builder(activity)
                .setTitle(titleTextResId)
                .setItems(items) { _, which ->
                    view?.text = items[which]
                    // The isActive check keeps the continuation from being resumed twice, for
                    // example by a tap after the caller was cancelled.
                    if (continuation.isActive) continuation.resume(which)
                }
                .setOnCancelListener { if (continuation.isActive) continuation.resume(-1) }
                .show()
            // When the caller's coroutine is cancelled, the dialog is dismissed so it does not
            // stay on screen.
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
}
