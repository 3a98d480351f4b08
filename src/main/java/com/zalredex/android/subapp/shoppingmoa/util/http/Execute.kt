/*
 * Sends OkHttp requests and replaces each response body with a copy held in memory, so callers can
 * parse the body and read it again for an error message. The blocking execute and the suspending
 * awaitResponse both pass the response through buffered, which reads the network body and closes
 * it. awaitResponse enqueues the call and cancels it if the coroutine is cancelled.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** A body held in memory that can be read more than once (parsed, then read again for an error). */
private class BufferedBody(private val bytes: ByteArray, private val type: MediaType?) : ResponseBody() {
    override fun contentType() = type
    override fun contentLength() = bytes.size.toLong()
    /**
     * Each call returns a fresh Buffer over the same bytes, which is what lets the body be read
     * more than once.
     */
    override fun source(): BufferedSource = Buffer().write(bytes)
}

private fun Response.buffered(): Response {
    // A response without a body is returned as it is.
    val body = body ?: return this
    val bytes = body.use { it.bytes() }
    return newBuilder().body(BufferedBody(bytes, body.contentType())).build()
}

/** Sends [request] and waits; the response body is already read, so it can be read again. */
fun OkHttpClient.execute(request: Request): Response = newCall(request).execute().buffered()

fun OkHttpClient.executeRequest(request: Request): Response = execute(request)

/** [execute] without blocking the calling thread. */
suspend fun OkHttpClient.awaitResponse(request: Request): Response = suspendCancellableCoroutine { continuation ->
    val call = newCall(request)
    continuation.invokeOnCancellation { call.cancel() }
    call.enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            try {
                // Reading the body can fail after the headers have arrived; that IOException fails
                // the coroutine instead of escaping the callback.
                continuation.resume(response.buffered())
            } catch (e: IOException) {
                continuation.resumeWithException(e)
            }
        }

        override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)
    })
}

suspend fun OkHttpClient.await(request: Request): Response = awaitResponse(request)

suspend fun OkHttpClient.send(request: Request): Response = awaitResponse(request)
