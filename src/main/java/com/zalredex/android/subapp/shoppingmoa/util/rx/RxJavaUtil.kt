/*
 * Adapts an RxJava stream to an Android lifecycle: items arrive on the main thread and go
 * downstream as one-item lists while resumed, or are held until the next ON_RESUME flushes them as
 * one batch. The lifecycle observer is registered when the source subscription starts and removed,
 * with that subscription disposed, when downstream cancels.
 */
@file:JvmName("RxJavaUtil")

package com.zalredex.android.subapp.shoppingmoa.util.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Emits each item as a single-element list while [lifecycle] is resumed; otherwise the items
 * are buffered and emitted together on the next resume.
 */
fun <T : Any> Observable<T>.bufferUntilResumed(lifecycle: Lifecycle): Observable<List<T>> {
    return Observable.create<List<T>> { emitter ->
        emitBuffered(
            source = this,
            lifecycle = lifecycle,
            emitter = emitter
        )
    }
}

private fun <T : Any> emitBuffered(
    source: Observable<T>,
    lifecycle: Lifecycle,
    emitter: ObservableEmitter<List<T>>
) {
    // Touched only on the main thread, from onNext and onResume, so it needs no lock.
    val buffer = ArrayList<T>()
    val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (buffer.isNotEmpty()) {
                // A copy is emitted so that clearing the buffer does not empty the list already
                // sent downstream.
                emitter.onNext(ArrayList(buffer))
                buffer.clear()
            }
        }
    }
    source
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<T> {
            override fun onSubscribe(disposable: Disposable) {
                lifecycle.addObserver(lifecycleObserver)
                emitter.setCancellable { removeObserverAndDispose(lifecycle, lifecycleObserver, disposable) }
            }

            override fun onNext(t: T) {
                // Example: items a and b arriving while paused go to the buffer, and the next
                // resume emits [a, b].
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    emitter.onNext(listOf(t))
                } else {
                    buffer.add(t)
                }
            }

            override fun onComplete() = emitter.onComplete()

            override fun onError(throwable: Throwable) = emitter.onError(throwable)
        })
}

private fun removeObserverAndDispose(
    lifecycle: Lifecycle,
    lifecycleObserver: LifecycleObserver,
    disposable: Disposable
) {
    lifecycle.removeObserver(lifecycleObserver)
    disposable.dispose()
}
