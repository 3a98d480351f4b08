/*
 * Supplies the chart settings read from Java and Kotlin alike: the ranking group and the tab title
 * from string resources.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import util.PrefStore

/** The chart's A/B test group: "a" on the real server, else the developer menu's choice. */
object MoaChartPreference {
    /**
     * Recomputed on every read. On the real server it is always "a". Elsewhere it is the stored
     * MOACHART_RANKING_GROUP value, or "a" when nothing is stored, so a change made in the menu
     * applies on the next read.
     */
    @JvmStatic
    val rankingGroup: String
        get() = if (ApiUrls.isRealServer) "a" else PrefStore.get(PrefKey.MOACHART_RANKING_GROUP, "a")

    /** The chart tab's title. */
    @JvmStatic
    fun getMoachartTitle(): String = AppContextProvider.context.getString(R.string.moachart_title)
}
