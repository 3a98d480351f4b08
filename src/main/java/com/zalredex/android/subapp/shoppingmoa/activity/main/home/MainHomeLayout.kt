/*
 * Runs the home tab of the main screen: a TabLayout of top tabs linked to a ViewPager, plus a
 * toolbar with logo, alarm and search buttons. Top tab items come from MainTopTabRepository
 * through updateTopTabs, and setTopTabs rebuilds the tabs from them. It keeps one holder per
 * position in tabItems, reusing existing holders where an item's content is unchanged. The
 * timeline tab is one shared TimelineLayout and the other tabs are WebViewTab instances. The pager
 * and tab listeners share pageChangeSource so that one change is handled once, and
 * loadAdjacentPages keeps loadedPages in step with the current page and its neighbours.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.home

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainTabLayout
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab.MainTopTabRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab.TopTabItem
import com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab.serverlessTopItems
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolder
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolderApi
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineRepository
import logging.ActivityLogger
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import util.ScreenUtils
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.launch
import databinding.MainHomeBinding
import databinding.HomeTopTabBinding
import databinding.HomeTopTabWebviewLayoutBinding
import databinding.TimelineLayoutBinding
import report.ErrorReporter
import util.Logger
import util.PrefStore
import util.StatSender
import toptab.TabPagerAdapter
import toptab.TopTabHolder
import toptab.WebViewTab
import timeline.TimelineLayout
import coroutine.CoroutineScopeFactory
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import popup.PopupLauncher
import tab.TabPadding
import extension.show
import extension.hide
import util.dp
import text.FontProvider

class MainHomeLayout(
        val activity: MainActivity,
        private val rootView: View)
    : MainTabLayout(rootView) {

    companion object {
        private val logTag: String? = javaClass.canonicalName
    }

    val binding: MainHomeBinding

    /**
     * Gets its item list only in setTopTabs, so its order matches the keys of tabItems.
     */
    private val pagerAdapter = TabPagerAdapter(activity, activity.supportFragmentManager)
    /**
     * Created once by createTopTabLayout and reused for every timeline tab; the logo click handler
     * dereferences it with !!, which relies on init having created it.
     */
    var topTabLayout: TimelineLayout? = null
        private set

    /**
     * Index into tabItems and the pager; it is reset to 0 when setTopTabs cannot keep the
     * previously current tab.
     */
    var currentPosition: Int = 0 // 탭 Position 정보
    private var previousPosition: Int = 0

    /**
     * Stays true until onTabReselected sees the timeline tab re-selected; while it is true,
     * onResume reloads the tabs on every resume and onTabSelected skips the click stat.
     */
    var isInit: Boolean = true
    enum class PageChangeSource { RESET, SWIPE, SELECT }
    /**
     * Set by whichever of the pager or tab listener handles a change first, so the echo in the
     * other listener only resets it to RESET instead of handling the change again.
     */
    private var pageChangeSource: PageChangeSource = PageChangeSource.RESET


    /**
     * Maps tab position to holder; it is rebuilt with keys 0 to n-1 in setTopTabs.
     */
    private val tabItems = mutableMapOf<Int, TopTabHolder>()
    /**
     * Positions passed to load by the last loadAdjacentPages call, used to tell a holder whether
     * it was loaded before.
     */
    private var loadedPages: List<Int> = listOf(0)

    /**
     * binding must be assigned before setToolbarLayout, which reads it. The timeline layout is
     * created from the first serverless item so topTabLayout exists before any server tab list
     * arrives.
     */
    init {
        activity.setCurrentTab(MainActivity.MainTab.HOME)
        isSelected = true

        Logger.log("init ${activity.binding!!.mainHomeLayout}")
        binding = activity.binding!!.mainHomeLayout
        activity.lifecycle.addObserver(this)

        createTopTabLayout(serverlessTopItems.first())

        setToolbarLayout()


        binding.pager.adapter = pagerAdapter

        binding.homeLayoutTab.getViewTreeObserver().addOnScrollChangedListener { updateScrollShadow() }
    }


    /**
     * Wires the toolbar buttons once; each clicks() subscription lives as long as the views.
     */
    private fun setToolbarLayout() {
        binding.searchBtn.initSearchBar(activity)

        setRecommendQuery()

        binding.logoBtn.clicks().subscribe {
            KeyboardUtils.hideKeyboard(activity, null)
            // Order matters: the tabs are reloaded and tab 0 is selected before the timeline is
            // reset and refetched, so the refetched data goes to the timeline layout's observer.
            activity.activityScope.launch(activity.exceptionHandler("TIMELINE_TOP_LOGO_CLICK")) {
                ErrorReporter.report("$logTag logoBtn Click")
                updateTopTabs()
                binding.homeLayoutTab.getTabAt(0)?.select()

                TimelineRepository.resetContents()
                CoroutineScopeFactory.create().launch {
                    MoaAdRepository.reload(Throwable("TIMELINE_TOP_LOGO_CLICK"))
                }
                // Fetches the timeline from the current time at index 0 and feeds it to the shared
                // timeline layout.
                TimelineRepository.fetchDataAt(BirthDay.now(), 0, "TIMELINE_TOP_LOGO_CLICK")
                        .subscribe(topTabLayout!!.fetchObserver())

                binding.searchBtn.text = ""
                setRecommendQuery()

                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.scheduleLive, mapOf(
                            "type" to "logo"
                    ))
                }
                HsmoaApplication.analytics.logEvent("timeline_logo", null)
                ErrorReporter.end("TIMELINE_TOP_LOGO_CLICK")
            }
        }
        // Clears the new-alarm flag before opening the alarm center popup.
        binding.alarmBtn.clicks().subscribe {
            PrefStore.put(PrefKey.CHECK_NEW_ALARM_RESULT, false)
            activity.activityScope.launch {
                PopupLauncher.launch(activity, WebUrls.alarmCenter, "timeline")
            }
            HsmoaApplication.analytics.logEvent("timeline_alarm", null)
        }

        // Runs the search with the current text, then clears the box.
        binding.mainSearchBtn.clicks().subscribe {
            binding.searchBtn.search(activity)
            binding.searchBtn.text = ""
            HsmoaApplication.analytics.logEvent("timeline_search_glass", null)
        }
    }

    /**
     * Rebuilds all top tabs from the given items; a null or empty list leaves the current tabs
     * untouched. Holders whose item has the same content as a new item are reused, and the rest
     * are created. The adapter, listeners, custom tab views and padding are then set up, and
     * finally either the kept tab or tab 0 is selected.
     */
    private fun setTopTabs(topTabItemArr: List<TopTabItem>?) {
        if (topTabItemArr == null || topTabItemArr.isEmpty())
            return
        
        KeyboardUtils.hideKeyboard(activity, null)
        Logger.log("setTopTabs : ${topTabItemArr.size}")
        ErrorReporter.report("$logTag : setTopTabs : $topTabItemArr ${topTabItemArr.size}")

        // Reset before the rebuild so the first selection after it is handled as a fresh change.
        pageChangeSource = PageChangeSource.RESET

        // Listeners are cleared before new ones are added, so repeated calls do not stack
        // duplicate listeners.
        binding.homeLayoutTab.removeAllTabs()
        binding.homeLayoutTab.clearOnTabSelectedListeners()
        binding.pager.clearOnPageChangeListeners()

        // Prepare TopTabItemHolders
        val originView: TopTabHolder? = tabItems[currentPosition]
        // Set only when a reused holder lands on the current position and the old current item's
        // content differs from it; it decides at the end whether to reselect that tab or fall back
        // to tab 0.
        var changedView: TopTabHolder? = null

        val topTabHolders: MutableList<TopTabHolder> = ArrayList()

        // For each new item, the first old holder whose item does not report a content change is
        // reused with the new item. Otherwise the timeline alias gets the shared timeline layout
        // and any other alias gets a web view tab.
        for ((position, newItem) in topTabItemArr.withIndex()) {
            // Reuse a holder whose item has the same content as the new one
            val matched: List<Pair<Int, TopTabHolder>> =
                    tabItems.filter {
                        it.value.item != null &&
                        !(it.value.item!!.contentChanged(newItem))
                    }.toList()
            val view: TopTabHolder =
                    if (matched.isNotEmpty()) {
                        val oldView: TopTabHolder = matched.first().second
                        val contentChanged = originView?.item?.contentChanged(oldView.item)
                        if (currentPosition == position && contentChanged == true)
                            changedView = oldView.withItem(newItem)
                        oldView.withItem(newItem)
                    } else {
                        if (newItem.alias == MainTopTabRepository.HOME_TOP_TAB_TIMELINE)
                            createTopTabLayout(newItem)
                        else createWebViewLayout(newItem)
                    }
            topTabHolders.add(view)
        }

        // Update using new values
        tabItems.clear()
        // Positions are renumbered from 0 in the new list order, dropping holders that were not
        // reused.
        topTabHolders.forEachIndexed { index, holder -> tabItems[index] = holder }


        // Collect items for the pager adapter
        val array = ArrayList<TopTabItem>()
        // Holders without an item are skipped, which would shift adapter indexes relative to
        // tabItems keys.
        tabItems.forEach { item ->
            item.value.item?.let {
                array.add(it)
            }
        }
        pagerAdapter.setItems(array)

        // Setup
        binding.pager.offscreenPageLimit = topTabItemArr.size // load all the pages beforehand
        // Links tabs and pager both ways, which is why both listeners below see the same change.
        binding.homeLayoutTab.setupWithViewPager(binding.pager)

        // Setup PageChangeListener
        binding.pager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only a change that arrives while the source is RESET is handled: positions are
                // updated, adjacent pages are loaded and view and swipe stats are sent. Otherwise
                // the change is the echo of one already handled, and the source is only reset.
                when(pageChangeSource) {
                    PageChangeSource.RESET -> {
                        pageChangeSource = PageChangeSource.SWIPE

                        previousPosition = currentPosition
                        currentPosition = position
                        loadAdjacentPages()

                        // The stat reports the previous tab's alias and a 1-based rank; for
                        // example, moving to position 2 sends rank "3".
                        val params = mapOf(
                                "from" to getPreviousTopTabItem()?.alias,
                                "rank" to "${position + 1}"
                        )
                        CoroutineScopeFactory.create().launch {
                            getCurrentTopTabItem()?.let {
                                it.alias?.let {
                                    StatSender.send(
                                            url = StatUrls.homeAliasView(it),
                                            params = params
                                    )
                                }
                            }
                        }

                        val params2 = mapOf(
                                "from" to getPreviousTopTabItem()?.alias,
                                "to" to getCurrentTopTabItem()?.alias
                        )
                        CoroutineScopeFactory.create().launch {
                            getCurrentTopTabItem()?.let {
                                it.alias?.let {
                                    StatSender.send(
                                            url = StatUrls.homeUpperTabPageSwipe,
                                            params = params2
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        pageChangeSource = PageChangeSource.RESET
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Up to 5 tabs fit the width and show no edge shadows; more tabs scroll, and
        // updateScrollShadow manages the shadows.
        if (topTabHolders.size <= 5) {
            binding.homeLayoutTab.setTabIndicatorFullWidth(true)
            binding.homeLayoutTab.tabMode = TabLayout.MODE_FIXED
            showShadow(false, false)
        } else {
            binding.homeLayoutTab.setTabIndicatorFullWidth(false)
            binding.homeLayoutTab.tabMode = TabLayout.MODE_SCROLLABLE
        }
        binding.homeLayoutTab.tabGravity = TabLayout.GRAVITY_FILL
        binding.homeLayoutTab.setBackgroundColor(Color.WHITE)

        binding.homeLayoutTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                when (pageChangeSource) {
                    // Same handling as a swipe, but it also moves the pager to the tapped position
                    // and sends a click stat once isInit is cleared.
                    PageChangeSource.RESET -> {
                        pageChangeSource = PageChangeSource.SELECT

                        binding.pager.currentItem = tab.position

                        previousPosition = currentPosition
                        currentPosition = tab.position
                        loadAdjacentPages()

                        val params = mapOf(
                                "from" to getPreviousTopTabItem()?.alias,
                                "rank" to "${tab.position + 1}"
                        )
                        CoroutineScopeFactory.create().launch {
                            getCurrentTopTabItem()?.let {
                                it.alias?.let {
                                    StatSender.send(
                                            url = StatUrls.homeAliasView(it),
                                            params = params
                                    )
                                }
                            }
                        }

                        if (!isInit) {
                            val params2 = mapOf(
                                    "from" to getPreviousTopTabItem()?.alias,
                                    "rank" to "${tab.position + 1}"
                            )
                            CoroutineScopeFactory.create().launch {
                                getCurrentTopTabItem()?.let {
                                    it.alias?.let {
                                        StatSender.send(
                                                url = StatUrls.homeAliasClick(it),
                                                params = params2
                                        )
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        pageChangeSource = PageChangeSource.RESET
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Returns early when tabs exist but none is at currentPosition. isInit is cleared only
            // when the current tab holds the timeline alias.
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (tabItems.isNotEmpty() && !tabItems.keys.contains(currentPosition))
                    return
                if (!isInit) return
                if (tabItems[currentPosition]?.item?.alias == MainTopTabRepository.HOME_TOP_TAB_TIMELINE) {
                    isInit = false
                }
            }
        })

        // Each tab gets a custom view with the item title, app typeface and a badge driven by
        // isBadge.
        for ((index, holder) in topTabHolders.withIndex()) {
            val v: HomeTopTabBinding = HomeTopTabBinding.inflate(LayoutInflater.from(activity), null, false)
            v.title.text = holder.item?.title
            v.title.typeface = FontProvider.getTypeface(activity)
            v.homeTopTabItemIsNew.show(holder.item?.isBadge == true)
            binding.homeLayoutTab.getTabAt(index)?.customView = v.root
        }

        // Padding follows the same 5-tab split as the fixed/scrollable mode above.
        if (tabItems.size <= 5) {
            TabPadding.apply(binding.homeLayoutTab, 0, 0)
        } else {
            TabPadding.apply(binding.homeLayoutTab, 20.dp, 10.dp)
        }
        binding.homeLayoutTab.setBackgroundResource(R.color.transparent)

        // Keeps the user on the changed tab if it is still in the adapter. Otherwise it resets to
        // tab 0 and loads it and its neighbour.
        if (changedView != null) {
            val position = pagerAdapter.indexOf(changedView.item)
            if (position != -1) {
                binding.homeLayoutTab.getTabAt(position)?.select()
            }
        } else {
            currentPosition = 0
            loadedPages = listOf(0)
            loadAdjacentPages()
            binding.homeLayoutTab.getTabAt(0)?.select()
        }

        ActivityLogger.stop()
    }

    fun hideFloatingBanner() {
        if (activity.isTimelineTop()) {
            val timelineLayout = topTabLayout!!
            val binding = timelineLayout.binding
            binding?.floatingBanner?.banner?.hide()
        }
    }

    /**
     * Toggles the left and right fade views at the ends of the tab strip.
     */
    private fun showShadow(left: Boolean, right: Boolean) {
        Logger.log("showShadow left : $left right : $right")
        binding.timelineDatebarLeftBg.hide(!left)
        binding.timelineDatebarRightBg.hide(!right)
    }

    /**
     * Picks the shadows from the tab strip scroll: for example, a 1500 px strip on a 1080 px
     * screen gives a range of 420. Scroll 0 shows only the right shadow, 420 only the left, and
     * 200 both. Fixed mode with 5 or fewer tabs is left alone.
     */
    private fun updateScrollShadow() {
        if (tabItems.size<=5) {
            return
        }
        val scrollX:Int = binding.homeLayoutTab.getScrollX()
        val scrollRange:Int = binding.homeLayoutTab.getChildAt(0).measuredWidth - ScreenUtils.getScreenSize(activity).x
        Logger.log("$scrollX $scrollRange")
        if (scrollX == 0) {
            showShadow(false, true)
        } else if (scrollX == scrollRange) {
            showShadow(true, false)
        } else {
            showShadow(true, true)
        }
    }


    /**
     * -1, as returned by indexOf for a missing item, counts as not loaded.
     */
    private fun checkPageLoaded(position: Int): Boolean =
        if (position == -1)
            false
        else loadedPages.contains(position)

    fun getPreviousTopTabItem(): TopTabItem? {
        val view = tabItems[previousPosition]
        return view?.item
    }

    fun getCurrentTopTabItem(): TopTabItem? {
        val view = tabItems[currentPosition]
        return view?.item
    }


    /**
     * The item is used only on the first call, when the layout is inflated and bound; later calls
     * return the same instance unchanged.
     */
    fun createTopTabLayout(topTabItem: TopTabItem): TimelineLayout {
        if (topTabLayout == null) {
            TimelineLayoutBinding.inflate(LayoutInflater.from(activity), null, false).let {
                topTabLayout = TimelineLayout()
                topTabLayout!!.bind(activity, this@MainHomeLayout, it.root, it, topTabItem)
            }
        }
        return topTabLayout!!
    }

    /**
     * Reuses the last tab whose item has the same content as the new item, or inflates and binds a
     * new WebViewTab. setTopTabs calls this only when its own identical content check found no
     * match, so on that path a new tab is always created.
     */
    fun createWebViewLayout(newTopTabItem: TopTabItem): WebViewTab {
        val persistChanges: MutableMap<Int, TopTabHolder> = mutableMapOf()
        tabItems.forEach { item ->
            if (item.value.item!=null && !item.value.item!!.contentChanged(newTopTabItem)) {
                persistChanges[item.key] = item.value
            }
        }

        val view: TopTabHolder? = persistChanges.values.lastOrNull()

        val v = when (view) {
            null -> WebViewTab()
            else -> view as? WebViewTab
        }

        if (view == null) {
            HomeTopTabWebviewLayoutBinding.inflate(LayoutInflater.from(activity), null, false).let {
                v?.bind(activity, this@MainHomeLayout, it.root, it, newTopTabItem)
            }
        }
        Logger.w(logTag + " " + "getWebViewLayout : ${newTopTabItem.alias}")
        return v!!
    }

    /**
     * Suspends while the repository loads, then rebuilds the tabs on the calling coroutine.
     */
    suspend fun updateTopTabs() {
        val topTabItemArray: List<TopTabItem> = MainTopTabRepository.load()
        ErrorReporter.report("$logTag uploadTopTabs() ${topTabItemArray.size}")
        setTopTabs(topTabItemArray)
    }

    // Loads the current page and the pages next to it and remembers which pages are loaded
    fun loadAdjacentPages(): Unit? =
        try {
            // For example, with currentPosition 2 and 5 tabs, page 2 is loaded with first argument
            // false, and pages 1 and 3 with true. Each call's second argument is whether that page
            // was in loadedPages before, and loadedPages becomes [2, 1, 3]. Any exception is
            // reported, and the function returns null instead of Unit.
            val adjacentPages = mutableListOf(currentPosition)
            tabItems[currentPosition]?.load(false, checkPageLoaded(currentPosition))

            val prev = currentPosition - 1
            val next = currentPosition + 1

            if (prev > -1) {
                tabItems[prev]?.load(true, checkPageLoaded(prev))
                adjacentPages.add(prev)
            }
            if (next < tabItems.size) {
                tabItems[next]?.load(true, checkPageLoaded(next))
                adjacentPages.add(next)
            }

            // Pages that are no longer adjacent drop out, so returning to them later passes false
            // as the already-loaded flag.
            loadedPages = adjacentPages
            Unit
        } catch (e: Throwable) {
            e.printStackTrace()
            ErrorReporter.report(e)
            null
        }

    /**
     * Maps the item to its index in the repository's viewTopTabItems list and checks that index
     * against loadedPages.
     */
    fun isItemLoaded(item: TopTabItem): Boolean =
            MainTopTabRepository.viewTopTabItems.indexOf(item)
                    .let { if (it == -1) false else loadedPages.contains(it) }

    fun refreshTopTabLayout() {
        topTabLayout?.refresh()
    }

    /**
     * Switching to the home tab from another main tab resumes it and reloads the current top tab.
     * Tapping home again while it is selected jumps back to the first top tab.
     */
    override fun onTabSelected() {

        if (!isSelected) {
            isSelected = true
            activity.setCurrentTab(MainActivity.MainTab.HOME)
            onResume()
            tabItems[currentPosition]?.load(false, checkPageLoaded(currentPosition))
        } else {
            binding.homeLayoutTab.getTabAt(0)?.select()
            topTabLayout?.setSelected(false)
        }
    }

    /**
     * With text already in the search box, focus moves to the timeline's search field. With an
     * empty box, a placeholder is fetched and shown, the placehold text winning over the query,
     * and a show stat is sent. An empty query clears the box, and the error reporter's trace is
     * ended on success or failure.
     */
    fun setRecommendQuery() {
        if (!TextUtils.isEmpty(binding.searchBtn.text)) {
            topTabLayout?.binding?.let { binding ->
                binding.searchEdit?.apply {
                    requestFocus()
                }
            }
        } else {
            activity.activityScope.launch {
                try {
                    SearchPlaceHolder.parse(SearchPlaceHolderApi.getSearchPlaceHolder(
                        Throwable("TIMELINE_GET_SEARCH_PLACEHOLDER")
                    ))
                    if (!TextUtils.isEmpty(SearchPlaceHolder.query)) {
                        if (!TextUtils.isEmpty(SearchPlaceHolder.placehold)) {
                            binding.searchBtn.text = SearchPlaceHolder.placehold
                        } else {
                            binding.searchBtn.text = SearchPlaceHolder.query
                        }

                        CoroutineScopeFactory.create().launch {
                            val params = mapOf(
                                    "type" to SearchPlaceHolder.type,
                                    "placehold" to SearchPlaceHolder.placehold,
                                    "query" to SearchPlaceHolder.query,
                                    "f_abtest" to SearchPlaceHolder.abTestType
                            )
                            StatSender.send(StatUrls.searchPlaceHolderShow, params)
                        }
                    } else {
                        binding.searchBtn.text = ""
                    }
                    ErrorReporter.end("TIMELINE_GET_SEARCH_PLACEHOLDER")
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ErrorReporter.end("TIMELINE_GET_SEARCH_PLACEHOLDER")
                }
            }
        }
    }

    /**
     * Only the visible top tab is paused, and only while home is the selected main tab.
     */
    override fun onPause() {
        super.onPause()
        Logger.log("onPause isSelected $isSelected")
        if (!isSelected) return
        tabItems[currentPosition]?.pause()
    }

    /**
     * Does nothing while home is not the selected main tab.
     */
    override fun onResume() {
        super.onResume()
        Logger.log("onResume isSelected $isSelected")

        if (!isSelected) return

        activity.removeContinuation(25)

        // The recommended query is fetched only once the splash image is gone or missing.
        val topView = activity.splashImg
        if (topView == null || topView.visibility != View.VISIBLE) {
            setRecommendQuery()
        }

        ErrorReporter.report("$logTag onResume isInit : $isInit")
        // After the first load, a failed date check on the repository's tabs triggers a reload,
        // and the isInit branch below is skipped.
        if (!isInit && !MainTopTabRepository.topTabItemDateCheck()) {
            Logger.w(logTag + " " + "과거 또는 미래의 상단탭이 있으므로 새로 갱신함")
            ErrorReporter.report("$logTag : 과거 또는 미래의 상단탭이 있으므로 새로 갱신함")
            activity.activityScope.launch(activity.exceptionHandler("")) { updateTopTabs() }
            return
        }
        // Before the first load completes, every resume reloads the tabs.
        if (isInit) {
            activity.activityScope.launch(activity.exceptionHandler("")) { updateTopTabs() }
        }
    }

    /**
     * Exposes the root view passed in to the MainTabLayout base.
     */
    override val view: View get() = rootView
}
