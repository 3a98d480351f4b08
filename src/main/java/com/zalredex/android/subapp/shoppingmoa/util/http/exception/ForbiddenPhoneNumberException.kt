/*
 * Signals an unusable phone number, with statusCode from the response and body text in the
 * message.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class ForbiddenPhoneNumberException: HsmoaApiException {
    constructor(response: Response): super(response, "해당 휴대폰 번호는 사용 불가능합니다.") {}
}
