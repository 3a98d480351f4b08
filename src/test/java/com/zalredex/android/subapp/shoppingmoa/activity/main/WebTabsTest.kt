/*
 * Checks the main screen's web tabs in Robolectric with PageWebViewShadow installed, so a
 * CustomWebView's page can be loaded, read as HTML and tapped through WebPage. @Before brings a
 * fresh app to its main screen and keeps host and main in lateinit fields for every test. Tests
 * open a bottom tab by its visible title, check that the tab's URL carries from=home, then check
 * the page served by StandInApp.server. The category test follows a tap into
 * CategoryResultActivity; the top-tab test finds its page through TabPagerAdapter.pages.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.category.CategoryResultActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import toptab.TabPagerAdapter
import java.net.HttpURLConnection
import java.net.URL

/** The main screen's web tabs (category, shopping live, recently viewed) and a category's result page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class WebTabsTest {
    /**
     * Set in startTheApp before each test; reading them any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var host: AppHost
    private lateinit var main: MainActivity

    @Before
    fun startTheApp() {
        startMainScreen().let { (host, main) -> this.host = host; this.main = main }
    }

    @Test
    fun theCategoryTabOpensACategorysResultPage() {
        openTab(R.string.bottom_tab_category)
        val tab = WebPage(main.findViewById<CustomWebView>(R.id.main_category_web_view))
        // The URL is checked before loading; load then fetches the page so its elements can be
        // tapped.
        assertTrue(tab.url, tab.url.startsWith("${WebUrls.category}?from=home"))

        tab.load()
        tab.tap("cate-0")
        // The tap on cate-0 asks for CategoryResultActivity. The test pops that Intent and starts
        // it through the host.
        val results = host.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as CategoryResultActivity
        val page = WebPage(results.webView)
        page.load()
        // The header title and the page content both come from the category tapped.
        assertEquals("패션·잡화", results.header.title.text.toString())
        assertTrue(page.html().contains("프리미엄 구스다운 롱패딩"))
    }

    @Test
    fun theShoppingLiveTabShowsWhatIsOnAir() {
        openTab(R.string.bottom_tab_shopping_live)
        val page = WebPage(main.findViewById<CustomWebView>(R.id.main_shopping_live_web_view))
        assertTrue(page.url, page.url.startsWith("${WebUrls.shoppingLive}?from=home"))
        // Counts elements whose id starts with "item-"; the page must hold exactly four, and the
        // message prints the HTML otherwise.
        assertTrue(page.html(), Regex("id='item-").findAll(page.html()).count() == 4)
    }

    @Test
    fun theRecentlyViewedTabListsTheProductsTheUserViewed() {
        // The product is viewed through the API with the user's token before the tab opens, so the
        // tab's page can list it.
        val viewed = viewProduct(10001)
        openTab(R.string.bottom_tab_recently_view)
        val page = WebPage(main.findViewById<CustomWebView>(R.id.main_bottom_tab_webview_web_view))
        assertTrue(page.url, page.url.startsWith("${WebUrls.myMenuVisit}?from=home"))
        assertTrue(page.html().contains(viewed))
    }

    @Test
    fun aTopTabTappedFromTwoTabsAwayLoadsItsPage() {
        // Waits for the tab at index 2 to show "기획전", then clicks it, two tabs away from index 0.
        host.runUntil { main.findViewById<TabLayout>(R.id.home_layout_tab).getTabAt(2)?.takeIf { it.view.findText("기획전") != null } }.view.performClick()
        // Finds the built page keyed by the alias "event"; first throws if that page was never
        // built.
        val event = TabPagerAdapter.pages.entries.first { it.key.alias == "event" }.value
        val page = WebPage(event.findViewById<CustomWebView>(R.id.home_top_tab_webview))
        assertTrue(page.url, page.url.contains("/wv/home/event"))
    }

    private fun openTab(titleRes: Int) {
        // Finds the tab by its shown title inside the bottom tab bar and taps through the nearest
        // clickable parent.
        main.findViewById<View>(R.id.main_bottom_tab).findText(main.getString(titleRes))!!.tap()
    }

    /** The user opens a product's page (the product API the product screen calls); its name. */
    private fun viewProduct(broadcastId: Int): String {
        // Calls the product endpoint with the User-Token header and returns product.name from the
        // JSON reply. Each !! throws if the reply lacks product or name.
        val connection = URL("${StandInApp.server.baseUrl}/item/$broadcastId").openConnection() as HttpURLConnection
        connection.setRequestProperty("User-Token", UserRepository.userToken.asString)
        val json = Json.parseToJsonElement(connection.inputStream.use { it.readBytes().decodeToString() })
        return json.jsonObject["product"]!!.jsonObject["name"]!!.jsonPrimitive.content
    }
}
