/*
 * Drives bufferUntilResumed with a hand-made LifecycleOwner and a PublishSubject, idling the main
 * looper before each check. Items are held while the lifecycle is below RESUMED. On resume the
 * held items arrive as one list, and later items arrive each as their own list.
 */
package com.zalredex.android.subapp.shoppingmoa.util.rx

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BufferUntilResumedTest {

    @Test
    fun itemsWhilePausedArriveTogetherOnResumeThenOneByOne() {
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        // STARTED is below RESUMED, so 1 and 2 are held.
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        val source = PublishSubject.create<Int>()
        val received = mutableListOf<List<Int>>()
        source.bufferUntilResumed(owner.lifecycle).subscribe { received += it }

        source.onNext(1)
        source.onNext(2)
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing arrives while the lifecycle is paused, even after idling.
        assertEquals(emptyList<List<Int>>(), received)

        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        source.onNext(3)
        shadowOf(Looper.getMainLooper()).idle()
        // The held 1 and 2 arrive together as one list, then 3 alone.
        assertEquals(listOf(listOf(1, 2), listOf(3)), received)
    }
}
