package analytics

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication

/**
 * Firebase Analytics events the screens log besides their screen views (BaseActivity.trackScreen
 * logs those): thin calls onto [HsmoaApplication.analytics].
 */
object AnalyticsTracker {

    /** A product shared through [method] (kakaotalk, kakaostory, facebook, band, sms, url). */
    @JvmStatic
    fun trackShare(method: String) =
        HsmoaApplication.analytics.logEvent(FirebaseAnalytics.Event.SHARE, bundleOf(FirebaseAnalytics.Param.METHOD to method))

    /** The user leaves the screen being viewed (the live broadcast page). */
    @JvmStatic
    fun endScreen() = HsmoaApplication.analytics.logEvent("screen_end", null)

    /** The live video kept playing long enough to count as watched. */
    @JvmStatic
    fun trackTask() = HsmoaApplication.analytics.logEvent("task", null)
}
