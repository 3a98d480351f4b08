/*
 * Bridges a test thread and suspending app code. The block runs on the IO dispatcher while this
 * thread keeps idling the main looper, so main-dispatcher work posted by the block gets run rather
 * than blocking forever.
 */
package com.zalredex.android.subapp.shoppingmoa

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Runs app code that switches to Dispatchers.Main as it would run on a device: [block] runs off the
 * test thread while the test thread (Robolectric's main looper) runs the main-thread work it posts.
 * Returns its result or throws its exception.
 */
fun <T> runOnApp(block: suspend CoroutineScope.() -> T): T {
    @Suppress("OPT_IN_USAGE")
    val result = GlobalScope.async(Dispatchers.IO, block = block)
    val looper = shadowOf(Looper.getMainLooper())
    while (!result.isCompleted) {
        // idle() runs everything due on the main looper at once; the short sleep then lets the
        // block go on.
        looper.idle()
        Thread.sleep(2)
    }
    // The Deferred has already completed, so await returns at once or rethrows the block's
    // exception.
    return runBlocking { result.await() }
}
