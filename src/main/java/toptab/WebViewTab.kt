/*
 * Holds a web page top tab. bind initialises the web view with the activity and this tab, then
 * registers root in TabPagerAdapter.pages. load loads the item's URL once, and pause asks the
 * page's own script to pause.
 */
package toptab

import android.view.View
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.home.MainHomeLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.topTab.WebViewFragment
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab.TopTabItem
import databinding.HomeTopTabWebviewLayoutBinding
import extensions.resolve

/**
 * A web page of the home top tabs: the item's URL (on the web host when relative) in the app's
 * web view, which holds the pager's swiping while the page is dragged.
 */
class WebViewTab : TopTabHolder, WebViewFragment {
    override var item: TopTabItem? = null
        private set
    private lateinit var binding: HomeTopTabWebviewLayoutBinding
    private lateinit var root: View
    private lateinit var homeLayout: MainHomeLayout

    fun bind(activity: MainActivity, homeLayout: MainHomeLayout, root: View, binding: HomeTopTabWebviewLayoutBinding, item: TopTabItem) {
        this.binding = binding
        this.root = root
        this.homeLayout = homeLayout
        binding.homeTopTabWebview.init(activity)
        // The web view gets this tab as its WebViewFragment; through it, setViewPager turns the
        // home pager's paging on and off.
        binding.homeTopTabWebview.setFragment(this)
        withItem(item)
    }

    override fun withItem(item: TopTabItem): TopTabHolder {
        // The page is re-keyed: the old item's entry is removed before the new one is added.
        this.item?.let { TabPagerAdapter.pages.remove(it) }
        this.item = item
        TabPagerAdapter.pages[item] = root
        return this
    }

    override fun load(isAdjacent: Boolean, isLoaded: Boolean) {
        // A page that was loaded before is left as it is, so it keeps its state.
        if (isLoaded) return
        val url = item?.url ?: return
        // A URL starting with http (which covers https) is used as given; a relative one such as
        // "/event" is resolved against WebUrls.base.
        binding.homeTopTabWebview.loadUrl(if (url.startsWith("http")) url else WebUrls.base.resolve(url).toString())
    }

    override fun setViewPager(enabled: Boolean) {
        homeLayout.binding.pager.setPagingEnabled(enabled)
    }

    override fun pause() {
        // The script calls window.pause only when the page defines it, so pages without it are
        // left alone.
        binding.homeTopTabWebview.loadUrl("javascript:(function(){!!window['pause'] && window.pause()})();")
    }
}
