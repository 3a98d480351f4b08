/*
 * Sets visibility and selected state on views, and tears a web view down in a fixed order.
 */
package extension

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 * Shows the view, or with `false` takes it out of the layout (GONE).
 */
fun View.show(show: Boolean = true) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * Takes the view out of the layout (GONE), or with `false` shows it again.
 */
fun View.hide(hide: Boolean = true) {
    // Mirror of show: hide(x) equals show(!x).
    visibility = if (hide) View.GONE else View.VISIBLE
}

/**
 * Hides the view but keeps its space in the layout.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Highlights the view through its selected state, which its background selector draws.
 */
fun View.setHighlighted(highlighted: Boolean) {
    // This only has a visible effect if the view's background or drawable reacts to the selected
    // state.
    isSelected = highlighted
}

/**
 * Stops the page, detaches the web view from its parent and destroys it. Call it once, when the
 * screen that holds the web view goes away.
 */
fun WebView.destroyWebView() {
    (parent as? ViewGroup)?.removeView(this)
    stopLoading()
    onPause()
    clearAnimation()
    removeAllViews()
    clearFocus()
    // Comes last, because the web view may not be used after destroy, so every call above must run
    // first.
    destroy()
}

/** Whether the view is shown; false makes it gone. */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = show(value)
