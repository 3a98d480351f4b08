/*
 * Seeds orders and a claim for the loaded user on the shared server, then checks the counts and
 * the paged delivery preview that UserRepository reloads. Load and the live-item fetch share one
 * runOnApp block, so the seeded orders can point at an item the server is airing. The results are
 * read from UserRepository fields after the reload calls return.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage

import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What my menu reads of the user's orders and claims: counts by state, previews a page at a time. */
@RunWith(RobolectricTestRunner::class)
class MyPageSummaryTest {

    @Test
    fun ordersAreCountedByStateAndTheOnesInDeliveryComeAPageAtATime() {
        val airing = runOnApp {
            UserRepository.load(Throwable("TEST_LOAD"))
            TimelineApi.fetchLiveItem(Throwable("TEST_LIVE")).blockingGet().list.first().id.asInt
        }
        val server = StandInApp.server
        val user = server.accounts.user(UserRepository.userToken.asString)!!
        // Four orders in two delivery states, kept in creation order for the paging checks below.
        val inDelivery = listOf("배송시작", "배송중", "배송중", "배송중").map { server.myPage.order(user.id, airing, it) }
        // A fifth order is created in a third state and then claimed.
        server.myPage.claim(server.myPage.order(user.id, airing, "배송완료"), "반품")

        runOnApp {
            UserRepository.reloadStatusSummaryOrder()
            UserRepository.reloadStatusSummaryDelivery()
        }
        val counts = UserRepository.orderStatusSummary!!
        // The counts are per state in a fixed order. The one and three orders seeded in the first
        // two delivery states give the 1 and the 3, and the claimed order gives the final 1.
        assertEquals(listOf(0, 0, 1, 3, 1), counts.deliveryResult.map { it.value })
        assertEquals(listOf(0, 1, 0), counts.claimResult.map { it.value })

        val first = UserRepository.deliveryStatusSummary!!
        // The preview lists the newest order first, three to a page. Reversing the four seeded
        // orders and taking three gives the expected first page.
        assertEquals(inDelivery.reversed().take(3).map { it.orderId }, first.results.map { it.orderId })
        // Passing the first page's cursor id and token fetches the next page. That page holds only
        // the oldest order, and its null lastId shows no page follows.
        runOnApp { UserRepository.reloadStatusSummaryDelivery(first.pageInfo.cursorInfo.lastId, first.pageInfo.cursorInfo.lastToken) }
        val next = UserRepository.deliveryStatusSummary!!
        assertEquals(listOf(inDelivery.first().orderId), next.results.map { it.orderId })
        assertNull(next.pageInfo.cursorInfo.lastId)
    }
}
