/*
 * Reads the extra fields of the server's error body from an HsmoaApiException and matches its code
 * against expected strings. Every check ends in hasErrorCode, which tests whether the nullable
 * code is in the given list, so an absent code matches nothing. ApiErrorChecker brings the same
 * check to any Throwable for Java callers. errorCode() maps the code onto ApiErrorCode by swapping
 * ':' for '_' and comparing names without regard to case.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull

/** The "extra.code" of the error body ("resource:reason"), or null. */
val HsmoaApiException.errorCode: String?
    get() = extra?.get("code")?.asStringOrNull

/** What the error is about, e.g. the option over its limit ("extra.name"), or null. */
fun HsmoaApiException.getName(): String? = extra?.get("name")?.asStringOrNull

/** The limit or amount of the error ("extra.value", e.g. the maximum quantity), or null. */
fun HsmoaApiException.getValue(): String? = extra?.get("value")?.asStringOrNull

/** True when the error body's code is one of [codes]. */
fun HsmoaApiException.hasErrorCode(vararg codes: String): Boolean = errorCode in codes

fun HsmoaApiException.hasCode(code: String): Boolean = hasErrorCode(code)

fun HsmoaApiException.checkError(code: String): Boolean = hasErrorCode(code)

/** [hasErrorCode] for any throwable: false unless it is an HsmoaApiException with that code. */
object ApiErrorChecker {
    // The safe cast turns a null or non-API throwable into null, and == true turns that null into
    // false.
    @JvmStatic
    fun check(t: Throwable?, vararg codes: String): Boolean = (t as? HsmoaApiException)?.hasErrorCode(*codes) == true

    @JvmStatic
    fun hasErrorCode(t: Throwable?, vararg codes: String): Boolean = check(t, *codes)

    // As operator get, the check can be written ApiErrorChecker[t, code] in Kotlin.
    @JvmStatic
    operator fun get(t: Throwable?, code: String): Boolean = check(t, code)
}

/** Error codes the app acts on by name: COVERAGE_400 is "coverage:400" (the user token is outside the server's coverage). */
enum class ApiErrorCode { COVERAGE_400 }

/** The error body's code as an [ApiErrorCode] ("coverage:400" → COVERAGE_400), or null for any other. */
fun HsmoaApiException.errorCode(): ApiErrorCode? =
    ApiErrorCode.values().firstOrNull { it.name.equals(errorCode?.replace(':', '_'), ignoreCase = true) }

/** A 409 about the user's token itself ("user_token:conflict"): the app then starts over as a new guest. */
fun isTokenConflict(e: HsmoaApiException): Boolean = e.hasErrorCode("user_token:conflict")
