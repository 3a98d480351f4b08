/*
 * Checks ClaimRetractActivity against a return group filed directly through ClaimApi with two
 * items. The first test unticks one row and confirms the dialog. It then checks the result extras,
 * the server's line states and the refund shown afterwards on ClaimDetailActivity. The second test
 * toggles the check-all box and watches the retract button. Both wait for the second row to be
 * bound before touching the list, because rows arrive from an asynchronous load.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimRetractActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Claims
import stubs.server.Orders

/** Retracting chosen items of a claim (the claim detail's retract button, request 123). */
@RunWith(RobolectricTestRunner::class)
class ClaimRetractTest {

    @Test
    fun theItemsLeftCheckedAreRetractedAndTheOthersStayClaimed() {
        Claimant.login()
        // Row 0 is taken to hold kept; unticking it leaves only retracted checked, and checked
        // rows are the ones retracted.
        val (kept, retracted) = Claimant.order(Orders.Status.DELIVERED, 107, 111)
        val group = runOnApp {
            ClaimApi.postClaimRequest(UserRepository.userAuth.accessToken, ClaimAction.RETURN, listOf(kept, retracted), "change_mind", "", "delivery", "seller_collection_instruct")
        }.claimGroupId

        val host = AppHost()
        val screen = host.start(Claimant.intent(Claimant.RETRACT, ClaimAction.RETURN, kept, group)) as ClaimRetractActivity
        val list = screen.binding.claimRetractRecyclerView
        // Waits until both rows are bound.
        host.runUntil { list.findViewHolderForAdapterPosition(1) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.claim_product_check).performClick()
        // The title counts checked rows over all rows, so one untick out of two reads 1/2.
        assertEquals("전체 선택 (1/2)", screen.binding.claimRetractCheckedTitle.text.toString())

        screen.binding.claimRetractBottomOk.performClick()
        // Retracting asks for confirmation, and the positive button sends the request.
        Claimant.latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.runUntil { screen.isFinishing.takeIf { it } }

        assertEquals(24, shadowOf(screen).resultCode)
        // The extra is false because one item stays claimed; the default of true makes a missing
        // extra fail the test too.
        assertFalse(shadowOf(screen).resultIntent.getBooleanExtra("claim_retract_is_empty", true))
        val lines = Claimant.groupOf(kept).lines.associate { it.item.id to it.state }
        assertEquals(Claims.LineState.REQUESTED, lines[kept])
        assertEquals(Claims.LineState.RETRACTED, lines[retracted])

        // The detail screen, reopened on the same group, must total only the remaining item's paid
        // amount.
        val detail = host.start(Claimant.intent(Claimant.DETAIL, ClaimAction.RETURN, kept, group)) as ClaimDetailActivity
        host.runUntil { detail.binding.claimDetailContainer.takeIf { it.visibility == View.VISIBLE } }
        // %,d adds thousands separators, so a paid 66000 reads 66,000원.
        assertEquals("%,d원".format(Claimant.paid(kept)), detail.binding.claimDetailPriceTotal.text.toString())
    }

    @Test
    fun checkingAllOffAndOnAgainDisablesAndEnablesTheRetractButton() {
        Claimant.login()
        val (first, second) = Claimant.order(Orders.Status.DELIVERED, 107, 111)
        val group = runOnApp {
            ClaimApi.postClaimRequest(UserRepository.userAuth.accessToken, ClaimAction.RETURN, listOf(first, second), "change_mind", "", "delivery", "seller_collection_instruct")
        }.claimGroupId

        val host = AppHost()
        val screen = host.start(Claimant.intent(Claimant.RETRACT, ClaimAction.RETURN, first, group)) as ClaimRetractActivity
        host.runUntil { screen.binding.claimRetractRecyclerView.findViewHolderForAdapterPosition(1) }

        val checkAll = screen.binding.claimRetractCheckAll
        // Every row starts ticked; the box itself may show unticked until it is tapped.
        if (!checkAll.isChecked) checkAll.performClick()

        // Unticking every row leaves nothing to retract and disables the button; ticking them all
        // again enables it.
        checkAll.performClick()
        assertFalse(screen.binding.claimRetractBottomOk.isEnabled)
        checkAll.performClick()
        assertTrue(screen.binding.claimRetractBottomOk.isEnabled)
    }
}
