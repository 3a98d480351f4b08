/*
 * Starts SearchActivity with the page to load passed as the "url" string extra: the plain search
 * page, or a result page that SearchApi builds from the query and stats.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.search.SearchActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import search.SearchApi

/** Opens the search screen, empty or with a query already searched. */
object SearchNavigator {

    suspend fun open(activity: Activity) {
        // No "from" extra is passed here, unlike openWithQuery.
        activity.startActivity(Intent(activity, SearchActivity::class.java).putExtra("url", WebUrls.search.toString()))
    }

    /** Searches [query] at once; [logParams] go with the search's stats. */
    suspend fun openWithQuery(activity: Activity, query: String?, from: String, logParams: Map<String, String?>) {
        // A null query is searched as the empty string; from goes both into the URL's stats and as
        // an extra.
        val url = SearchApi.resultUrl(query.orEmpty(), from, logParams)
        activity.startActivity(Intent(activity, SearchActivity::class.java).putExtra("url", url.toString()).putExtra("from", from))
    }
}
