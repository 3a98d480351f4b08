package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull

/** The "extra.code" of the error body ("resource:reason"), or null. */
val HsmoaApiException.errorCode: String?
    get() = extra?.get("code")?.asStringOrNull

/** True when the error body's code is one of [codes]. */
fun HsmoaApiException.hasErrorCode(vararg codes: String): Boolean = errorCode in codes

fun HsmoaApiException.hasCode(code: String): Boolean = hasErrorCode(code)

fun HsmoaApiException.checkError(code: String): Boolean = hasErrorCode(code)

/** [hasErrorCode] for any throwable: false unless it is an HsmoaApiException with that code. */
object ApiErrorChecker {
    @JvmStatic
    fun check(t: Throwable?, vararg codes: String): Boolean = (t as? HsmoaApiException)?.hasErrorCode(*codes) == true

    @JvmStatic
    fun hasErrorCode(t: Throwable?, vararg codes: String): Boolean = check(t, *codes)

    @JvmStatic
    operator fun get(t: Throwable?, code: String): Boolean = check(t, code)
}
