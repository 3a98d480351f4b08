/*
 * Signals a repeated input, joining the caller's message with the body text and taking statusCode
 * from the response.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class SameInputException(response: Response, message: String): HsmoaApiException(response, message)
