/*
 * A non-extension form of the client's buffered execute.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

fun executeRequest(client: OkHttpClient, request: Request): Response = client.execute(request)
