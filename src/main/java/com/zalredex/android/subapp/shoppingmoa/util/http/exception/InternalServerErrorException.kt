/*
 * Open base for 500 errors, parsing the JSON body into title, description and extra fields.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

open class InternalServerErrorException(
    response: Response,
    message: String = ""
) : HsmoaApiException(response, message, 500)
