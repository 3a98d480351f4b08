/*
 * Hosts the benefit hub fragment in a single-container layout, building it from a config and an
 * entry point taken out of the launching intent. Each extra is read with the typed call on Android
 * 13 and later and with the older call below that. A missing extra falls back to a default value.
 * If no fragment can be made, the activity closes itself.
 */
package com.zenvitec.buzzbenefit.benefithub.internal

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment
import com.zenvitec.lib.BuzzLog

class BuzzBenefitHubActivity : AppCompatActivity() {
    companion object {
        const val TAG: String = "BuzzBenefitHubActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zenvitec_feed_benefithub_activity)

        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another one here would stack a second copy.
        if (savedInstanceState != null) return

        // Without the extra, the default config has an empty route path, which equals the MAIN
        // route.
        val benefitHubConfig =
            (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("extraBenefitHubConfig", BuzzBenefitHubConfig::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<BuzzBenefitHubConfig>("extraBenefitHubConfig")
                }
            ) ?: BuzzBenefitHubConfig.Builder().build()

        val entryPoint =
            (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("entryPoint", EntryPoint::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<EntryPoint>("entryPoint")
                }
            ) ?: EntryPoint(EntryPoint.Type.FEED)

        BuzzLog.d(TAG, "onCreate intent extras\n\tbenefitHubConfig: $benefitHubConfig\n\tentryPoint: $entryPoint\n")

        val fragment = BuzzBenefitHubFragment.newInstance(benefitHubConfig, entryPoint)
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragmentContainer, fragment)
            transaction.commit()
        } else {
            // A null fragment leaves nothing to show, so the activity finishes instead of staying
            // blank.
            finish()
        }
    }
}
