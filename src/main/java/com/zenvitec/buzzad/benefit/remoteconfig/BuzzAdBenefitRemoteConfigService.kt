/*
 * Wraps reads of the shared RemoteConfigs held by the BuzzAdBenefitBase singleton in RxJava
 * Completable and Single sources, plus one suspend call. Each public Rx method defers its work
 * until subscription, then the matching emitter extension launches a coroutine on Dispatchers.IO
 * and signals completion or success from that thread. The theme fetches push their results into
 * the global BuzzBenefitColorTheme and BuzzThemeInternal state instead of emitting them, so
 * subscribers see only completion. BuzzAdBenefitBase must be initialised before any of these is
 * subscribed or called.
 */
package com.zenvitec.buzzad.benefit.remoteconfig

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.BuzzThemeInternal
import com.zenvitec.buzzresource.BuzzBenefitColorTheme
import com.zenvitec.buzzresource.BuzzBenefitThemeMode
import com.zenvitec.config.RemoteConfigs
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BuzzAdBenefitRemoteConfigService @Inject constructor() {

    /**
     * Looked up on every call rather than cached, so each fetch sees whatever RemoteConfigs the
     * base singleton holds at that moment.
     */
    private fun getRemoteConfigsFromBase(): RemoteConfigs {
        return BuzzAdBenefitBase.getInstance().remoteConfigs
    }

    private fun CompletableEmitter.launchThemeModeFetch() {
        CoroutineScope(Dispatchers.IO).launch {
            // Matching is exact and case-sensitive: "dark" gives DARK, while "Dark" or an empty
            // value falls through to SYSTEM.
            getRemoteConfigsFromBase().getBuzzBenefitWebThemeMode().let { themeModeString ->
                val themeMode = when (themeModeString) {
                    "light" -> BuzzBenefitThemeMode.LIGHT
                    "dark" -> BuzzBenefitThemeMode.DARK
                    else -> BuzzBenefitThemeMode.SYSTEM
                }

                BuzzBenefitColorTheme.setThemeMode(themeMode)
                onComplete()
            }
        }
    }

    private fun CompletableEmitter.launchRemoteConfigsFetch() {
        CoroutineScope(Dispatchers.IO).launch {
            getRemoteConfigsFromBase().fetchConfigsIfOutdated(true)
            onComplete()
        }
    }

    private fun CompletableEmitter.launchWebThemeColorFetch() {
        CoroutineScope(Dispatchers.IO).launch {
            getRemoteConfigsFromBase().getBuzzBenefitWebThemeJsonString().let { themeJsonString ->
                BuzzBenefitColorTheme.setThemeColors(themeJsonString)
                // Runs after setThemeColors, so the primary color is read once the fetched colors
                // are applied.
                BuzzThemeInternal.setPrimaryColor(
                    BuzzBenefitColorTheme.getPrimaryColor(BuzzAdBenefitBase.getInstance().core.applicationContext),
                )
                onComplete()
            }
        }
    }

    private fun SingleEmitter<Pair<String, String>>.launchBannerAppKeyFetch() {
        CoroutineScope(Dispatchers.IO).launch {
            val appKey = getRemoteConfigsFromBase().getBuzzBannerAppKey()
            val secret = getRemoteConfigsFromBase().getBuzzBannerSecret()
            // The pair carries the app key first and the secret second.
            onSuccess(Pair(appKey, secret))
        }
    }

    fun fetchBuzzBenefitWebThemeColor(): Completable {
        return Completable.create { emitter ->
            emitter.launchWebThemeColorFetch()
        }
    }

    fun fetchBuzzBenefitWebThemeMode(): Completable {
        return Completable.create { emitter ->
            emitter.launchThemeModeFetch()
        }
    }

    fun fetchRemoteConfigs(): Completable {
        return Completable.create { emitter ->
            emitter.launchRemoteConfigsFetch()
        }
    }

    fun getBannerAppKeyToSecret(): Single<Pair<String, String>> {
        return Single.create { emitter ->
            emitter.launchBannerAppKeyFetch()
        }
    }

    suspend fun isOptInPopEnabled(): Boolean {
        return getRemoteConfigsFromBase().isOptInPopEnabled()
    }

    companion object
}
