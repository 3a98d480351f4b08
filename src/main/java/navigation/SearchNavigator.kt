package navigation

import android.app.Activity
import android.content.Intent
import java.io.Serializable

/** Opens the search screen, empty or with a query already searched. */
object SearchNavigator {

    const val SEARCH_ACTIVITY = "com.zalredex.android.subapp.shoppingmoa.activity.search.SearchActivity"

    suspend fun open(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, SEARCH_ACTIVITY))
    }

    /** Searches [query] at once; [logParams] go with the search's stats. */
    suspend fun openWithQuery(activity: Activity, query: String?, from: String, logParams: Map<String, String?>) {
        activity.startActivity(Intent().setClassName(activity, SEARCH_ACTIVITY)
            .putExtra("query", query).putExtra("from", from).putExtra("log_params", HashMap(logParams) as Serializable))
    }
}
