/*
 * Wraps a native-ad pool for a single ad key. Both listener setters register with the pool under
 * that key. load asks the pool for one ad, then passes that key's ad to the caller as a
 * BuzzNativeAd. Every load subscription is held in one shared CompositeDisposable, so dispose can
 * cancel pending loads and then detach both listeners.
 */
package com.zenvitec.buzzbenefit.buzznative

import com.zenvitec.buzzad.benefit.nativead2.internal.presentation.NativeAd2PoolInternal
import com.zenvitec.buzzbenefit.BuzzAdError
import io.reactivex.disposables.CompositeDisposable

class BuzzNative internal constructor(
    internalPool: NativeAd2PoolInternal,
    internal val adKey: Int,
) {
    /**
     * The public constructor builds its own pool for the unit id and always uses ad key 1.
     */
    constructor(unitId: String) : this(
        internalPool = NativeAd2PoolInternal(unitId),
        adKey = 1,
    )

    internal val pool: NativeAd2PoolInternal = internalPool

    private var adEventsListener: BuzzNativeAdEventsListener? = null

    private var refreshEventsListener: BuzzNativeRefreshEventsListener? = null

    private val disposables = CompositeDisposable()

    /**
     * The previous listener is removed before the new one is added, so the pool never keeps a
     * stale listener; passing null only unregisters.
     */
    fun setAdEventsListener(buzzNativeAdEventsListener: BuzzNativeAdEventsListener?) {
        adEventsListener?.let {
            pool.removeNativeAd2EventListener(adKey, it)
        }
        adEventsListener = buzzNativeAdEventsListener
        buzzNativeAdEventsListener?.let {
            pool.addNativeAd2EventListener(adKey, it)
        }
    }

    /**
     * Uses the same swap as the ad listener, but against the pool's state-changed listeners.
     */
    fun setRefreshEventsListener(buzzNativeRefreshEventsListener: BuzzNativeRefreshEventsListener?) {
        refreshEventsListener?.let {
            pool.removeNativeAd2StateChangedListener(adKey, it)
        }
        refreshEventsListener = buzzNativeRefreshEventsListener
        buzzNativeRefreshEventsListener?.let {
            pool.addNativeAd2StateChangedListener(adKey, it)
        }
    }

    fun load(onSuccess: (BuzzNativeAd) -> Unit, onFailure: (BuzzAdError) -> Unit) {
        // Requests one ad; once loadAds emits, the ad for this instance's ad key is fetched.
        pool.loadAds(1)
            .flatMap {
                pool.getNativeAd(adKey)
            }
            .map {
                BuzzNativeAd(nativeAd = it)
            }
            .subscribe({
                onSuccess(it)
            }, {
                onFailure(BuzzAdError(it))
            })
            .also {
                // Keeping the subscription lets dispose cancel a load that has not finished.
                disposables.add(it)
            }
    }

    /**
     * clear cancels the subscriptions but leaves the composite usable, so later load calls can
     * still add to it.
     */
    internal fun dispose() {
        disposables.clear()
        setRefreshEventsListener(null)
        setAdEventsListener(null)
    }
}
