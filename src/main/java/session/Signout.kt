/*
 * Both hooks only hand the start and the end of the account deletion to ActivityLogger.
 */
package session

import android.app.Activity
import logging.ActivityLogger

/** The account deletion has started: the loading indicator covers [activity] until it is done. */
fun onSignoutStart(activity: Activity) {
    ActivityLogger.start(activity)
}

/** The account deletion is done (the app is a guest again). */
fun onSignoutDone() {
    ActivityLogger.stop()
}
