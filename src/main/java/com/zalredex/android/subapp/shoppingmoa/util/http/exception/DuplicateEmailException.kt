/*
 * Signals an email already in use, naming it in the message with the body text.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class DuplicateEmailException(response: Response, email: String): HsmoaApiException(
    response, "해당 이메일($email)은 이미 사용 중입니다.")
