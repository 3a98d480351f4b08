/*
 * Signals missing product data, with statusCode from the response and body text in the message.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class NoSuchProductException(response: Response): HsmoaApiException(response, "해당 상품정보가 없습니다.")
