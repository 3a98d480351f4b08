package rxdisposable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** `bag += subscription`: the subscription ends with the bag. */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
