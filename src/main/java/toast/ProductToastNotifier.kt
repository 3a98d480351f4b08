/*
 * Shows toasts from a string resource or text, and snackbars with one action button over the
 * activity's content view.
 */
package toast

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * The app's short messages at the bottom of the screen.
 */
object ProductToastNotifier {

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, @StringRes textResId: Int, isLong: Boolean = false) {
        show(context, context.getString(textResId), isLong)
    }

    /**
     * With [exposeTime] (seconds, as a product toast carries it) the message goes away after that
     * long, at most the time of a long toast.
     */
    @JvmStatic
    @JvmOverloads
    fun show(context: Context, text: CharSequence?, isLong: Boolean = false, exposeTime: Int = 0) {
        // Null or empty text shows nothing.
        if (text.isNullOrEmpty()) return
        // An exposeTime above 2 seconds asks for a long toast. For example, exposeTime 5 gives
        // LENGTH_LONG and a cancel after 5000 ms.
        val duration = if (isLong || exposeTime > 2) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val toast = Toast.makeText(context.applicationContext, text, duration)
        toast.show()
        if (exposeTime > 0) {
            // The cancel is posted to the main thread and runs exposeTime seconds after the toast
            // was shown.
            Handler(Looper.getMainLooper()).postDelayed({ toast.cancel() }, exposeTime * 1000L)
        }
    }

    /**
     * A message with a button; [onClick] runs when the button is tapped.
     */
    @JvmStatic
    fun showActionToast(activity: Activity, text: CharSequence, buttonText: CharSequence, onClick: () -> Unit, isLong: Boolean = false) {
        // Without a content view, nothing is shown.
        val root = activity.findViewById<android.view.View>(android.R.id.content) ?: return
        Snackbar.make(root, text, if (isLong) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
            .setAction(buttonText) { onClick() }
            .show()
    }
}
