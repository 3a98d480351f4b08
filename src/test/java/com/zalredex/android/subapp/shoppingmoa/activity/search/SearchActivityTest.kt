/*
 * Exercises search opened from the main screen's bottom tab. It covers suggestions while typing,
 * the result page's URL, and recent keywords kept on the server. The @Before step opens the screen
 * and wraps its WebView in WebPage. The tests then type, pick a suggestion or press search, and
 * read the query parameters of the page's URL. The helpers suggestion, idle and waitUntil advance
 * the main looper until the asynchronous suggestions and server calls have arrived.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.search

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import autocomplete.AutoCompleteAdapter
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.main.tap
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Search from the main screen: suggestions while typing, the result page, recent keywords. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class SearchActivityTest {
    private lateinit var search: SearchActivity
    /**
     * Wrapper over the search WebView, giving its current URL, HTML and taps.
     */
    private lateinit var page: WebPage

    @Before
    fun openSearchFromTheMainScreen() {
        val (host, main) = startMainScreen()
        main.findViewById<View>(R.id.main_bottom_tab).findText(main.getString(R.string.bottom_tab_search))!!.tap()
        search = host.waitFor()
        // Lets 500 ms of main-looper time pass so the search page has loaded before it is wrapped
        // and checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        page = WebPage(search.binding.searchWebview)
    }

    @Test
    fun typingSuggestsWordsAndPickingOneShowsItsResults() {
        // Passing page.url as the message shows the actual URL if the check fails.
        assertTrue(page.url, page.url.startsWith(WebUrls.search.toString()))

        search.binding.searchEditText.setText("패딩")
        // Waits until the adapter holds "롱패딩" as a plain word (type 0), then returns its row.
        val item = suggestion("롱패딩")
        assertTrue(search.binding.searchRecycler.isShown)
        item.performClick()
        idle()

        assertEquals("롱패딩", query("query"))
        // A picked suggestion is reported as from=navigation_autoquery, unlike a typed search
        // (navigation_query) or the placeholder (navigation_placeholder).
        assertEquals("navigation_autoquery", query("from"))
        assertTrue(page.html().contains("프리미엄 구스다운 롱패딩"))
        // The picked word is stored on the server as the user's only recent keyword.
        assertEquals(listOf("롱패딩"), StandInApp.server.web.recentKeywords(UserRepository.userToken.asString))
    }

    @Test
    fun aSearchedWordComesBackAsARecentKeywordThatCanBeDeleted() {
        search.binding.searchEditText.setText("한라봉")
        // The keyboard's search action submits the typed word, as the search button does.
        search.binding.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        assertEquals("한라봉", query("query"))
        assertEquals("navigation_query", query("from"))
        page.html()
        val token = UserRepository.userToken.asString
        assertEquals(listOf("한라봉"), StandInApp.server.web.recentKeywords(token))

        search.binding.searchEditText.setText("한라")
        // After one search, typing a prefix lists the searched word again as a recent keyword
        // (type 2), whose row shows a date and a delete button.
        val recent = suggestion("한라봉", type = 2)
        assertTrue(recent.findViewById<TextView>(R.id.auto_complete_item_recent_date).text.endsWith("일"))
        recent.findViewById<View>(R.id.auto_complete_item_recent_delete).performClick()
        // Deleting the row removes the keyword on the server, which is polled until the list is
        // empty.
        waitUntil { StandInApp.server.web.recentKeywords(token).isEmpty() }
    }

    @Test
    fun anEmptyBoxSearchesThePlaceholder() {
        // Worked example: the box is empty with hint "한우 선물세트"; searching sends query "한우" while
        // the whole hint goes in placehold.
        assertEquals("한우 선물세트", search.binding.searchEditText.hint.toString())
        search.binding.searchBtn.performClick()
        idle()
        assertEquals("한우", query("query"))
        assertEquals("navigation_placeholder", query("from"))
        assertEquals("한우 선물세트", query("placehold"))
    }

    /**
     * Reads one query parameter from the page's current URL, or null if it is absent.
     */
    private fun query(name: String) = Uri.parse(page.url).getQueryParameter(name)

    /** The suggestion row for [word] (of [type]: 0 a word, 2 a recent keyword), once the suggestions came. */
    private fun suggestion(word: String, type: Int = 0): View {
        val recycler = search.binding.searchRecycler
        waitUntil { (recycler.adapter as AutoCompleteAdapter).items.any { it.query == word && it.type == type } }
        // Measuring and laying out the recycler at 1080×1920 makes it create its row views;
        // without a layout childCount can be 0 and no row is found.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        // The row whose first child is a TextView showing the word; first throws
        // NoSuchElementException if no laid-out row matches.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { row ->
            (row as ViewGroup).getChildAt(0).let { it is TextView && it.text == word }
        }
    }

    /**
     * Advances the main looper's clock by 100 ms and runs the tasks due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Polls done for up to 10 s of real time, idling the looper and sleeping 20 ms between checks,
     * since replies come from other threads; fails with "timed out".
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }
}
