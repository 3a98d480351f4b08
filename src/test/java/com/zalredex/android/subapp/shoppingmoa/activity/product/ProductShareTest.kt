/*
 * Shares a product from its page through the five targets of the share sheet and checks what each
 * one starts: store pages for Band and KakaoStory, a Facebook SDK activity, an SMS with the
 * product name, and a clipboard link carrying the broadcast id. It then waits for the share
 * beacons the server records. A second test reads the manifest's <queries> block, because Android
 * lets an app see other installed packages only when they are declared there.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.StandInApp
import com.zalredex.android.subapp.shoppingmoa.activity.main.nextStartedIntent
import databinding.ProductDetailShareBottomSheetBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.facebook.internal.FacebookInitProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Sharing a product from its page to each target the page offers. */
@RunWith(RobolectricTestRunner::class)
class ProductShareTest {

    @Test
    fun aProductIsSharedToEachTargetAndOutsideAppsMissingOpenTheirStorePage() {
        // As Android does, the manifest's content providers start with the app and its normal
        // permissions are granted; this host does neither by itself.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        // INTERNET is a normal permission, so it is granted here as the system would at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        // Any broadcast more than three hours ahead will do, since only its name and id are
        // checked.
        val broadcast = airing { b, now -> b.start.isAfter(now.plusHours(3)) }
        val (host, page) = openProductPage(broadcast)

        // The share sheet is inflated in a view stub by the share button, so its binding is read
        // after the click.
        page.binding.productDetailLayout.infoBinding.infoShareButton.performClick()
        val sheet = page.binding.normalProductShareLayout.bottomSheetStub.binding as ProductDetailShareBottomSheetBinding
        // All five targets must be laid out before any is clicked.
        val targets = host.runUntil { sheet.productDetailShareRecycler.takeIf { it.childCount == 5 } }
        // Clicks the row's product_detail_share_item_layout. The cast throws if no holder is at
        // that position.
        fun share(position: Int) = (targets.findViewHolderForAdapterPosition(position) as RecyclerView.ViewHolder).itemView
            .findViewById<android.view.View>(com.zalredex.android.subapp.shoppingmoa.R.id.product_detail_share_item_layout).performClick()

        share(0)
        // Band and KakaoStory are not installed here, so their store pages open.
        assertEquals("market://details?id=com.nhn.android.band", nextStartedIntent().dataString)
        share(1)
        assertEquals("market://details?id=com.kakao.story", nextStartedIntent().dataString)
        share(2)
        // Facebook sharing starts an activity of the Facebook SDK, recognized only by its class
        // name prefix.
        assertTrue(nextStartedIntent().component!!.className.startsWith("com.facebook."))
        share(3)
        val sms = nextStartedIntent()
        // SMS opens with ACTION_SENDTO and the product name in sms_body.
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertTrue(sms.getStringExtra("sms_body")!!.contains(broadcast.product.name))
        share(4)
        val clip = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The copied link carries the broadcast id URL-encoded: entity_id=123 appears as
        // entity_id%3D123.
        assertTrue(clip, clip.contains("entity_id%3D${broadcast.id}"))

        // Waits until exactly four type values are recorded among this broadcast's share beacons.
        val shared = host.runUntil {
            StandInApp.server.beacons.filter { it.path == "/stat/share/item" && it.query["entity_id"] == broadcast.id.toString() }
                .mapNotNull { it.query["type"] }.takeIf { it.size == 4 }
        }
        // Band, not installed, is not counted as shared.
        assertEquals(setOf("kakaostory", "facebook", "sms", "url"), shared.toSet())
    }

    @Test
    fun theManifestLetsTheAppSeeTheShareAppsItChecks() {
        // The manifest is read as a file from the module's sources, relative to the directory the
        // tests run in.
        val queries = File("src/main/AndroidManifest.xml").readText().substringAfter("<queries>").substringBefore("</queries>")
        // Each <package android:name="..."> entry inside <queries> gives one package name.
        val packages = Regex("<package android:name=\"([^\"]+)\"").findAll(queries).map { it.groupValues[1] }.toList()
        // com.kakao.talk is required too, though it is not among the five targets above.
        assertTrue(packages.toString(), packages.containsAll(listOf("com.nhn.android.band", "com.kakao.story", "com.kakao.talk")))
    }
}
