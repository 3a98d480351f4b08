package com.zalredex.android.subapp.shoppingmoa.data.constant

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.PrefStore

@RunWith(RobolectricTestRunner::class)
class ServerSettingTest {

    @Test
    fun storedServerSettingsPointEveryHostAtThisMachine() {
        AppContextProvider.init(RuntimeEnvironment.getApplication())
        PrefStore.put(PrefKey.API_BASE_OVERRIDE, "http://127.0.0.1:8080")
        PrefStore.put(PrefKey.WEB_URL, "http://127.0.0.1:8081")

        assertEquals("http://127.0.0.1:8080/item/timeline", ApiUrls.timeline.toString())
        assertEquals("http://127.0.0.1:8080/keyword/remove", ApiUrls.removeRecentKeyword.toString())
        assertEquals("http://127.0.0.1:8080/v1/ad_item", ApiUrls.ad.toString())
        assertEquals("http://127.0.0.1:8080/autocomplete", ApiUrls.autoComplete.toString())
        assertFalse(ApiUrls.isRealServer)
        assertEquals("http://127.0.0.1:8081/hsmoa/item", WebUrls.productDetail.toString())
        assertEquals("http://127.0.0.1:8081/stat/main", StatUrls.main.toString())
    }
}
