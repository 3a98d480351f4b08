/*
 * Unauthorized subtype for an expired access token, so statusCode is 401.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import okhttp3.Response

class AccessTokenExpiredException(response: Response, message: String = ""): UnauthorizedException(response, message)
