/*
 * Checks that every URL group the app uses, for API, web and stats, is built on
 * StandInApp.server.baseUrl from the stored settings.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

import com.zalredex.android.subapp.shoppingmoa.StandInApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings StandInApp stored before the app started point every host at this machine. */
@RunWith(RobolectricTestRunner::class)
class ServerSettingTest {

    @Test
    fun storedServerSettingsPointEveryHostAtThisMachine() {
        val base = StandInApp.server.baseUrl

        assertEquals("$base/item/timeline", ApiUrls.timeline.toString())
        assertEquals("$base/keyword/remove", ApiUrls.removeRecentKeyword.toString())
        assertEquals("$base/v1/ad_item", ApiUrls.ad.toString())
        assertEquals("$base/autocomplete", ApiUrls.autoComplete.toString())
        // isRealServer must report false under these settings.
        assertFalse(ApiUrls.isRealServer)
        assertEquals("$base/hsmoa/item", WebUrls.productDetail.toString())
        assertEquals("$base/stat/main", StatUrls.main.toString())
    }
}
