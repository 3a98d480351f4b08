/*
 * Signals an unknown email, naming it in the message with the body text.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class NoSuchEmailException(response: Response, email: String): HsmoaApiException(
    response, "해당 이메일($email)은 존재하지 않습니다.")
