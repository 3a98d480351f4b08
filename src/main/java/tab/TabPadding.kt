/*
 * Pads a TabLayout's tab strip (its first child) at start and end, and pads every tab view on both
 * sides.
 */
package tab

import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.updatePaddingRelative
import com.google.android.material.tabs.TabLayout

object TabPadding {

    /**
     * Pads the tab strip by [edge] pixels at its start and end, and each tab by [tab] pixels on
     * both sides. Call it after the tabs are added.
     */
    fun apply(tabLayout: TabLayout, edge: Int, tab: Int) {
        // If the first child is not a ViewGroup, nothing is changed.
        val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        strip.updatePaddingRelative(start = edge, end = edge)
        // With clipToPadding off, tabs stay drawn inside the padded edges while the strip scrolls.
        strip.clipToPadding = false
        strip.children.forEach { it.updatePaddingRelative(start = tab, end = tab) }
    }
}
