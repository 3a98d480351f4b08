/*
 * Receives a deep link intent, wraps its URI in a DEEPLINK entry point and opens the benefit hub
 * through BuzzBenefitHubInternal.show with a config built from defaults. The activity only relays
 * the link, and any failure, including a missing URI, is logged and swallowed instead of crashing.
 */
package com.zenvitec.buzzad.benefit.feed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubInternal
import com.zenvitec.lib.BuzzLog

class BuzzBenefitHubDeepLinkActivity : AppCompatActivity() {

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val deeplink = intent.data
                ?: throw Exception("Deeplink is null")
            BuzzLog.d("BuzzBenefitHubDeepLinkActivity", "Deeplink: $deeplink")

            val entryPoint = EntryPoint(
                type = EntryPoint.Type.DEEPLINK,
                deeplink = deeplink
            )
            BuzzBenefitHubInternal.show(
                context = this,
                buzzBenefitHubConfig = BuzzBenefitHubConfig.Builder().build(),
                entryPoint = entryPoint
            )
        } catch (e: Exception) {
            BuzzLog.e("BuzzBenefitHubDeepLinkActivity", "Failed to open feed deep link. $e")
        } finally {
            BuzzLog.d("BuzzBenefitHubDeepLinkActivity", "finish")
            // This runs in finally, so the activity closes whether the hub opened or an exception
            // was caught, and it never stays on screen.
            finish()
        }
    }
}
