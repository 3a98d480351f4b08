package tracker

import android.app.Activity

/** The screens that stack up one on another (search, category result pages): pushed when made, popped when they go back. */
object ActivityTracker {
    private val activities = mutableListOf<Activity>()

    fun push(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    fun pop() {
        activities.removeLastOrNull()
    }
}
