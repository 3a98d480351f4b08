/*
 * Signals a failed Kakao link, with statusCode from the response and body text in the message.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class ThirdPartyFailException: HsmoaApiException {
    constructor(response: Response) : super(response, "카카오 연동을 실패하였습니다.")
}
