/*
 * Contract for a home top-tab page. withItem registers the page's view under its item in
 * TabPagerAdapter.pages, and load and pause are called as the page comes near or leaves view.
 */
package toptab

import com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab.TopTabItem

/** A page of the home top tabs (the timeline or a web page) and the tab item it shows. */
interface TopTabHolder {
    val item: TopTabItem?

    /** The page for [item], which has the same content as the one it showed. */
    fun withItem(item: TopTabItem): TopTabHolder

    /**
     * The page is about to be seen: shown ([isAdjacent] false) or next to the shown one (true).
     * [isLoaded] tells that it was loaded before.
     */
    fun load(isAdjacent: Boolean, isLoaded: Boolean)

    /** The page is no longer seen. */
    fun pause()
}
