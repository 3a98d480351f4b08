/*
 * Signals an authentication timeout, naming the given code only in the message.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import okhttp3.Response

class AuthTimeoutException(response: Response, code: Int): HsmoaApiException(response, "인증 시간 초과(code = $code)")
