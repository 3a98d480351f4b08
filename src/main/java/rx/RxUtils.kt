/*
 * Lets callers keep a nullable Disposable field and stop or test it without null checks, whether
 * or not it was ever subscribed.
 */
package rx

import io.reactivex.disposables.Disposable

/**
 * Null-safe helpers for Rx subscriptions that may not have been started yet.
 */
object RxUtils {

    /** Disposes [disposable] unless it is null or already disposed. */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        if (disposable?.isDisposed == false) disposable.dispose()
    }

    /** True when there is no subscription or it has ended, i.e. nothing is running. */
    @JvmStatic
    fun isDisposed(disposable: Disposable?): Boolean = disposable?.isDisposed ?: true
}
