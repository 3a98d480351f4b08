/*
 * Builds result page addresses and runs a typed search by handing the address to the screen's view
 * model.
 */
package search

import com.zalredex.android.subapp.shoppingmoa.activity.search.SearchActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import java.net.URL

/** A search: the web host's result page for the words, shown in the search screen. */
object SearchApi {

    /** The result page of [query]; [from] and [params] (the placeholder's, for its stats) go along. */
    fun resultUrl(query: String, from: String, params: Map<String, String?> = emptyMap()): URL =
        WebUrls.searchResult.appendParams(mapOf("query" to query, "from" to from) + params)

    /**
     * The keyboard is hidden and the box loses focus before the page loads; without a view model
     * nothing loads. Keys in [params] named query or from replace those values, since the
     * right-hand map wins in +.
     */
    fun search(activity: SearchActivity, keyword: String, from: String, params: Map<String, String>) {
        KeyboardUtils.hideKeyboard(activity, activity.binding.searchEditText)
        activity.binding.searchEditText.clearFocus()
        activity.searchViewModel?.load(resultUrl(keyword, from, params).toString())
    }
}
