/*
 * Opens and closes the soft keyboard through the InputMethodManager system service, and reports
 * when the keyboard appears or goes away. KeyboardVisibilityUtil registers a global layout
 * listener on the window's decor view. On each layout it measures how much of the root view lies
 * below the visible frame, and it passes that height on only when it differs from the last one.
 * addVisibilityListener turns those heights into open and closed events. release removes the same
 * listener from the decor view's tree observer.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * Receives only transitions between open and closed, never a repeated state.
     */
    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * Focuses [view] and opens the soft keyboard for it.
     */
    @JvmStatic
    fun showKeyboard(context: Context, view: View?) {
        view ?: return
        view.requestFocus()
        // Posting runs the request after the current message, once the focus request has been
        // handled; SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        view.post { inputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) }
    }

    /**
     * Closes the soft keyboard of [view]'s window, or of the activity's focused view when [view]
     * is null.
     */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        // The window token, not the view, tells the manager which window to close the keyboard
        // for. With no view, and no focused view or a context that is no activity, the call
        // returns without doing anything.
        val token = (view ?: (context as? Activity)?.currentFocus)?.windowToken ?: return
        inputMethodManager(context).hideSoftInputFromWindow(token, 0)
    }

    /**
     * Tells [listener] each time the soft keyboard of the activity's window opens or closes.
     */
    @JvmStatic
    fun addVisibilityListener(activity: Activity, listener: VisibilityListener) {
        // The lambda captures this variable as the last reported state. A change from 300 to 320
        // pixels while the keyboard is open reports nothing; only 0 to a positive height, or back,
        // does.
        var visible = false
        KeyboardVisibilityUtil(activity.window) { height ->
            if ((height > 0) != visible) {
                visible = height > 0
                listener.onVisibilityChanged(visible)
            }
        }
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Watches the window's visible frame and calls [onHeightChanged] with the keyboard's height in
     * pixels whenever it changes (0 once the keyboard is closed). [release] stops watching.
     */
    class KeyboardVisibilityUtil(window: Window, private val onHeightChanged: (Int) -> Unit) {
        private val decorView: View = window.decorView
        private var keyboardHeight = 0

        private val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            decorView.getWindowVisibleDisplayFrame(frame)
            // Pixels of the root view below the visible frame. With a root height of 2000 and a
            // frame bottom of 1200 this is 800, which is over the 300 threshold; a 100-pixel bar
            // becomes 0.
            val covered = decorView.rootView.height - frame.bottom
            // Less than 15% of the window is a navigation bar rather than a keyboard.
            val height = if (covered > decorView.rootView.height * 0.15) covered else 0
            // Only changes are passed on. Because the start value is 0, a window first laid out
            // without a keyboard reports nothing.
            if (height != keyboardHeight) {
                keyboardHeight = height
                onHeightChanged(height)
            }
        }

        init {
            // Registration happens in the constructor, so creating the object is enough to start
            // receiving layouts.
            decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        fun release() {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
