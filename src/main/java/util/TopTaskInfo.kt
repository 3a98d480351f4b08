/*
 * Reads the top activity of the first running task once, at construction. Both properties serve
 * the package and class name from that snapshot.
 */
package util

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context

/**
 * The activity on top of the foreground task, as far as the system still tells an app (its own
 * tasks on current Android): its package and class, or null when unknown.
 */
class TopTaskInfo(context: Context?) {
    /**
     * runCatching turns any exception thrown by getRunningTasks into a null top.
     */
    @Suppress("DEPRECATION")
    private val top: ComponentName? = runCatching {
        (context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getRunningTasks(1)?.firstOrNull()?.topActivity
    }.getOrNull()

    val packageName: String? get() = top?.packageName
    val className: String? get() = top?.className
}
