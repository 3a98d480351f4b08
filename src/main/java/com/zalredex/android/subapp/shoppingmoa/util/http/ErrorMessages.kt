/*
 * Gives screens an HsmoaApiException's title and description, and checks the codes that mean the
 * cart is stale. Everything here goes through the exception's own members or hasErrorCode.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

/** The error body's title, as read where the screens name it (the member of the same name). */
val HsmoaApiException.title: String? get() = this.title

/** The error body's description, the detail under the title. */
val HsmoaApiException.detail: String? get() = description

/** `code in e`: the error body's code is [code]. */
operator fun HsmoaApiException.contains(code: String): Boolean = hasErrorCode(code)

/**
 * A cart conflict that means the cart itself changed on the server (a product removed or no
 * longer sold), so the screen's copy is stale and must be loaded again.
 */
fun HsmoaApiException.isConflictByInvalidCart(): Boolean = hasErrorCode("cart_product:invalid", "ids:not_found")

/** The two lines of an error message: the title, then the description. */
object ErrorMessageParser {
    // Title first and description second. Either may be null, so callers decide what to show when
    // a line is missing.
    @JvmStatic
    fun primary(e: HsmoaApiException): String? = e.title

    @JvmStatic
    fun secondary(e: HsmoaApiException): String? = e.description
}
