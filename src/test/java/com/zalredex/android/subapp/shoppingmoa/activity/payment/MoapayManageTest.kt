/*
 * Drives the Moapay card management screen in two ways: registering a card on the payment web page
 * opened from the empty screen, and listing then deleting a card put on the server beforehand.
 * Both tests log in with Shop, open the screen with "from" set to "mymenu", and read its views
 * through the binding Shop.bindingOf returns. Each runUntil block returns null through takeIf
 * until its state holds, and the test then uses its non-null value.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.payment

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop.press
import databinding.MoapayManageActivityBinding
import databinding.MoapayManageItemBinding
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.zalredex.android.subapp.shoppingmoa.activity.webview.PaymentsActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage

/** The Moapay cards, as my menu's Moapay row opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class MoapayManageTest {

    @Test
    fun aCardRegisteredOnTheMoapayPageIsListed() {
        Shop.login()
        val host = AppHost()
        val screen = host.start(Intent(RuntimeEnvironment.getApplication(), MoapayManageActivity::class.java).putExtra("from", "mymenu"))
        val binding = Shop.bindingOf<MoapayManageActivityBinding>(screen)
        // The screen starts with no cards for this login, so the empty layout and its first-add
        // button are what it shows.
        host.runUntil { binding.moapayEmptyLayout.takeIf { it.isShown } }

        binding.moapayManageFirstAddButton.performClick()
        val payments = host.waitFor<PaymentsActivity>()
        // The web page is driven through WebPage: tap "register", then load. The test then waits
        // for PaymentsActivity to finish.
        WebPage(payments.binding.webviewDetailCustomWebview).apply { tap("register"); load() }
        host.runUntil { payments.takeIf { it.isFinishing } }
        // The card is expected in the list only after deliverResult hands the payment screen's
        // result to the manage screen.
        host.deliverResult(payments, screen)

        // Once the list holds one card, the filled layout replaces the empty one.
        host.runUntil { binding.moapayMethodList.adapter?.takeIf { it.itemCount == 1 } }
        assertTrue(binding.moapayLayout.isShown)
    }

    @Test
    fun aRegisteredCardIsListedAndDeleted() {
        Shop.login()
        // The card registration page of the payment service.
        Shop.call("POST", "/order/v1/payments/moapay_register", buildJsonObject { put("card_number", "9410123412345678"); put("nickname", "생활비 카드") })
        // The card is on the server before the screen opens, so the first load already lists it.
        val host = AppHost()
        val screen = host.start(Intent(RuntimeEnvironment.getApplication(), MoapayManageActivity::class.java).putExtra("from", "mymenu"))
        val binding = Shop.bindingOf<MoapayManageActivityBinding>(screen)
        // The first row's view holder exists only once the list is laid out with the card, so the
        // test waits for its itemView.
        val card = host.runUntil { (binding.moapayMethodList.findViewHolderForAdapterPosition(0)?.itemView) }
        // The row's binding is read back from its view. The non-null assertion fails the test if
        // the row is not data-bound.
        val item = androidx.databinding.DataBindingUtil.getBinding<MoapayManageItemBinding>(card)!!
        assertEquals("생활비 카드", item.moapayManageItemName.text.toString())
        // The card number 9410123412345678 shows as 9410-****-****-5678: the first and last four
        // digits, with the two middle groups masked.
        assertEquals("9410-****-****-5678", item.moapayManageItemNumber.text.toString())

        item.moapayManageItemDeleteButton.performClick()
        // Deleting asks for confirmation. The dialog Shop.dialog returns is pressed once it
        // appears.
        host.runUntil { Shop.dialog() }.press()

        host.runUntil { binding.moapayEmptyLayout.takeIf { it.isShown } }
        // The server's method list must be empty too, so the deletion reached the server and not
        // only the screen.
        assertTrue(Shop.call("GET", "/order/v1/payments/moapay_methods").second["moapay_methods"]!!.jsonArray.isEmpty())
    }
}
