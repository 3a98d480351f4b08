/*
 * Builds OkHttp responses by hand and checks how throwIfError turns status codes and JSON error
 * bodies into the app's HsmoaApiException subtypes. thrown catches the exception instead of
 * letting it escape, and optionally takes a factory that the 409 case uses.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.CartValidateException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.InternalServerErrorException
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorStatusTest {

    /**
     * Only the code and body vary. The request URL is fixed, the message is empty, and the body is
     * typed JSON.
     */
    private fun response(code: Int, body: String) = Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/cart").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("")
        .body(body.toResponseBody(JSON)).build()

    /**
     * If nothing is thrown, exceptionOrNull gives null and the cast fails. So every call to thrown
     * must end in an HsmoaApiException.
     */
    private fun thrown(response: Response, conflict: ((Response) -> HsmoaApiException)? = null): HsmoaApiException =
        runCatching { if (conflict == null) response.throwIfError() else response.throwIfError(conflict) }
            .exceptionOrNull() as HsmoaApiException

    @Test
    fun conflictCarriesTheErrorBodyAndItsCode() {
        val e = thrown(response(409, """{"title":"재고 부족","description":"남은 수량을 확인해 주세요","extra":{"code":"stock:exceed"}}"""))

        assertTrue(e is ConflictException)
        assertEquals(409, e.statusCode)
        assertEquals("재고 부족", e.title)
        assertEquals("남은 수량을 확인해 주세요", e.description)
        // hasErrorCode matches when any of the given codes equals the body's extra.code. Here only
        // the second one does.
        assertTrue(e.hasErrorCode("option_stock:exceed", "stock:exceed"))
        // A code that the body does not carry is not reported.
        assertFalse(ApiErrorChecker.check(e, "purchase:rejected"))
    }

    @Test
    fun statusesMapToTheProjectsExceptions() {
        assertTrue(thrown(response(401, "")) is AccessTokenExpiredException)
        // With a factory given, a 409 produces the factory's exception instead of
        // ConflictException.
        assertTrue(thrown(response(409, "{}")) { CartValidateException(it) } is CartValidateException)
        val serverError = thrown(response(500, "not json"))
        assertTrue(serverError is InternalServerErrorException)
        // A body that is not JSON still maps by status alone, and title stays null.
        assertNull(serverError.title)
        // A 200 response passes through, and throwIfError returns it.
        assertEquals(200, response(200, "").throwIfError().code)
    }
}
