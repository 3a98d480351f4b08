/*
 * Makes JSON calls that carry the access token. bearerRequest builds a request with the token's
 * Authorization header. requestJsonWithCode runs it through the buffered execute, turns an error
 * status into a project exception with throwIfError, and parses the body into a JsonObject. The
 * request and requestJson families all end there and drop the status. requestRaw skips the error
 * mapping and reports only whether the call succeeded. conflictOf picks which exception a 409
 * becomes from the URL path before the status is checked.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.CartValidateException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.InternalServerErrorException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.net.URL

/**
 * Throws the project's exception for an error status: 400 BadRequest, 401 AccessTokenExpired,
 * 403 Forbidden, 404 NotFound, 409 [conflict] (Conflict unless the caller names another), 500
 * InternalServerError, any other non-2xx HsmoaApiException. The error body is
 * {"title", "description", "extra": {"code", ...}}.
 */
fun Response.throwIfError(conflict: (Response) -> HsmoaApiException = { ConflictException(it) }): Response {
    // isSuccessful covers 200 to 299, so a 204 returns here as well.
    if (isSuccessful) return this
    // Each branch builds its exception from the response so it can read the error body. A status
    // without a branch, such as 402 or 503, becomes a plain HsmoaApiException that carries the
    // code.
    throw when (code) {
        400 -> BadRequestException(this)
        401 -> AccessTokenExpiredException(this)
        403 -> ForbiddenException(this)
        404 -> NotFoundException(this)
        // The factory lets the caller choose the 409 type: ConflictException by default, or
        // CartValidateException for cart paths through conflictOf.
        409 -> conflict(this)
        500 -> InternalServerErrorException(this)
        else -> HsmoaApiException(this, "", code)
    }
}

/**
 * GET and DELETE without a body send none. Other methods get "{}" as JSON, because OkHttp requires
 * a body for POST, PUT and PATCH.
 */
private fun bearerRequest(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: RequestBody?): Request =
    Request.Builder()
        .url(url)
        .method(method.name, body ?: if (method == HttpMethod.GET || method == HttpMethod.DELETE) null else jsonBody("{}"))
        .header("Authorization", accessToken.bearerHeader())
        .build()

/** A call with the access token: its JSON answer ({} when empty), or the exception of [throwIfError]. */
fun OkHttpClient.request(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: RequestBody? = null): JsonObject =
    requestJsonWithCode(url, method, accessToken, body).second

/**
 * A JsonObject body is sent as its toString text.
 */
fun OkHttpClient.request(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: JsonObject): JsonObject =
    request(url, method, accessToken, jsonBody(body.toString()))

fun OkHttpClient.requestJson(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: RequestBody? = null): JsonObject =
    request(url, method, accessToken, body)

/**
 * Sends no body whatever the method, so a POST made through it gets the "{}" default.
 */
fun OkHttpClient.getJson(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken): JsonObject = request(url, method, accessToken)

fun OkHttpClient.postJson(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: JsonObject): JsonObject =
    request(url, method, accessToken, body)

fun OkHttpClient.apiRequest(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken): JsonObject = request(url, method, accessToken)

/** As [request], with the HTTP status of a successful answer (200 and 201 can mean different things). */
fun OkHttpClient.requestJsonWithCode(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: RequestBody? = null): Pair<Int, JsonObject> =
    execute(bearerRequest(url, method, accessToken, body)).throwIfError(conflictOf(url)).let { it.code to it.parseBody() }

/** A 409 of the cart's endpoints is a cart validation failure (stock, limits, mixed products, ...). */
private fun conflictOf(url: URL): (Response) -> HsmoaApiException =
    if (url.path.startsWith(ApiUrls.cartProducts.path)) { response -> CartValidateException(response) } else { response -> ConflictException(response) }

/**
 * The pair holds the status first and the parsed body second: a 201 with an empty body gives 201
 * to {}.
 */
fun OkHttpClient.requestJsonWithCode(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: JsonObject): Pair<Int, JsonObject> =
    requestJsonWithCode(url, method, accessToken, jsonBody(body.toString()))

/**
 * The same as requestJsonWithCode with a JsonObject body; the method is the caller's choice, not
 * fixed to POST.
 */
fun OkHttpClient.requestWithBody(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: JsonObject): Pair<Int, JsonObject> =
    requestJsonWithCode(url, method, accessToken, body)

fun OkHttpClient.postJsonWithBody(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken, body: JsonObject): Pair<Int, JsonObject> =
    requestJsonWithCode(url, method, accessToken, body)

/** True when the call succeeded; nothing is thrown for an error status. */
fun OkHttpClient.requestRaw(url: URL, method: HttpMethod, accessToken: ZalredexAccessToken): Boolean =
    execute(bearerRequest(url, method, accessToken, null)).use { it.isSuccessful }
