/*
 * Builds OkHttp requests for the app's servers. bareRequest sets the URL and the method, and
 * buildRequest adds the User-Token header, read from UserRepository each time a request is built.
 * The many named variants all lead to buildRequest, except the storage upload, which uses
 * bareRequest so that no app header is sent. POST, PUT and PATCH without a body get an empty
 * untyped body, because OkHttp rejects those methods with a null one.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import kotlinx.serialization.json.JsonObject
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URL

/**
 * A request to [url] carrying the user's "User-Token" header (the legacy user id the server knows
 * the app by). Calls made with the access token replace it: they remove User-Token and add
 * "Authorization: Bearer ...". POST, PUT and PATCH without a body send an empty one.
 */
fun buildRequest(method: HttpMethod, url: URL, body: RequestBody? = null): Request =
    bareRequest(method, url, body).newBuilder()
        .header("User-Token", UserRepository.userToken.asString)
        .build()

/**
 * The JsonObject is sent as its JSON text with the application/json type.
 */
fun buildRequest(method: HttpMethod, url: URL, body: JsonObject): Request = buildRequest(method, url, jsonBody(body.toString()))

/** A GET of [url] with [params] as its query. */
fun buildRequest(url: URL, params: Map<String, String>): Request = buildRequest(HttpMethod.GET, url.appendParams(params))

/**
 * The functions from here on only rename buildRequest; those without a method parameter make GETs.
 */
fun createRequest(url: URL): Request = buildRequest(HttpMethod.GET, url)
fun createRequest(method: HttpMethod, url: URL, body: RequestBody? = null): Request = buildRequest(method, url, body)
fun createRequest(method: HttpMethod, url: URL, body: JsonObject): Request = buildRequest(method, url, body)
/**
 * JvmName keeps this extension apart from the top-level createRequest(URL), which would otherwise
 * have the same JVM signature.
 */
@JvmName("urlCreateRequest")
fun URL.createRequest(): Request = buildRequest(HttpMethod.GET, this)
fun URL.toRequest(): Request = buildRequest(HttpMethod.GET, this)
fun getRequest(url: URL): Request = buildRequest(HttpMethod.GET, url)
fun newRequest(method: HttpMethod, url: URL, body: RequestBody? = null): Request = buildRequest(method, url, body)
fun apiRequest(method: HttpMethod, url: URL, body: RequestBody? = null): Request = buildRequest(method, url, body)
fun apiRequest(method: HttpMethod, url: URL, body: JsonObject): Request = buildRequest(method, url, body)
fun request(method: HttpMethod, url: URL, body: RequestBody? = null): Request = buildRequest(method, url, body)
fun requestBuilder(method: HttpMethod, url: URL, body: RequestBody? = null): Request = buildRequest(method, url, body)
fun ApiRequest(method: HttpMethod, url: URL, body: RequestBody? = null): Request = buildRequest(method, url, body)
fun ApiRequest(method: HttpMethod, url: URL, body: JsonObject): Request = buildRequest(method, url, body)

/** Uploads to the app's own image servers (the IMAGE client has the long timeouts). */
fun imageUploadRequest(method: HttpMethod, url: URL, body: RequestBody): Request = buildRequest(method, url, body)
/**
 * Builds the same request as imageUploadRequest; the client, and so the timeouts, is chosen where
 * the request is executed.
 */
fun profileImageRequest(method: HttpMethod, url: URL, body: RequestBody): Request = buildRequest(method, url, body)

/** An upload to the storage address the server handed out: none of the app's headers go there. */
fun awsS3UploadRequest(method: HttpMethod, url: URL, body: RequestBody): Request = bareRequest(method, url, body)

/**
 * ByteArray(0).toRequestBody() has no media type and a length of 0.
 */
private fun bareRequest(method: HttpMethod, url: URL, body: RequestBody?): Request = Request.Builder()
    .url(url)
    .method(method.name, body ?: if (method == HttpMethod.GET || method == HttpMethod.DELETE) null else ByteArray(0).toRequestBody())
    .build()
