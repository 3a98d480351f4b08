package logging

import android.app.Activity
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import util.Logger

/** What the screens log of the user's activity, and the keyboard they close on the way. */
object ActivityLogger {

    /** Closes the soft keyboard of [activity]. */
    @JvmStatic
    fun hideKeyboard(activity: Activity) = KeyboardUtils.hideKeyboard(activity, null)

    /** Writes the app log buffered so far (Logger.recentLog) to Logcat in one block. */
    @JvmStatic
    fun show() {
        val (text, count) = Logger.recentLog()
        Logger.i("recent log ($count lines)\n$text")
    }
}
