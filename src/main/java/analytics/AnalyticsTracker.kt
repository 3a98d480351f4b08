package analytics

import android.app.Activity
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication

/** Screen views for the analytics service. */
object AnalyticsTracker {

    /** [activity] shows the screen called [name]. */
    @JvmStatic
    fun trackScreen(activity: Activity, name: String) {
        HsmoaApplication.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to name,
            FirebaseAnalytics.Param.SCREEN_CLASS to activity.javaClass.simpleName
        ))
    }
}
