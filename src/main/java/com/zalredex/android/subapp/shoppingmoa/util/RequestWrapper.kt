/*
 * Runs a suspend call written against Java's calling convention inside an Rx source on
 * Dispatchers.Main.immediate, which skips a re-dispatch when the source is already on the main
 * thread.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import io.reactivex.Completable
import io.reactivex.Maybe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxMaybe
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The app's suspend calls as Rx sources, for Java screens. Java calls a suspend function by handing
 * it a Continuation as its last argument: [call] receives that continuation, and the source emits
 * what the suspend function returns (or its failure) on the main thread.
 */
object RequestWrapper {

    /** The call's result; empty when it returns null. */
    @JvmStatic
    fun wrap(call: (Continuation<Any?>) -> Any?): Maybe<Any> = rxMaybe(Dispatchers.Main.immediate) { invoke(call) }

    /** Completes when the call returns. */
    @JvmStatic
    fun wrapVoid(call: (Continuation<Any?>) -> Any?): Completable = rxCompletable(Dispatchers.Main.immediate) { invoke(call) }

    /**
     * The call either returns its value at once, or returns the suspension marker and resumes the
     * continuation later; suspendCoroutineUninterceptedOrReturn handles both, and a thrown
     * exception fails the source.
     */
    private suspend fun invoke(call: (Continuation<Any?>) -> Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { call(it) }
}
