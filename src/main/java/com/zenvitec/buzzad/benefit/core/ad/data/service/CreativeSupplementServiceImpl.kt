/*
 * Prepares creatives before display: image, native and web creatives pass through untouched, while
 * Covi video creatives are filled in by loading an ad through the BuzzCovi SDK. update() picks the
 * path by creative type, createCoviCreative() gates the load on SDK integration, the restriction
 * flag and an available ad ID, and loadCoviAd() copies the loaded ad's text fields into the
 * creative. A Covi timeout sets the shared restriction flag, which makes every later Covi update
 * fail at once until init() clears it.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.service

import com.zenvitec.buzzad.benefit.core.ad.domain.service.CreativeSupplementService
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.AutoplayType
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.buzzad.benefit.core.utils.RandomUtils
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.covi.BuzzCovi
import com.zenvitec.lib.covi.BuzzCoviConfig
import com.zenvitec.lib.covi.BuzzCoviProfile
import com.zenvitec.lib.covi.BuzzCoviVideoAd
import com.zenvitec.lib.covi.BuzzCoviVideoAdError
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.Calendar
import javax.inject.Inject

class CreativeSupplementServiceImpl @Inject constructor(
    private val buzzCoviAgent: BuzzCoviAgent,
    private val authManager: AuthManager
) : CreativeSupplementService {

    // Set once a Covi request times out, so further Covi line items are skipped until init()
    var isCoviRestricted: Boolean = false
    private val randomUtils: RandomUtils = RandomUtils()

    /**
     * The checks run in this order, and the first one that fails returns an error Single without
     * touching the SDK. Only when all of them pass is the load deferred into Single.create, so it
     * starts on each subscription rather than when this method is called.
     */
    private fun createCoviCreative(videoAdKey: String, creative: CreativeVideoSdkCovi): Single<Creative> {
        return if (buzzCoviAgent.isIntegrated().not()) {
            Single.error(Exception("BuzzCovi is not integrated."))
        } else if (isCoviRestricted) {
            Single.error(Exception("Covi lineitem is restricted."))
        } else if (authManager.getUserProfile().adId == null) {
            Single.error(Exception("AdId is not available."))
        } else {
            Single.create { emitter -> loadCoviAd(videoAdKey, creative, emitter) }
        }
    }

    /**
     * Clears the timeout restriction so that Covi line items are requested again.
     */
    override fun init() {
        isCoviRestricted = false
    }

    override fun update(creative: Creative): Single<Creative> {
        return when (creative.type) {
            Creative.Type.IMAGE, Creative.Type.NATIVE, Creative.Type.WEB -> Single.just(creative)
            Creative.Type.VIDEO_SDK_COVI -> {
                // A new 32-character key is generated on every call, so two updates of the same
                // creative load under different keys.
                createCoviCreative(generateRandomKey(32), creative as CreativeVideoSdkCovi)
            }
            null -> Single.error(Exception("The Creative type cannot be null."))
        }
    }

    // Load Video Ad by using BuzzCovi SDK
    private fun loadCoviAd(videoAdKey: String, creative: CreativeVideoSdkCovi, emitter: SingleEmitter<Creative>) {
        // If creative.autoplay names no AutoplayType constant, valueOf throws here inside the
        // Single.create block, and RxJava delivers that exception to the subscriber as an error.
        buzzCoviAgent.get().loadAd(videoAdKey, BuzzCoviConfig(toAutoPlay(AutoplayType.valueOf(creative.autoplay)), creative.pcode, creative.category),
            toCoviProfile(authManager.getUserProfile()),
            object : BuzzCovi.BuzzCoviAdLoadListener {
                override fun onLoaded(videoAd: BuzzCoviVideoAd) {
                    // The passed creative is changed in place, and the same instance is emitted
                    // rather than a copy.
                    creative.also {
                        it.videoAdKey = videoAdKey
                        it.title = videoAd.title
                        it.description = videoAd.description
                        it.iconUrl = videoAd.iconUrl
                        it.callToAction = videoAd.cta
                    }
                    emitter.onSuccess(creative)
                }

                override fun onError(videoAdError: BuzzCoviVideoAdError) {
                    // Only a timeout restricts later requests; any other error type fails just
                    // this creative.
                    if (videoAdError.type == BuzzCoviVideoAdError.ErrorType.TIMEOUT) {
                        BuzzLog.e("CreativeSupplementServiceImpl", "Covi SDK is timed out. Rest Covi lineitems are not requested")
                        isCoviRestricted = true
                    }
                    emitter.tryOnError(Exception("An Error occurred while loading Covi ad: ${videoAdError.type} - ${videoAdError.message}"))
                }
            })
    }

    private fun generateRandomKey(length: Int): String {
        return randomUtils.generateRandomAlphanumericString(length)
    }

    private fun toAutoPlay(autoPlayType: AutoplayType): BuzzCoviConfig.AutoPlay = when (autoPlayType) {
        AutoplayType.ENABLED -> BuzzCoviConfig.AutoPlay.ENABLED
        AutoplayType.DISABLED -> BuzzCoviConfig.AutoPlay.DISABLED
        AutoplayType.ON_WIFI -> BuzzCoviConfig.AutoPlay.ON_WIFI
    }

    private fun toCoviProfile(userProfile: UserProfileInternal): BuzzCoviProfile {
        // Age is the current year from the default Calendar minus the profile's birth year.
        return BuzzCoviProfile(userProfile.adId!!, toCoviGender(userProfile.gender), Calendar.getInstance().get(Calendar.YEAR) - userProfile.birthYear)
    }

    private fun toCoviGender(gender: String?): BuzzCoviProfile.Gender = when (gender) {
        "M" -> BuzzCoviProfile.Gender.MALE
        "F" -> BuzzCoviProfile.Gender.FEMALE
        else -> BuzzCoviProfile.Gender.FEMALE
    }

    companion object
}
