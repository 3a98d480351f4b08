/*
 * Opens the point list screen for a logged-in user and checks what it shows: the balance, the
 * amount expiring soon, the history filtered by tab, and a top button that appears only after
 * scrolling. The first test relies on the points a new login already has on Shop.server. The
 * second adds thirty saved entries straight into that user's commerce record before the screen
 * starts, so the list is long enough to scroll.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.point

import android.content.Intent
import android.view.View
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import databinding.PointListActivityBinding
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.Commerce

/** The user's points, as my menu's point row opens them. */
@RunWith(RobolectricTestRunner::class)
class PointListTest {

    @Test
    fun theBalanceWhatExpiresSoonAndTheHistoryByKind() {
        Shop.login()
        val host = AppHost()
        val screen = host.start(Intent(RuntimeEnvironment.getApplication(), PointListActivity::class.java).putExtra("from", "mymenu"))
        val binding = Shop.bindingOf<PointListActivityBinding>(screen)

        // Two history rows are expected, one for each of the two grants described below.
        host.runUntil { binding.pointListRecyclerView.adapter?.takeIf { it.itemCount == 2 } }
        // A new user's 3,000 welcome points end within 30 days, the 2,000 event points later.
        host.runUntil { binding.pointAvailable.price.takeIf { it == 5_000L } }
        // Only the 3,000 welcome points fall inside the 30-day window, so the expiry text names
        // that amount. The balance above sums both grants to 5,000.
        host.runUntil { binding.pointExpire.text.toString().takeIf { it == "30일 이내 소멸 예정 3,000원" } }

        // Nothing was spent yet.
        binding.pointListTabRecyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The tab at adapter position 2 filters the history. With no matching entries, the empty
        // layout shows instead of rows.
        host.runUntil { binding.pointListEmptyLayout.takeIf { it.isShown } }
    }

    @Test
    fun theTopButtonIsShownOnlyOnceTheListIsScrolledDown() {
        Shop.login()
        // The entries go into the server record of the user whose token UserRepository holds after
        // login, so they belong to the account the screen loads.
        val points = Shop.server.commerce.shoppers(Shop.server.accounts.user(UserRepository.userToken.asString)!!.id).points
        // Thirty saved entries of 100 each, dated one day back, with ids T0 to T29.
        repeat(30) { points += Commerce.PointEntry("T$it", 100, Commerce.SAVED, "테스트", LocalDateTime.now().minusDays(1), null) }
        val host = AppHost()
        val screen = host.start(Intent(RuntimeEnvironment.getApplication(), PointListActivity::class.java).putExtra("from", "mymenu"))
        val binding = Shop.bindingOf<PointListActivityBinding>(screen)
        // The list need not hold all thirty entries. Twenty loaded rows are enough before checking
        // the button.
        host.runUntil { binding.pointListRecyclerView.adapter?.takeIf { it.itemCount >= 20 } }
        // runFor lets the main thread run a further 200, so a late visibility change would show
        // before the GONE check.
        host.runFor(200)
        assertEquals(View.GONE, binding.pointListTopButton.visibility)

        // Scrolling down 600 pixels reveals the button, and the wait ends once it is VISIBLE.
        binding.pointListRecyclerView.scrollBy(0, 600)
        host.runUntil { binding.pointListTopButton.takeIf { it.visibility == View.VISIBLE } }
    }
}
