/*
 * Starts the developer menu for a result and later recognises that result by its request code. The
 * caller starts the menu with isLoggedIn, then reports each activity result to onActivityResult,
 * which tells it when to finish the password screen.
 */
package login

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.DevModeActivity

/**
 * The developer's sign-in behind the developer-mode password: once the password is right, the
 * developer menu opens over the password screen, which closes when the menu comes back.
 */
object LoginHelper {
    /**
     * Shared by the launch and the check, so the two must stay the same value.
     */
    private const val REQUEST_DEV_MODE = 1401

    /** Signs the developer in: the menu opens over [activity]; false while it is open. */
    fun isLoggedIn(activity: Activity): Boolean {
        activity.startActivityForResult(Intent(activity, DevModeActivity::class.java), REQUEST_DEV_MODE)
        return false
    }

    /** True when [requestCode] is the developer menu's: it has closed, and [activity] is done. */
    fun onActivityResult(activity: Activity, requestCode: Int): Boolean = requestCode == REQUEST_DEV_MODE
}
