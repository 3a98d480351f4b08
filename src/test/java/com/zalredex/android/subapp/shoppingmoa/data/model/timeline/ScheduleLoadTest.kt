/*
 * Loads the home schedule and a product page from StandInApp.server through the app's repositories
 * and APIs. It then checks the resulting models by their live status at the moment of the check.
 * In each test the user is loaded first, inside runOnApp, before any fetch.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline

import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductApi
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home schedule and a product page load from the stand-in server into the app's models. */
@RunWith(RobolectricTestRunner::class)
class ScheduleLoadTest {

    @Test
    fun todaysScheduleLoadsWithWhatIsOnAirNow() {
        runOnApp {
            UserRepository.load(Throwable("TEST_LOAD"))
            TimelineRepository.fetchDataAt(BirthDay.now(), 0, "TEST_TIMELINE").blockingAwait()
        }
        val items = TimelineRepository.getData()

        // Exactly one live item must be present, and every airing in it must be live now.
        val live = items.filterIsInstance<TimelineLiveItem>().single().list
        assertTrue(live.isNotEmpty())
        assertTrue(live.all { it.liveStatusByNow() == LiveStatus.LIVE })
        val products = items.filterIsInstance<TimelineProductItem>().map { it.product }
        // Besides what is live, the list must hold at least one past or future airing.
        assertTrue(products.any { it.liveStatusByNow() == LiveStatus.PAST || it.liveStatusByNow() == LiveStatus.FUTURE })
    }

    @Test
    fun aProductPageLoadsTheAiringWithItsAds() {
        val onAir = runOnApp {
            UserRepository.load(Throwable("TEST_LOAD"))
            TimelineApi.fetchLiveItem(Throwable("TEST_LIVE")).blockingGet().list.first()
        }

        // The product page is fetched for the first live airing. Its product must match that
        // listing in id, name and price, still be live, and come with ads.
        val page = runOnApp { TvshopProductApi.getItem(onAir.id, "timeline", null) }

        assertEquals(onAir.id, page.product.id)
        assertEquals(onAir.name, page.product.name)
        assertEquals(onAir.price, page.product.price)
        assertEquals(LiveStatus.LIVE, page.product.liveStatusByNow())
        assertTrue(page.ads.isNotEmpty())
    }
}
