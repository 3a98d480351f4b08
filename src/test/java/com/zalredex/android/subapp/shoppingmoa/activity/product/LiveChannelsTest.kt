/*
 * Robolectric tests of the live channel screen, opened from a product on air in the main screen.
 * airing picks a broadcast that matches a predicate, and a channel's pager position is the ordinal
 * of the Tvshop whose rawName is the broadcast's shop. The tests pick another channel from the
 * list, go full screen, and swipe to the first channel. Each check waits on the screen's texts or
 * on a stat beacon the server received.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import android.content.pm.ActivityInfo
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import databinding.LiveChannelListBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live channels, opened from a product on air: another channel picked from the list, and full screen. */
@RunWith(RobolectricTestRunner::class)
class LiveChannelsTest {

    @Test
    fun aProductOnAirOpensItsChannelAndAnotherIsPickedFromTheList() {
        // Another live broadcast from a different shop, so that picking it moves to a different
        // page.
        val onAir = airing { b, now -> b.isLive(now) }
        val other = airing { b, now -> b.isLive(now) && b.product.shop != onAir.product.shop }
        val (host, main) = startMainScreen()
        openProduct(main, onAir)
        val live = host.waitFor<LiveProductDetailActivity>()
        // Channel pages follow Tvshop's declaration order.
        val channel = Tvshop.values().first { it.rawName == onAir.product.shop }.ordinal
        assertEquals(channel, live.currentPosition)
        // The ARS line pads the product id to four digits; id 7 shows as 0007.
        host.waitForTexts(live, onAir.product.name, "ARS 080-100-%04d".format(onAir.product.id))

        live.binding.liveProductDetailChannelButton.performClick()
        val list = (live.binding.channelListStub.binding as LiveChannelListBinding).channelList
        val otherChannel = Tvshop.values().first { it.rawName == other.product.shop }.ordinal
        // The list row sits at the same adapter position as the channel's page.
        val row = host.runUntil { list.findViewHolderForAdapterPosition(otherChannel)?.itemView }
        row.performClick()
        assertEquals(otherChannel, live.currentPosition)
        host.runUntil { live.currentFragment.getProductDetailLayout()?.takeIf { it.isShown } }
        host.waitForTexts(live, other.product.name)
        // the channel plays its product's own stream, not the shop's default one
        val video = live.currentFragment.view!!.findViewById<android.widget.VideoView>(com.zalredex.android.subapp.shoppingmoa.R.id.live_product_detail_video_videoview)
        // The video is expected to load the stream named after the shop.
        assertEquals("${StandInApp.server.baseUrl}/live/${other.product.shop}.m3u8", shadowOf(video).videoURIString)
        val stat = host.runUntil { StandInApp.server.beacons.lastOrNull { it.path == "/stat/live/channel" } }
        // A pick from the list is counted as a dropdown move, with the broadcast's id.
        assertEquals("dropdown" to other.id.toString(), stat.query["type"] to stat.query["entity_id"])

        live.currentFragment.view!!.findViewById<android.view.View>(com.zalredex.android.subapp.shoppingmoa.R.id.fullscreen_button).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.requestedOrientation)
        // In full screen the channel list's dim is not visible.
        assertTrue(live.binding.channelListDim.visibility != android.view.View.VISIBLE)
    }

    @Test
    fun aSwipeToTheFirstChannelFromTheOneOpenedIsCountedAsASwipe() {
        // The opened channel must not be the first one, or moving to page 0 would change nothing.
        val onAir = airing { b, now -> b.isLive(now) && b.product.shop != Tvshop.values()[0].rawName }
        val (host, main) = startMainScreen()
        openProduct(main, onAir)
        val live = host.waitFor<LiveProductDetailActivity>()
        host.waitForTexts(live, onAir.product.name)

        val pager = live.binding.ACTIVITY_PAGER
        // The page change is wrapped in a fake drag so that the pager goes through a drag, which
        // is what gets counted as a swipe.
        pager.beginFakeDrag()
        pager.setCurrentItem(0, false)
        pager.endFakeDrag()
        // Given a longer wait than the other polls.
        val stat = host.runUntil(10_000) { StandInApp.server.beacons.lastOrNull { it.path == "/stat/live/channel" && it.query["type"] == "swipe" } }
        // The swipe stat names the shop of the page reached.
        assertEquals(Tvshop.values()[0].rawName, stat.query["site"])
    }
}
