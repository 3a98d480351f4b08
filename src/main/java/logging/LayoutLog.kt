/*
 * Logs one line: the view's class, its size in pixels, then each direct child's class and whether
 * it is VISIBLE. A view that is not a group logs no children.
 */
package logging

import android.view.View
import android.view.ViewGroup
import util.Logger

/** Writes to the app log which children of this layout are visible, for layout bugs reported from the field. */
fun View.logLayout() {
    val children = (this as? ViewGroup)?.let { group -> (0 until group.childCount).map { group.getChildAt(it) } }.orEmpty()
    Logger.log("${javaClass.simpleName} ${width}x$height " + children.joinToString { "${it.javaClass.simpleName}:${it.visibility == View.VISIBLE}" })
}
