/*
 * Shows an interstitial ad from an ordered list of placement IDs, trying each in turn until one is
 * shown and closed, then reports the outcome to the caller through the activity result. onResume
 * starts a single coroutine loop. For each ID, showAd suspends on a continuation that the loader
 * callbacks resume with false on a load failure or with true when the ad closes. A loaded ad is
 * shown only while the activity is resumed. The result extra isCompleted is true after the first
 * closed ad, and false when every ID fails or the list is empty.
 */
package com.zenvitec.buzzad.benefit.feed.interstitial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.ZenvitecFeedAvatyeInterstitialActivityBinding
import com.zenvitec.buzzsdkmediator.buzzbanner.interstitial.BuzzBannerInterstitialAdLoaderWrapper
import com.zenvitec.lib.BuzzLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AvatyeInterstitialActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_ORDERED_PLACEMENT_ID_LIST = "EXTRA_ORDERED_PLACEMENT_ID_LIST"
    }

    private lateinit var binding: ZenvitecFeedAvatyeInterstitialActivityBinding

    private var continuation: Continuation<Boolean>? = null

    private var adLoopJob: Job? = null

    private var orderedPlacementIds: List<String> = emptyList()

    private suspend fun showAd(placementId: String): Boolean {
        // An empty ID counts as a failure without requesting an ad, so the loop moves on to the
        // next ID.
        if (placementId.isEmpty()) {
            BuzzLog.w("AvatyeInterstitialActivity", "showAd. placementId is empty.")
            return false
        }

        return suspendCoroutine {
            continuation = it
            val avatyeAdLoader = BuzzBannerInterstitialAdLoaderWrapper(
                this,
                placementId,
                object : BuzzBannerInterstitialAdLoaderWrapper.BuzzBannerInterstitialAdListener {
                    override fun onAdLoaded(executor: BuzzBannerInterstitialAdLoaderWrapper.BuzzBannerInterstitialExecutorWrapper) {
                        BuzzLog.d("AvatyeInterstitialActivity", "onAdLoaded. placementId=$placementId")
                        // Show the interstitial only while the activity is resumed
                        lifecycleScope.launch {
                            whenResumed {
                                executor.show()
                            }
                        }
                    }

                    override fun onAdLoadFailed() {
                        BuzzLog.d("AvatyeInterstitialActivity", "onAdLoadFailed. placementId=$placementId")
                        continuation?.resume(false)
                    }

                    override fun onAdClosed() {
                        BuzzLog.d("AvatyeInterstitialActivity", "onAdClosed. placementId=$placementId")
                        continuation?.resume(true)
                    }
                }
            )
            avatyeAdLoader.requestAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ZenvitecFeedAvatyeInterstitialActivityBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // A missing extra leaves the list empty, which sends the loop straight to the failure
        // result.
        orderedPlacementIds =
            intent.getStringArrayListExtra(EXTRA_ORDERED_PLACEMENT_ID_LIST) ?: emptyList()

        BuzzLog.d("AvatyeInterstitialActivity", "onCreate. orderedPlacementIdList=$orderedPlacementIds")

        // 반투명 배경 클릭이 통과되지 않도록 한다. 이렇게 하지 않으면 인터스티셜 아래 컨텐츠가 클릭될 수 있음.
        binding.clickGuard.setOnClickListener { }
    }

    override fun onResume() {
        super.onResume()

        // onResume can run many times in the activity's life, so an active loop is not restarted
        // and IDs are not tried again in the middle of the sequence.
        if (adLoopJob?.isActive == true) return
        adLoopJob = lifecycleScope.launch {
            orderedPlacementIds.forEachIndexed { index, placementId ->
                BuzzLog.d("AvatyeInterstitialActivity", "onResume forEach 1. index=$index, placementId=$placementId")
                val isSuccess = showAd(placementId)
                BuzzLog.d("AvatyeInterstitialActivity", "onResume forEach 2. index=$index, placementId=$placementId, isSuccess=$isSuccess")

                // The loop stops at the first success. For example, with IDs [a, b, c], if a fails
                // to load and b is shown and closed, c is never requested.
                if (isSuccess) {
                    setResult(Activity.RESULT_OK, Intent().apply { putExtra("isCompleted", true) })
                    finish()
                    return@launch
                }
            }

            // 모든 광고 로드 시도를 실패한 경우
            BuzzLog.d("AvatyeInterstitialActivity", "onResume. All ads are failed.")
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("isCompleted", false) })
            finish()
        }
    }
}
