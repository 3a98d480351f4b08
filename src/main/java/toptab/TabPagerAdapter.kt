package toptab

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab.TopTabItem

/**
 * The pages of the home top tabs, one per tab item, each the fragment its holder made when it was
 * bound ([pages]). Fragments are kept by the item's alias, so a page keeps its fragment when the tabs
 * are rebuilt in another order.
 */
class TabPagerAdapter(private val context: Context, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var items: List<TopTabItem> = emptyList()

    fun setItems(items: List<TopTabItem>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    fun indexOf(item: TopTabItem?): Int = items.indexOf(item)

    override fun getCount() = items.size

    override fun getItem(position: Int): Fragment = pages[items[position]] ?: TopTabFragment()

    override fun getItemId(position: Int) = items[position].alias.hashCode().toLong()

    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence = items[position].title

    companion object {
        /** The page fragment of each tab item, put here by the item's holder. */
        val pages = mutableMapOf<TopTabItem, TopTabFragment>()
    }
}
