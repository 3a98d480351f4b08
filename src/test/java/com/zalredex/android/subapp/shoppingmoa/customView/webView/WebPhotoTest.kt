/*
 * Checks that a photo taken for a page is uploaded to StandInApp.server and announced back to the
 * page, for two pages that answer through different functions. takePhotoFor drives the capture
 * through host.takePhoto around the tap on the page's photo control. answer then waits for the
 * page to receive a script calling the given function and parses that call's argument. Upload
 * names follow the count of stored uploads, which the checks compare against.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.main.takePhoto
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A photo taken for a page (buzznihybrid:uploadPhoto:): cropped, uploaded, and the upload handed to the page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class WebPhotoTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens [url] in the page screen, taps its #photo, takes a photo and crops it; answers the page. */
    private fun takePhotoFor(url: String): WebPage {
        val host = AppHost()
        val screen = host.start(Intent(app, WebviewDetailActivity::class.java).putExtra("url", url)) as WebviewDetailActivity
        val page = WebPage(screen.binding.webviewDetailCustomWebview)
        host.takePhoto(screen) { page.tap("photo") }
        return page
    }

    private fun answer(page: WebPage, function: String): JSONObject {
        val script = AppHost().runUntil { page.scripts.lastOrNull { it.contains("$function(") } }
        // Takes the text between the first function( and the last ), so for
        // window.uploadPhotoCallback({...}) only the JSON object remains.
        return JSONObject(script.substringAfter("$function(").substringBeforeLast(")"))
    }

    private val uploads get() = StandInApp.server.web.uploads

    @Test
    fun aPhotoTakenForTheHelpCentreIsUploadedAndHandedToThePage() {
        val upload = answer(takePhotoFor(WebUrls.myMenuHelp.toString()), "window.uploadPhotoCallback")
        assertEquals("OK", upload.getString("msg"))
        // result is itself a JSON string, and the last segment of its url equals the upload count;
        // for example, the third upload is named 3.jpg.
        assertEquals(JSONObject(upload.getString("result")).getString("url").substringAfterLast('/'), "${uploads.size}.jpg")
        // The newest stored upload must begin with the bytes FF D8.
        assertEquals(0xFF.toByte() to 0xD8.toByte(), uploads.last()[0] to uploads.last()[1])
    }

    @Test
    fun aPhotoAReviewAsksForGoesToTheStorageAndItsAddressToThePage() {
        val image = answer(takePhotoFor(WebUrls.writeReview(1, "101").toString()), "onReviewImage").getString("image_url")
        assertTrue(image, image.endsWith("/storage/review/${uploads.size}.jpg"))
        assertEquals(0xFF.toByte() to 0xD8.toByte(), uploads.last()[0] to uploads.last()[1])
    }
}
