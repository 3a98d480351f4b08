package product

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct

/** The live channels' pages, one LiveProductDetailFragment per channel; only the page on screen is resumed. */
class ProductPagerAdapter(private val fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var items: List<TvshopProduct> = emptyList()
    private val fragments = mutableMapOf<Int, LiveProductDetailFragment>()

    fun setItems(items: List<TvshopProduct>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The page of channel [position]: the one the fragment manager restored from saved state, else
     * made when first asked for (before the pager shows it, too).
     */
    fun getFragment(position: Int): Fragment = fragments.getOrPut(position) {
        fm.fragments.filterIsInstance<LiveProductDetailFragment>().firstOrNull { it.arguments?.getInt(LiveProductDetailFragment.ARG_POSITION) == position }
            ?: LiveProductDetailFragment.newInstance(position)
    }

    override fun getItem(position: Int): Fragment = getFragment(position)

    override fun getCount(): Int = items.size
}
