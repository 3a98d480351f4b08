/*
 * Open base for 401 errors that requires a message, parsing the JSON body into title, description
 * and extra.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

open class UnauthorizedException(
    response: Response,
    message: String
) : HsmoaApiException(
    response, message, 401
)
