/*
 * Files a return for a delivered order through ClaimApi, opens ClaimCollectActivity for it and
 * enters a pickup courier and invoice number. A five-digit number must be refused with a dialog
 * and leave the claim group without an invoice. A twelve-digit number must finish the screen with
 * RESULT_OK and the claim_collect_result extra. The courier and invoice must then be stored on the
 * group, as Claimant.groupOf reads them.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim

import android.app.Activity
import android.view.View
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimCollectActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Orders

/** Entering the pickup courier and invoice number of a return the buyer sends back (request 124). */
@RunWith(RobolectricTestRunner::class)
class ClaimCollectTest {

    @Test
    fun theCourierAndInvoiceNumberGoToTheClaimAndAWrongNumberIsRefused() {
        // claimDetail is a shared repository field, so it is cleared before this test opens a
        // claim screen.
        ClaimDetailRepository.claimDetail = null
        Claimant.login()
        // Only the first component of the order is kept: the item the claim is filed for.
        val (item) = Claimant.order(Orders.Status.DELIVERED, 112)
        val group = runOnApp {
            // The claim group id returned here ties the screen and the later checks to this
            // return.
            ClaimApi.postClaimRequest(UserRepository.userAuth.accessToken, ClaimAction.RETURN, listOf(item), "change_mind", "", "delivery", "buyer_return")
        }.claimGroupId

        val host = AppHost()
        val screen = host.start(Claimant.intent(Claimant.COLLECT, ClaimAction.RETURN, item, group)) as ClaimCollectActivity
        host.runUntil { screen.binding.claimCollectLayout.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("모아샵 반품센터", screen.binding.claimCollectAddressSellerValue.text.toString())

        screen.binding.claimCollectSellerCollectTextInput.performClick()
        // The courier input opens a list, and the courier is chosen by its text once that text can
        // be found.
        host.runUntil { screen.binding.root.findText("우체국택배") }.performClick()
        screen.binding.claimCollectSellerCollectNumberInput.setText("12345")
        screen.binding.claimCollectBottomOk.performClick()
        host.runUntil { Claimant.latestDialog()?.takeIf { it.isShowing } }
        assertTrue(!screen.isFinishing && Claimant.groupOf(item).invoice == null)

        Claimant.latestDialog()!!.dismiss()
        screen.binding.claimCollectSellerCollectNumberInput.setText("612345678901")
        screen.binding.claimCollectBottomOk.performClick()
        host.runUntil { screen.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("claim_collect_result", false))
        assertEquals("우체국택배" to "612345678901", Claimant.groupOf(item).run { courier to invoice })
    }
}
