/*
 * Hosts the main tabs in one activity and keeps each opened tab's view and controller in maps
 * keyed by MainTab. onCreate sets the splash image, builds the bottom bar and creates the home
 * tab. It then loads the user and the ads in the activity scope, hides the splash and shows the
 * start popups, while the launch link opens without waiting. Other tabs are built from
 * tabFactories on their first click and only shown or hidden afterwards. setCurrentTab keeps
 * currentTab, previousTab, view visibility and the bar selection in step, and popup results return
 * through onActivityResult.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.intro.IntroActivity
import com.zalredex.android.subapp.shoppingmoa.activity.finishPopup.FinishPopupActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.bottomTab.MainBottomTabWebViewLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.category.MainCategoryLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.home.MainHomeLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart.MainMoaChartLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.myMenu.MainMyMenuLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.shoppingLive.MainShoppingLiveLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.MainTimeLineLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.TimelineFilterLayout
import com.zalredex.android.subapp.shoppingmoa.activity.midPopup.MidPopupActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.FinishPopupAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MidPopupAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAd
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.MoaAdRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.ad.SplashRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import com.zalredex.android.subapp.shoppingmoa.webView.WebViewContainer
import coroutine.CoroutineScopeFactory
import databinding.MainActivityBinding
import databinding.MainBottomTabItemBinding
import kotlinx.coroutines.launch
import navigation.SearchNavigator
import popup.PopupLauncher
import util.PrefStore
import util.StatSender
import java.net.URL
import java.util.ArrayList

/**
 * The main screen: the home tab (top tabs with the TV-shopping timeline) and the other main tabs,
 * switched by the bottom tab bar. At start it covers itself with the splash image until the user
 * and the ads are loaded, shows the walkthrough on a first run and the start popup ad, and opens
 * the link it was launched with. Back on the home tab asks through the finish popup.
 */
class MainActivity : BaseActivity() {

    /** The main tabs; the lower-case name is the `from` of the pages a tab opens. */
    enum class MainTab(val titleRes: Int, val iconRes: Int) {
        HOME(R.string.bottom_tab_home, R.drawable.ic_logo),
        CATEGORY(R.string.bottom_tab_category, R.drawable.ic_more),
        SHOPLIVE(R.string.bottom_tab_shopping_live, R.drawable.ic_play),
        MOACHART(R.string.bottom_tab_moa_chart, R.drawable.ic_info),
        SEARCH(R.string.bottom_tab_search, R.drawable.ic_search),
        RECENT_ITEM(R.string.bottom_tab_recently_view, R.drawable.ic_empty),
        MYMENU(R.string.bottom_tab_mymenu, R.drawable.ic_alarm);

        fun isRecentlyViewed() = this == RECENT_ITEM
    }

    @JvmField var binding: MainActivityBinding? = null
    var homeLayout: MainHomeLayout? = null
    @JvmField var mainTimeLineLayout: MainTimeLineLayout? = null

    /** The splash image that covers the screen until the first load is done. */
    lateinit var splashImg: View

    /** The bottom tab the user came from, the `from` of the category and shopping-live pages. */
    var bottomTabFrom = MainTab.HOME
    /** "off" hides the shopping-live title image. */
    var topBarImg = ""

    private var currentTab = MainTab.HOME
    /**
     * Changes only when the shown tab really changes, so selecting the same tab again keeps it.
     */
    private var previousTab = MainTab.HOME
    /**
     * Filled as tabs open: home in onCreate and the others on their first click, so a missing
     * entry means the tab was never opened.
     */
    private val tabLayouts = mutableMapOf<MainTab, MainTabLayout>()
    /**
     * Every view here takes part in the visibility switch of setCurrentTab; home's view is added
     * directly, the others through createTab.
     */
    private val tabViews = mutableMapOf<MainTab, View>()
    private val bottomTabItems = mutableMapOf<MainTab, MainBottomTabItemBinding>()

    /**
     * How each main tab besides home is made when it is first opened: its layout and its
     * controller. The bottom bar offers home, search and these.
     */
    private val tabFactories = mapOf<MainTab, Pair<Int, (View) -> MainTabLayout>>(
        MainTab.CATEGORY to (R.layout.main_category to { view -> MainCategoryLayout(this, view) }),
        MainTab.SHOPLIVE to (R.layout.main_shopping_live to { view -> MainShoppingLiveLayout(this, view) }),
        MainTab.MOACHART to (R.layout.main_moachart to { view -> MainMoaChartLayout(this, view) }),
        MainTab.RECENT_ITEM to (R.layout.main_bottom_tab_webview to { view -> MainBottomTabWebViewLayout(this, view, MainTab.RECENT_ITEM) }),
        MainTab.MYMENU to (R.layout.mymenu to { view -> MainMyMenuLayout(this, view) }),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.main_activity)
        splashImg = findViewById(R.id.main_splash_img)
        // If SplashRepository hands over a loaded image, its bitmap covers the screen; otherwise
        // the layout's own image stays.
        SplashRepository.takeLoadedImage()?.let { (_, bitmap) -> (splashImg as ImageView).setImageBitmap(bitmap) }

