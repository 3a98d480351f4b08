/*
 * Signals an email that cannot register, naming it in the message with the body text.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class ForbiddenEmailException(response: Response, email: String): HsmoaApiException(
    response,
    "해당 이메일($email)은 가입이 불가능합니다."
)
