/*
 * Alpha is reset to 0 before the view is shown, so it starts transparent even if it was already
 * visible.
 */
package viewutil

import android.view.View

/**
 * Makes the view visible and fades it in from transparent.
 */
fun View.fadeIn(duration: Long = 300L) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}
