/*
 * Serves the native ad domain its remote configuration values as RxJava Singles. Each public
 * method builds a Single whose create callback starts a coroutine on the IO dispatcher. That
 * coroutine reads one value from the RemoteConfigs obtained through BuzzAdBenefitBase.instance and
 * passes it to onSuccess. Nothing is read until subscription, and the value arrives on an IO
 * thread rather than the subscribing one.
 */
package com.zenvitec.buzzad.benefit.nativead.infrastructure

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.nativead.domain.RemoteConfigRepository
import com.zenvitec.config.RemoteConfigs
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeRemoteConfig : RemoteConfigRepository {

    override fun isAutoRefreshEnabled(): Single<Boolean> {
        return Single.create { emitter -> emitAutoRefreshEnabled(emitter) }
    }

    /**
     * Every subscription launches a fresh scope, so two subscribers trigger two separate reads.
     */
    private fun emitAutoRefreshEnabled(emitter: SingleEmitter<Boolean>) {
        CoroutineScope(Dispatchers.IO).launch {
            emitter.onSuccess(remoteConfigs2.isAutoRefreshEnabled())
        }
    }

    override fun isNativeOverlayEnabled(): Single<Boolean> {
        return Single.create { emitter -> emitNativeOverlayEnabled(emitter) }
    }

    private fun emitNativeOverlayEnabled(emitter: SingleEmitter<Boolean>) {
        CoroutineScope(Dispatchers.IO).launch {
            emitter.onSuccess(remoteConfigs2.isNativeOverlayEnabled())
        }
    }

    override fun nativeOverlayDisplayIntervalSec(): Single<Int> {
        return Single.create { emitter -> emitOverlayDisplayInterval(emitter) }
    }

    private fun emitOverlayDisplayInterval(emitter: SingleEmitter<Int>) {
        CoroutineScope(Dispatchers.IO).launch {
            emitter.onSuccess(remoteConfigs2.nativeOverlayDisplayIntervalSec())
        }
    }

    /**
     * The value is emitted as an unparsed JSON array string, and callers do the parsing.
     */
    override fun nativeOverlayOffRevenueTypesJsonArrayString(): Single<String> {
        return Single.create { emitter -> emitOffRevenueTypes(emitter) }
    }

    private fun emitOffRevenueTypes(emitter: SingleEmitter<String>) {
        CoroutineScope(Dispatchers.IO).launch {
            emitter.onSuccess(remoteConfigs2.nativeOverlayOffRevenueTypesJsonArrayString())
        }
    }

    /**
     * This is looked up on each access, not cached, so every read goes through the current
     * BuzzAdBenefitBase instance.
     */
    private val remoteConfigs2: RemoteConfigs
        get() = BuzzAdBenefitBase.instance.remoteConfigs
}
