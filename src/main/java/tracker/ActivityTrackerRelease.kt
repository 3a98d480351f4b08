/*
 * Restarts the app: it starts the launcher activity as a fresh task, finishes this task's
 * activities and kills the process, so the new start runs in a new process.
 */
package tracker

import android.app.Activity
import android.content.Intent
import android.os.Process

/**
 * Lets the app go and starts it again from its launcher screen in a new process, so settings read
 * once per process (ApiUrls, WebUrls) take effect.
 */
fun ActivityTracker.release(activity: Activity) {
    // With no launch intent, nothing restarts and the process keeps running.
    val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
    activity.startActivity(Intent.makeRestartActivityTask(launch.component))
    activity.finishAffinity()
    Process.killProcess(Process.myPid())
}
