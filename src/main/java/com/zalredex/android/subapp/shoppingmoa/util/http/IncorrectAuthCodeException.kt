/*
 * Signals a wrong authentication code, naming the code only in the message.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import okhttp3.Response

class IncorrectAuthCodeException(response: Response, code: Int): HsmoaApiException(response, "인증번호($code)가 올바르지 않습니다.")
