/*
 * Keeps one shared list of activities, oldest first. complete and startNewFlow first drop finished
 * or destroyed screens. They then find the last screen whose class is the flow type's
 * startActivity and finish the screens above it, newest first.
 */
package tracker

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserFlowNewStartType

/**
 * The screens of the flows that stack up (login, signup, recovery and migration; search, category
 * and product pages): each one is pushed when it is created and popped when it goes back. A flow
 * is left from its last screen, by [complete] (every screen since the flow's start screen closes,
 * and that screen's caller gets the result) or by [startNewFlow] (back to a start screen).
 */
object ActivityTracker {
    private val activities = mutableListOf<Activity>()

    fun push(activity: Activity) {
        // Removing before adding keeps one entry per activity and moves a screen pushed again to
        // the top.
        activities.remove(activity)
        activities.add(activity)
    }

    fun pop() {
        // Removes the newest entry, whichever activity calls it; an empty list is left as it is.
        activities.removeLastOrNull()
    }

    /** The pushed screens still open, oldest first (a screen closed by finish() drops out). */
    private fun open(): List<Activity> {
        activities.removeAll { it.isFinishing || it.isDestroyed }
        return activities.toList()
    }

    private fun List<Activity>.lastIndexOf(type: UserFlowNewStartType) = indexOfLast { type.startActivity.isInstance(it) }

    /**
     * Ends the flow [type]'s screen started: that screen (the last of its kind) and every screen
     * above it close; with [success] the screen that opened the flow gets [resultCode]. Without a
     * start screen on the stack only the top screen closes.
     */
    fun complete(type: UserFlowNewStartType, success: Boolean, resultCode: Int) {
        val stack = open()
        // For example, the stack A, Login, B, C with type LOGIN gives the flow Login, B, C; with
        // no Login screen on the stack, the flow is only C.
        val flow = stack.lastIndexOf(type).let { if (it >= 0) stack.drop(it) else stack.takeLast(1) }
        // The result goes to the start screen, which then finishes and hands it back to whatever
        // opened it.
        if (success) flow.firstOrNull()?.setResult(resultCode)
        flow.asReversed().forEach { it.finish() }
        // The finished screens leave the list at once, before their destruction is reported.
        activities.removeAll(flow)
    }

    /**
     * Goes back to [type]'s screen: the screens above it close. When it is not on the stack, the
     * screens above the login screen close and [type]'s screen opens from the login screen, with its
     * extras (from, request code...).
     */
    fun startNewFlow(type: UserFlowNewStartType) {
        val stack = open()
        val start = stack.lastIndexOf(type)
        if (start >= 0) {
            // The start screen itself stays open.
            stack.drop(start + 1).asReversed().forEach { it.finish() }
            return
        }
        val login = stack.lastIndexOf(UserFlowNewStartType.LOGIN)
        val closing = if (login >= 0) stack.drop(login + 1) else stack.takeLast(1)
        // Without a login screen, login is -1 and getOrNull gives null, so the top screen starts
        // the new one and then finishes. An empty stack does nothing.
        val opener = stack.getOrNull(login) ?: closing.firstOrNull() ?: return
        opener.startActivity(Intent(opener, type.startActivity).putExtras(opener.intent))
        closing.asReversed().forEach { it.finish() }
    }
}
