/*
 * Serves the home top-tab pages from the shared pages map, looking up each position's item.
 * setItems copies the list and notifies the pager. Because getItemPosition always answers
 * POSITION_NONE, every page is destroyed and added again on each change, so reordered tabs find
 * their views by item.
 */
package toptab

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab.TopTabItem

/**
 * The pages of the home top tabs, one per tab item: the view its holder bound ([pages]). A page
 * keeps its view when the tabs are rebuilt in another order. The pages are plain views, so the
 * activity's fragment manager is not needed.
 */
class TabPagerAdapter(private val context: Context, fragmentManager: FragmentManager) : PagerAdapter() {

    private var items: List<TopTabItem> = emptyList()

    fun setItems(items: List<TopTabItem>) {
        // Copying the list keeps later changes to the caller's list from reaching the adapter
        // unnoticed.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    fun indexOf(item: TopTabItem?): Int = items.indexOf(item)

    override fun getCount() = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // An item with no registered page shows an empty View. The page is first detached from any
        // earlier container, since a view can have only one parent.
        val page = pages[items[position]] ?: View(context)
        (page.parent as? ViewGroup)?.removeView(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence = items[position].title

    companion object {
        /** The page view of each tab item, put here by the item's holder. */
        val pages = mutableMapOf<TopTabItem, View>()
    }
}
