package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull

/*
 * What an account call's error is about, read from the error body's code ("resource:reason"):
 * most come with 409 (ConflictException), an invalid email with 400.
 */

/** The email is already the id of another account. */
fun HsmoaApiException.isDuplicateEmail(): Boolean = hasErrorCode("email:duplicate")

/** The email (or its domain) may not be used as an id. */
fun HsmoaApiException.isForbiddenEmail(): Boolean = hasErrorCode("email:forbidden")

/** The email belongs to a withdrawn account and may not be used again yet. */
fun HsmoaApiException.isRestrictedEmail(): Boolean = hasErrorCode("email:restricted")

/** The email is no email address (400). */
fun HsmoaApiException.isInvalidEmail(): Boolean = hasErrorCode("email:invalid")

/** The account may not log in. */
fun HsmoaApiException.isLoginForbidden(): Boolean = hasErrorCode("login:forbidden")

/** The account is blocked. */
fun HsmoaApiException.isLoginBlocked(): Boolean = hasErrorCode("login:blocked")

/** The password (or the current one, when changing it) is not the account's. */
fun HsmoaApiException.isPasswordIncorrect(): Boolean = hasErrorCode("password:incorrect")

/** The new password is the current one. */
val HsmoaApiException.isSameAsCurrent: Boolean get() = hasErrorCode("password:same")

/** The Kakao account is not the one of the logged-in user. */
fun HsmoaApiException.isAccountMismatch(): Boolean = hasErrorCode("account:mismatch")

/** The SMS code has expired. */
fun HsmoaApiException.isTimeout(): Boolean = hasErrorCode("sms:timeout")

/** The SMS code is not the one sent. */
fun HsmoaApiException.isIncorrect(): Boolean = hasErrorCode("sms:incorrect")

/** No account has this phone number. */
fun HsmoaApiException.isNoSuchNumber(): Boolean = hasErrorCode("phone:not_found")

/** The phone number's account logs in with Kakao (it has no email id). */
fun HsmoaApiException.isKakaoUser(): Boolean = hasErrorCode("account:kakao")

/** The phone number's account logs in with Apple. */
fun HsmoaApiException.isAppleUser(): Boolean = hasErrorCode("account:apple")

/** The phone number's account is an old account of the iOS app, to be migrated first. */
fun HsmoaApiException.isIosUser(): Boolean = hasErrorCode("account:ios")

/** What a 409 of the identity check names: the account already verified with this identity. */
object ConflictParser {
    /** (extra.linked_with, extra.email) of the error body: "kakao", "hsmoa" (with its email) or "apple"; "" when absent. */
    @JvmStatic
    fun parse(e: HsmoaApiException): Pair<String, String> =
        (e.extra?.get("linked_with")?.asStringOrNull ?: "") to (e.extra?.get("email")?.asStringOrNull ?: "")
}
