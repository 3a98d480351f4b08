/*
 * Checks the my-menu tab in Robolectric, first as a guest and then as a member. The guest test
 * reads the menu rows and follows the login link and the first row's web page through their
 * Intents. The member test registers and verifies an account on StandInApp.server, logs in, and
 * places three orders on the item now on air. It then waits for the tab to show the counts,
 * coupons, points and delivery preview. Counts follow the order statuses: one "주문접수" and two "배송중"
 * give 1 and 2.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.myMenu

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.activity.main.nextStartedIntent
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.main.tap
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.TimelineApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The my-menu tab: a guest's login invitation and rows, a member's counts, coupons, points and previews. */
@RunWith(RobolectricTestRunner::class)
class MyMenuTest {

    /**
     * Titles of the laid-out rows only, each read from the text view with the given id.
     */
    private fun RecyclerView.titles(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** The tab's list of menu rows. */
    private fun MainActivity.menuRows() = (findViewById<View>(R.id.userAccountLayout).parent as View).findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun aGuestIsInvitedToLogInAndTheRowsOpenTheirPages() {
        val (host, main) = startMainScreen()
        main.window.decorView.findText("마이메뉴")!!.tap()
        val rows = main.menuRows()
        // A guest's list holds exactly these four rows, in this order, once it has bound.
        assertEquals(listOf("공지사항", "고객센터", "배송지 관리", "설정"), host.runUntil { rows.titles(R.id.mymenu_item_title).takeIf { it.isNotEmpty() } })

        main.window.decorView.findText("로그인하기")!!.tap()
        val login = nextStartedIntent()
        // The login screen is named through the package string; the test reads only the Intent.
        assertEquals("${main.packageName}.activity.account.LoginActivity", login.component!!.className)
        // The "from" extra marks my-menu as the source of the login.
        assertEquals("mymenu", login.getStringExtra("from"))

        // Row 0 is the first guest row; it opens WebviewDetailActivity with the notice URL as the
        // "url" extra.
        rows.getChildAt(0).performClick()
        val page = nextStartedIntent()
        assertEquals(WebviewDetailActivity::class.java.name, page.component!!.className)
        assertEquals(WebUrls.myMenuNotice.toString(), page.getStringExtra("url"))
    }

    @Test
    fun aMemberSeesTheirOrderCountsCouponsPointsAndDeliveries() {
        val (host, main) = startMainScreen()
        val server = StandInApp.server
        // Registered and verified on the server directly, so the login below can succeed.
        server.members.addMember("mymenu@shop.kr", "abcd1234", name = "김모아").verified = true
        // Logs in through the repository, so the app holds this member's token before the tab
        // opens.
        runOnApp { UserRepository.login("mymenu@shop.kr", "abcd1234", Throwable("TEST_LOGIN")) }
        // The server's user for the token the app now holds; its id keys the orders below.
        val user = server.accounts.user(UserRepository.userToken.asString)!!
        // Orders use the first live item's id, so they refer to a broadcast the server knows.
        val airing = runOnApp { TimelineApi.fetchLiveItem(Throwable("TEST_LIVE")).blockingGet().list.first().id.asInt }
        // One received order and two shipping ones; the account shows these as payment 1 and
        // delivery 2.
        listOf("주문접수", "배송중", "배송중").forEach { server.myPage.order(user.id, airing, it) }

        main.window.decorView.findText("마이메뉴")!!.tap()
        val account = main.findViewById<MyMenuUserAccountLayout>(R.id.userAccountLayout).binding
        // The counts arrive after the tab opens, so the test waits on the delivery count before
        // reading the rest.
        host.runUntil { account.mymenuOrderDeliveryText.text.toString().takeIf { it == "2" } }
        assertEquals("김모아님", account.mymenuUserAccountText.text.toString())
        assertEquals("1", account.mymenuOrderPaymentText.text.toString())
        // Coupons and points may bind later than the counts, so each is waited on separately.
        host.runUntil { account.mymenuUserCouponCount.text.toString().takeIf { it == "2장" } }
        host.runUntil { account.mymenuUserPointPrice.price.takeIf { it == 5_000L } }

        val deliveries = main.findViewById<View>(R.id.mymenu_shipping_preview_list).findViewById<RecyclerView>(R.id.recycler_view)
        // The shipping preview lists only the two shipping orders.
        assertEquals(listOf("배송중", "배송중"), host.runUntil { deliveries.titles(R.id.mymenu_order_preview_header).takeIf { it.isNotEmpty() } })
        // A member's rows begin with order history and review management, not the guest's rows.
        assertEquals(listOf("주문 내역", "리뷰 관리"), main.menuRows().titles(R.id.mymenu_item_title).take(2))

        account.mymenuUserNameLayout.performClick()
        // Tapping the name area starts ProfilePwValidateActivity.
        assertEquals("${main.packageName}.activity.profile.ProfilePwValidateActivity", nextStartedIntent().component!!.className)
    }
}
