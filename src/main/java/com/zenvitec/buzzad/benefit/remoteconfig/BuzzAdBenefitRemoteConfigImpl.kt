/*
 * Supplies the BuzzAdBenefit RemoteConfigs, built from the injected context and app id.
 */
package com.zenvitec.buzzad.benefit.remoteconfig

import android.content.Context
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig
import com.zenvitec.config.RemoteConfigs
import com.zenvitec.dagger.base.qualifier.AppId
import javax.inject.Inject

internal class BuzzAdBenefitRemoteConfigImpl @Inject constructor(
    private val context: Context,
    @AppId private val appId: String,
) : BuzzAdBenefitRemoteConfig {
    /**
     * Built lazily on the first getRemoteConfigs call and then reused, so every later call returns
     * the same instance.
     */
    private val remoteConfigsInstance: RemoteConfigs by lazy {
        RemoteConfigs(
            context,
            appId,
            "BuzzAdBenefit",
            "BuzzAdBenefit",
            60007,
        )
    }

    override fun getRemoteConfigs() = remoteConfigsInstance
}
