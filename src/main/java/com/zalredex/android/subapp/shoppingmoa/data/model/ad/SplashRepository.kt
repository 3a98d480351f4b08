/*
 * Loads one splash ad in the background and hands its decoded image to a single caller. The load
 * job reloads splash ads and keeps those whose date range includes today and whose image is
 * already cached. It picks one at random and stores it with its bitmap in cache. takeLoadedImage
 * returns that pair once, or null if loading has not finished or found nothing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import report.ErrorReporter
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
object SplashRepository {
    private var loadJob: Job? = null
    private var cache: Pair<SplashAd, Bitmap>? = null

    @JvmStatic
    fun load(): Job {
        // Repeat calls get the same job, so loading runs at most once.
        loadJob?.let { return it }

        // The empty handler swallows exceptions, which leaves cache null.
        val loadJob = GlobalScope.launch(SupervisorJob() + CoroutineExceptionHandler { _, _ -> } + Dispatchers.IO) {
            loadSplashAd()
        }
        this.loadJob = loadJob
        return loadJob
    }

    // Picks one of the currently active splash ads whose image is cached and decodes its image.
    private suspend fun loadSplashAd() {
        ErrorReporter.begin("모아애드(스플래시) API 호출")
        MoaAdRepository.reload(null, arrayOf(SplashAd::class))
        val splashAds = MoaAdRepository.ads
            .filterIsInstance<SplashAd>()
            .filter { BirthDay.now().let { today -> today >= it.startTime && today <= it.endTime } }
            .filter { it.imageUrl != null && MoaAdImageCache.check(it.imageUrl) }
        ErrorReporter.end("모아애드(스플래시) API 호출")
        if (splashAds.isEmpty()) return

        val selectedSplashAd = splashAds.random()
        ErrorReporter.begin("스플래시 이미지 디코딩")
        val bitmap = MoaAdImageCache.load(selectedSplashAd.imageUrl!!)
        if (bitmap != null) cache = selectedSplashAd to bitmap
        ErrorReporter.end("스플래시 이미지 디코딩")
    }

    @JvmStatic
    fun takeLoadedImage(): Pair<SplashAd, Bitmap>? {
        try {
            return cache
        } finally {
            // Cleared after the return value is read, so a second call yields null.
            cache = null
        }
    }
}
