/*
 * Signals a missing Kakao user, with statusCode from the response and body text in the message.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class NoSuchKakaoUserException: HsmoaApiException {
    constructor(response: Response): super(response, "해당 카카오 유저는 존재하지 않습니다.") {}
}
