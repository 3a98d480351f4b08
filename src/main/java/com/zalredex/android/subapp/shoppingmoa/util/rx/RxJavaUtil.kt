@file:JvmName("RxJavaUtil")

package com.zalredex.android.subapp.shoppingmoa.util.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import se.i_2
import se.j_2
import se.n_2
import we.b_2
import ve.a_2

/**
 * Emits each item as a single-element list while [lifecycle] is resumed; otherwise the items
 * are buffered and emitted together on the next resume.
 */
fun <T> i_2<T>.bufferUntilResumed(lifecycle: Lifecycle): i_2<List<T>> {
    return i_2.n<List<T>> { emitter ->
        emitBuffered(
            source = this,
            lifecycle = lifecycle,
            emitter = emitter
        )
    }
}

private fun <T> emitBuffered(
    source: i_2<T>,
    lifecycle: Lifecycle,
    emitter: j_2<List<T>>
) {
    val buffer = ArrayList<T>()
    val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (buffer.isNotEmpty()) {
                // Emits a copy, so the clear below does not empty the list already handed
                // downstream.
                emitter.c(ArrayList(buffer))
                buffer.clear()
            }
        }
    }
    source
        .K(a_2.a())
        .a(object : n_2<T> {
            override fun b(disposable: b_2) {
                // The observer exists only for the life of this subscription and is removed
                // together with disposing the upstream.
                lifecycle.addObserver(lifecycleObserver)
                emitter.b { removeObserverAndDispose(lifecycle, lifecycleObserver, disposable) }
            }

            override fun c(t: T) {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    emitter.c(listOf(t))
                } else {
                    // Held until the next ON_RESUME. Items still held when the source completes or
                    // fails are never emitted.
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
    disposable: b_2
) {
    lifecycle.removeObserver(lifecycleObserver)
    disposable.f()
}
