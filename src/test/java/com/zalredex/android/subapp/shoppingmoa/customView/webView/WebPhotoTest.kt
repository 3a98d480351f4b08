package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.DB
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import java.io.FileOutputStream
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A photo taken for a page (buzznihybrid:uploadPhoto:): cropped, uploaded, and the upload handed to the page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class WebPhotoTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The next activity the app started, of [action]. */
    private fun started(action: String): Intent {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            shadowOf(app).nextStartedActivity?.takeIf { it.action == action }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("$action not started")
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Opens [url] in the page screen, taps its #photo, takes a photo and crops it; answers the page. */
    private fun takePhotoFor(url: String): WebPage {
        val host = AppHost()
        val screen = host.start(Intent(app, WebviewDetailActivity::class.java).putExtra("url", url)) as WebviewDetailActivity
        val page = WebPage(screen.binding.webviewDetailCustomWebview)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        page.tap("photo")
        host.runUntil { screen.window.decorView.withText("사진 찍기") }.performClick()
        shadowOf(screen).receiveResult(started(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null)
        val crop = started("com.android.camera.action.CROP")
        FileOutputStream(DB.UPLOAD_TEMP_FILE).use { Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null)
        return page
    }

    private fun answer(page: WebPage, function: String): JSONObject {
        val script = AppHost().runUntil { page.scripts.lastOrNull { it.contains("$function(") } }
        return JSONObject(script.substringAfter("$function(").substringBeforeLast(")"))
    }

    private val uploads get() = StandInApp.server.web.uploads

    @Test
    fun aPhotoTakenForTheHelpCentreIsUploadedAndHandedToThePage() {
        val upload = answer(takePhotoFor(WebUrls.myMenuHelp.toString()), "window.uploadPhotoCallback")
        assertEquals("OK", upload.getString("msg"))
        assertEquals(JSONObject(upload.getString("result")).getString("url").substringAfterLast('/'), "${uploads.size}.jpg")
        assertEquals(0xFF.toByte() to 0xD8.toByte(), uploads.last()[0] to uploads.last()[1])
    }

    @Test
    fun aPhotoAReviewAsksForGoesToTheStorageAndItsAddressToThePage() {
        val image = answer(takePhotoFor(WebUrls.writeReview(1, "101").toString()), "onReviewImage").getString("image_url")
        assertTrue(image, image.endsWith("/storage/review/${uploads.size}.jpg"))
        assertEquals(0xFF.toByte() to 0xD8.toByte(), uploads.last()[0] to uploads.last()[1])
    }
}
