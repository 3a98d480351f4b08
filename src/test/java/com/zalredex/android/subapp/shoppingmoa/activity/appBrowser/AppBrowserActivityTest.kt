/*
 * Opens a product page in WebviewDetailActivity, taps its mall link and checks the
 * AppBrowserActivity that link starts. PageWebViewShadow stands behind the WebViews so WebPage can
 * tap links and read the loaded page. Robolectric's WebView shadow counts the back and forward
 * calls. Under Robolectric a started activity is only recorded, so the browser is started by hand
 * from the intent the application recorded.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.appBrowser

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.PageWebViewShadow
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebPage
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** An outside mall's page in the in-app browser, opened from a product page's link. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class AppBrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aMallLinkOpensTheMallPageWithBackForwardCopyShareAndOpenOutside() {
        val host = AppHost()
        val product = host.start(Intent(app, WebviewDetailActivity::class.java).putExtra("url", WebUrls.commerceProduct("101").toString()))
        WebPage((product as WebviewDetailActivity).binding.webviewDetailCustomWebview).tap("mall")
        // The mall link's intent is taken from the application's started-activity queue and
        // started through host.
        val browser = host.start(shadowOf(app).nextStartedActivity) as AppBrowserActivity
        val page = WebPage(browser.webView)
        // The port in the URL may vary, so the regex fixes only the host and the path.
        assertTrue(page.url, page.url.matches(Regex("http://localhost:\\d+/mall/cjmall/item/101")))
        assertTrue(page.html().contains("프리미엄 구스다운 롱패딩"))
        // The main looper is drained first, so any queued update to the URL text has run before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("이 사이트는 localhost 에서 운영합니다.", browser.binding.appBrowserUrlText.text.toString())

        // Only going back is made possible, so the back button reaches goBack once while the
        // forward button leaves goForward at zero calls.
        shadowOf(browser.webView).setCanGoBack(true)
        browser.binding.appBrowserBackBtn.performClick()
        browser.binding.appBrowserForwardBtn.performClick()
        assertEquals(1, shadowOf(browser.webView).goBackInvocations)
        assertEquals(0, shadowOf(browser.webView).goForwardInvocations)

        browser.binding.appBrowserMoreBtn.performClick()
        val menu = browser.binding.appBrowserListView
        assertEquals(View.VISIBLE, menu.visibility)
        // Menu position 1 copies the page URL to the clipboard, 2 opens a share chooser whose
        // inner intent's text ends with the URL, and 0 opens the URL outside the app with
        // ACTION_VIEW.
        menu.performItemClick(menu, 1, 1)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(page.url, clipboard.primaryClip?.getItemAt(0)?.text.toString())
        menu.performItemClick(menu, 2, 2)
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(page.url))
        menu.performItemClick(menu, 0, 0)
        val outside = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals(page.url, outside.dataString)
    }

    @Test
    fun theTitlesUrlDialogShowsAgainAfterBackClosesIt() {
        val host = AppHost()
        val product = host.start(Intent(app, WebviewDetailActivity::class.java).putExtra("url", WebUrls.commerceProduct("101").toString()))
        WebPage((product as WebviewDetailActivity).binding.webviewDetailCustomWebview).tap("mall")
        val browser = host.start(shadowOf(app).nextStartedActivity) as AppBrowserActivity
        shadowOf(Looper.getMainLooper()).idle()

        // Tapping the title shows the URL dialog. After that dialog is cancelled and the looper
        // drained, a second tap must build a new dialog that shows, rather than reuse the
        // cancelled one.
        browser.binding.titleTextLayout.performClick()
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first.isShowing)
        first.cancel()
        shadowOf(Looper.getMainLooper()).idle()

        browser.binding.titleTextLayout.performClick()
        val second = ShadowDialog.getLatestDialog()
        assertNotSame(first, second)
        assertTrue(second.isShowing)
    }
}
