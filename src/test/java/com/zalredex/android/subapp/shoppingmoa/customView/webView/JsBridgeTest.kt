/*
 * Checks the gatekeeping of the messageHandlers bridge. A page message must be JSON naming a known
 * function, with an optional window that must be an object with a title and an optional object
 * argument; anything else is dropped. A category results page, whose onload sets the header title
 * to the category name, serves as the observer: a dropped message leaves that title and the open
 * screen untouched. Accepted calls are seen through their effects: a reload, a script answering
 * the page, or a result set on the screen.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.category.CategoryResultActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URLEncoder

/** The rules of the messageHandlers bridge: what a page's message must be, and what reaches the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class JsBridgeTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun categoryResult(): Pair<CategoryResultActivity, WebPage> {
        // The category name is URL-encoded into the cate query so the non-ASCII name survives in
        // the address. load then runs the page's onload message, which sets the header title.
        val screen = AppHost().start(Intent(app, CategoryResultActivity::class.java)
            .putExtra("url", WebUrls.categoryResult.toString() + "?cate=" + URLEncoder.encode("식품·건강", "UTF-8"))) as CategoryResultActivity
        return screen to WebPage(screen.webView).apply { load() }
    }

    @Test
    fun aFunctionTheAppDoesNotKnowIsDropped() {
        val (screen, page) = categoryResult()
        page.post("""{"function":"openMoon","window":{"title":"달"}}""")
        assertEquals("식품·건강", screen.header.title.text.toString())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun malformedMessagesAreDropped() {
        val (screen, page) = categoryResult()
        // In order, the messages are: not JSON, no function, a window that is not an object, a
        // window without a title, and an object that is an array. Since close would finish the
        // screen, any message that got through would show.
        for (message in listOf(
            "close",
            """{"window":{"title":"닫기"}}""",
            """{"function":"close","window":"닫기"}""",
            """{"function":"close","window":{"is_beta":true}}""",
            """{"function":"close","object":[1]}""",
        )) page.post(message)
        assertEquals("식품·건강", screen.header.title.text.toString())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aCallWithoutAWindowKeepsTheWindowThePageSet() {
        val (screen, page) = categoryResult()
        page.post("""{"function":"refresh"}""")
        assertEquals("식품·건강", screen.header.title.text.toString())
        assertEquals(1, shadowOf(screen.webView).reloadInvocations)
    }

    @Test
    fun anAnswerGoesToTheCallbackThePageNamed() {
        val (_, page) = categoryResult()
        page.post("""{"function":"appInfo","object":{"callback":"onAppInfo"}}""")
        // The answer is a script calling the function named by callback with the app info JSON,
        // checked here for its os and api_version fields.
        assertTrue(page.scripts.last(), page.scripts.last().matches(Regex("""onAppInfo\(\{.*"os":"android".*"api_version":"11".*\}\)""")))
    }

    @Test
    fun theCouponPageHandsItsCouponsBackToTheOrderForm() {
        val screen = AppHost().start(Intent(app, WebviewDetailActivity::class.java)
            .putExtra("url", WebUrls.orderCoupon.toString())) as WebviewDetailActivity
        WebPage(screen.binding.webviewDetailCustomWebview)
            .post("""{"function":"postProductCouponInfo","window":{"title":"쿠폰"},"object":{"coupon_ids":[3]}}""")
        assertTrue(screen.isFinishing)
        assertEquals(27, shadowOf(screen).resultCode)
        assertEquals("""{"coupon_ids":[3]}""", shadowOf(screen).resultIntent.getStringExtra("product_coupon_info"))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