        // Home is registered by hand because tabFactories has no entry for it.
        tabViews[MainTab.HOME] = binding!!.mainHomeLayout.root
        setupBottomTabs()
        homeLayout = MainHomeLayout(this, binding!!.mainHomeLayout.root)
        tabLayouts[MainTab.HOME] = homeLayout!!

        // Runs in order: user, then ads, then the home top tabs.
        activityScope.launch(exceptionHandler("MAIN_LOAD")) {
            try {
                UserRepository.load(Throwable("MAIN_LOAD"))
                MoaAdRepository.reload(Throwable("MAIN_LOAD"))
                homeLayout?.refreshTopTabLayout()
            } finally {
                // The splash is hidden even if a load throws, so the screen is never left covered.
                splashImg.visibility = View.GONE
            }
            // Placed outside the finally block, so popups show only when all three steps
            // succeeded.
            showStartPopups()
        }
        // The main stat is sent on a scope of its own rather than on activityScope.
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.main) }
        openLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openLink(intent)
    }

    /** The walkthrough on a first run, else the start popup ad unless it was put off for today. */
    private fun showStartPopups() {
        // The walkthrough flag defaults to false, so a fresh install opens IntroActivity and skips
        // the ad popup on that start.
        if (!PrefStore.get(PrefKey.WALKTHROUGH_ACTIVITY, false)) {
            startActivity(Intent(this, IntroActivity::class.java))
            return
        }
        // The stored time, 0 when never set, is compared by date string only: a stop recorded at
        // any hour today suppresses the popup until the date changes.
        val stopped = BirthDay.of(PrefStore.get(PrefKey.MID_POPUP_NO_NOT_SHOW_TODAY_TIME, 0L))
        if (stopped.toDateString() == BirthDay.now().toDateString()) return
        // Only ads active now pass, and they are copied into an ArrayList for the intent extra.
        val ads = MoaAdRepository.ads.filterIsInstance<MidPopupAd>().filter { it.isActiveNow() }
        if (ads.isEmpty()) return
        startActivityForResult(Intent(this, MidPopupActivity::class.java)
            .putExtra("moa_ad_list", ArrayList(ads)), RequestCode.MID_POPUP)
    }

    /** Opens the link of a deep link or push (`?type=url&link=<url>`) the screen was launched with. */
    private fun openLink(intent: Intent?) {
        // Missing data, a type other than url, or a missing link each stop here without doing
        // anything.
        val data: Uri = intent?.data ?: return
        if (data.getQueryParameter("type") != "url") return
        val link = data.getQueryParameter("link") ?: return
        // URL(link) throws on a malformed link; because it runs inside the coroutine, the
        // exception goes to exceptionHandler.
        activityScope.launch(exceptionHandler("MAIN_OPEN_LINK")) { PopupLauncher.launch(this@MainActivity, URL(link), "push") }
    }

    private fun setupBottomTabs() {
        val bar = findViewById<LinearLayout>(R.id.main_bottom_tab)
        // MainTab order sets the bar order; a tab appears only if it is home, search or has a
        // factory.
        for (tab in MainTab.values().filter { it == MainTab.HOME || it == MainTab.SEARCH || it in tabFactories }) {
            val item = MainBottomTabItemBinding.inflate(layoutInflater, bar, false)
            item.mainBottomTabItemIcon.setImageResource(tab.iconRes)
            item.mainBottomTabItemTitle.setText(tab.titleRes)
            // Zero width with weight 1 gives every tab an equal share of the bar.
            item.root.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            item.root.setOnClickListener { onBottomTabClick(tab) }
            bar.addView(item.root)
            bottomTabItems[tab] = item
        }
        updateBottomTabs()
    }

    /** Opens [tab]: made and attached on its first opening, selected again afterwards. */
    fun onBottomTabClick(tab: MainTab) {
        // Search is a bar button only: it opens the search screen and never becomes the current
        // tab.
        if (tab == MainTab.SEARCH) {
            activityScope.launch(exceptionHandler("MAIN_OPEN_SEARCH")) { SearchNavigator.open(this@MainActivity) }
            return
        }
        if (tab != currentTab) {
            // The leaving tab is deselected and paused before the new one shows; clicking the
            // current tab skips this and only calls onTabSelected again.
            tabLayouts[currentTab]?.let {
                it.isSelected = false
                it.onPause()
            }
        }
        val layout = tabLayouts[tab]
        if (layout == null) {
            // A first opening builds the tab without calling onTabSelected.
            tabLayouts[tab] = createTab(tab) ?: return
        } else {
            layout.onTabSelected()
        }
        setCurrentTab(tab)
    }

    private fun createTab(tab: MainTab): MainTabLayout? {
        // The view is attached to main_tab_container before the controller is built, so the
        // controller receives a view that is already in the hierarchy.
        val (layoutRes, create) = tabFactories[tab] ?: return null
        val container = findViewById<ViewGroup>(R.id.main_tab_container)
        val view = layoutInflater.inflate(layoutRes, container, false)
        container.addView(view)
        tabViews[tab] = view
        return create(view)
    }

    /** Shows [tab]'s view alone and marks it in the bottom tab bar. */
    fun setCurrentTab(tab: MainTab) {
        // Example: going from home to category sets previousTab to home; clicking category again
        // leaves it as home.
        if (tab != currentTab) previousTab = currentTab
        currentTab = tab
        // Only the chosen tab's view is visible; every other opened view is GONE.
        tabViews.forEach { (t, v) -> v.visibility = if (t == tab) View.VISIBLE else View.GONE }
        updateBottomTabs()
    }

    /** Before a web bottom tab opens, the others stop counting as shown. */
    fun prepareBottomTab() {
        // Clears isSelected on every opened tab, the current one included, without pausing any of
        // them.
        tabLayouts.values.forEach { it.isSelected = false }
    }

    /** The schedule's filter drawer, made on its first use. */
    val timelineFilterLayout by lazy {
        // The drawer is inserted into the content root just after the dim view, so it draws above
        // the dim, and it starts hidden.
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val view = layoutInflater.inflate(R.layout.timeline_filter_list, root, false)
        root.addView(view, root.indexOfChild(binding!!.timelineFilterDim) + 1)
        view.visibility = View.GONE
        TimelineFilterLayout(this, view)
    }

    /** The main tab that shows [webView], which its page's bridge calls reach. */
    fun webViewContainer(webView: WebView): WebViewContainer? =
        tabLayouts.values.filterIsInstance<WebViewContainer>().firstOrNull { it.webView === webView }

    /** [tab]'s layout, once the tab has been opened. */
    fun tabLayout(tab: MainTab): MainTabLayout? = tabLayouts[tab]

    /** The tab shown before the current one. */
    fun currentTabFrom(): MainTab = previousTab

    /** True while the home tab shows its first top tab, the timeline. */
    fun isTimelineTop() = currentTab == MainTab.HOME && homeLayout?.currentPosition == 0

    private fun updateBottomTabs() {
        bottomTabItems.forEach { (tab, item) -> item.root.isSelected = tab == currentTab }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back from any other tab returns to home instead of leaving.
        if (currentTab != MainTab.HOME) {
            onBottomTabClick(MainTab.HOME)
            return
        }
        // The first ad active now, or null, is passed along; FinishPopupActivity opens either way,
        // and only its RESULT_OK finishes this screen.
        val ad = MoaAdRepository.ads.filterIsInstance<FinishPopupAd>().firstOrNull { it.isActiveNow() }
        startActivityForResult(Intent(this, FinishPopupActivity::class.java).putExtra("moa_ad", ad), RequestCode.APP_FINISH)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RequestCode.APP_FINISH -> if (resultCode == Activity.RESULT_OK) finish()
            // Only the view-detail result acts: the ad is read back from the result and its
            // landing URL opened with from start_popup; a missing ad or URL does nothing.
            RequestCode.MID_POPUP -> if (resultCode == ResultCode.MID_POPUP_VIEW_DETAIL) {
                val ad = data?.getSerializableExtra("moa_ad") as? MidPopupAd ?: return
                val url = ad.landingUrl ?: return
                activityScope.launch(exceptionHandler("MAIN_MID_POPUP_LANDING")) { PopupLauncher.launch(this@MainActivity, url, "start_popup") }
            }
            // Any result code in the inclusive range from LOGOUT_SUCCESS to SIGNUP_SUCCESS reloads
            // the user.
            RequestCode.MANAGE_ACCOUNT -> if (resultCode in ResultCode.LOGOUT_SUCCESS..ResultCode.SIGNUP_SUCCESS) activityScope.launch(exceptionHandler("MAIN_RELOAD_USER")) {
                UserRepository.load(Throwable("MAIN_RELOAD_USER"))
            }
        }
    }

    /**
     * Inclusive at both ends: an ad whose end time equals now still counts as active.
     */
    private fun MoaAd.isActiveNow() = BirthDay.now().let { it >= startTime && it <= endTime }
}
