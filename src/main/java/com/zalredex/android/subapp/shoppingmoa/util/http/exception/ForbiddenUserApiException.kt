/*
 * Signals a restricted user, with statusCode from the response and body text in the message.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class ForbiddenUserApiException(response: Response) : HsmoaApiException(response, "해당 유저는 이메일이 사라졌거나, 관리자에 의해 접근이 제한된 유저입니다.") {
}
