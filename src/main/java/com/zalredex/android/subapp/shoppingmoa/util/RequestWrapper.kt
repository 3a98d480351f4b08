package com.zalredex.android.subapp.shoppingmoa.util

import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Rx for Java code that calls the app's suspending functions: [block] gets the continuation to hand
 * to the call (`emitter -> StatSender.send(url, params, emitter)`), the Single or Completable ends
 * with its result. The call runs when subscribed.
 */
object RequestWrapper {

    @JvmStatic
    fun <T : Any> wrap(block: (Continuation<T>) -> Any?): Single<T> = Single.create { emitter ->
        val continuation = object : Continuation<T> {
            override val context: CoroutineContext = Dispatchers.Main
            override fun resumeWith(result: Result<T>) {
                result.fold({ emitter.onSuccess(it) }, { emitter.tryOnError(it) })
            }
        }
        val result = try {
            block(continuation)
        } catch (e: Throwable) {
            emitter.tryOnError(e)
            return@create
        }
        @Suppress("UNCHECKED_CAST")
        if (result !== COROUTINE_SUSPENDED) emitter.onSuccess(result as T)
    }

    @JvmStatic
    fun wrapVoid(block: (Continuation<Unit>) -> Any?): Completable = wrap(block).ignoreElement()
}
