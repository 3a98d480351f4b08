package com.zalredex.android.subapp.shoppingmoa.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.Observable

object RxUtil {

    /**
     * [source]'s items, held back while [lifecycle] is below RESUMED and passed on at the next
     * resume (the last one held). Ends with the lifecycle's destruction.
     */
    @JvmStatic
    fun <T : Any> bufferUntilResumed(source: Observable<T>, lifecycle: Lifecycle): Observable<T> = Observable.create { emitter ->
        var held: T? = null
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) held?.let { held = null; emitter.onNext(it) }
            if (event == Lifecycle.Event.ON_DESTROY) emitter.onComplete()
        }
        lifecycle.addObserver(observer)
        val disposable = source.subscribe { item ->
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) emitter.onNext(item) else held = item
        }
        emitter.setCancellable {
            disposable.dispose()
            lifecycle.removeObserver(observer)
        }
    }
}
