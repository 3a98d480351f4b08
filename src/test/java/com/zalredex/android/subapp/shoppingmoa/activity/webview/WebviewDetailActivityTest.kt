/*
 * Drives the product page screen end to end. A category results page is opened, its item link is
 * tapped, and the screen that link starts is brought up through the same AppHost. The product
 * page's onload message then fills the header. Each tapped control is checked by what it leaves
 * behind: the next activity started for a result, the clipboard contents, or the screen finishing.
 * Each nextStartedActivityForResult call takes the next queued start, so the cart and sign-in
 * starts must be read in the order they were tapped.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.webview

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.category.CategoryResultActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An in-house page opened from a page link in the web page screen: its header, its cart button and the calls it makes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class WebviewDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aProductPageSetsTheHeaderShowsTheCartAndOpensTheCartSignInAndCloses() {
        val host = AppHost()
        val results = host.start(Intent(app, CategoryResultActivity::class.java).putExtra("url", WebUrls.categoryResult.toString()))
        WebPage((results as CategoryResultActivity).webView).tap("item-101")
        // Robolectric only records the intent the tap started, and the host then brings that
        // screen up.
        val screen = host.start(shadowOf(app).nextStartedActivity) as WebviewDetailActivity
        val page = WebPage(screen.binding.webviewDetailCustomWebview)
        // The check uses startsWith rather than equality, so a query the app appends to the
        // product address still passes.
        assertTrue(page.url, page.url.startsWith(WebUrls.commerceProduct("101").toString()))

        page.load()
        assertEquals("프리미엄 구스다운 롱패딩", screen.binding.webviewDetailHeader.title.text.toString())
        assertTrue(screen.binding.webviewDetailCartButton.isShown)

        page.tap("cart")
        val cart = shadowOf(screen).nextStartedActivityForResult
        assertEquals("${app.packageName}.activity.cart.CartActivity", cart.intent.component?.className)
        assertEquals("item", cart.intent.getStringExtra("from"))

        page.tap("sign-in")
        val login = shadowOf(screen).nextStartedActivityForResult
        assertEquals("${app.packageName}.activity.account.LoginActivity", login.intent.component?.className)
        assertEquals(14, login.requestCode)

        page.tap("copy-link")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(WebUrls.commerceProduct("101").toString(), clipboard.primaryClip?.getItemAt(0)?.text.toString())

        page.tap("close")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
