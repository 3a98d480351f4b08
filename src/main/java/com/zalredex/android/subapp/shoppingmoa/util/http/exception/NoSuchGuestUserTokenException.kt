/*
 * Signals a missing guest user token, with statusCode from the response and body text in the
 * message.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class NoSuchGuestUserTokenException: HsmoaApiException {
    constructor(response: Response): super(response, "해당 휴대폰 번호는 존재하지 않습니다.") {}
}
