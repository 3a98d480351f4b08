/*
 * Caches the advertising id from Play services for synchronous reads. The first read starts a
 * one-off background thread and returns whatever has arrived so far.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kotlin.concurrent.thread

/**
 * The Google advertising id the web pages receive. It is read once, off the main thread, on first
 * use; until then, and where Play services give none, it is empty.
 */
object AdIdProvider {
    @Volatile
    private var id: String? = null

    val googleADID: String
        get() {
            // Setting an empty value before the thread starts marks the read as begun, so later
            // calls return empty until the thread stores the id.
            if (id == null) {
                id = ""
                thread {
                    // A failure or a null id stores empty. Since that is no longer null, the id is
                    // never read again.
                    id = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(AppContextProvider.context).id }.getOrNull().orEmpty()
                }
            }
            return id.orEmpty()
        }
}
