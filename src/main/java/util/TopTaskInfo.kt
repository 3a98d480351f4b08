package util

import android.app.ActivityManager
import android.content.Context

/** The activity on top of this app's front task (package and class name), or nulls when there is none. */
class TopTaskInfo(context: Context?) {
    private val top = runCatching {
        (context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.appTasks?.firstOrNull()?.taskInfo?.topActivity
    }.getOrNull()

    val packageName: String? = top?.packageName
    val className: String? = top?.className
}
