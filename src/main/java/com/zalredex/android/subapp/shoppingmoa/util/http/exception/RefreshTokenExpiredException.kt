/*
 * Unauthorized subtype for an expired refresh token, so statusCode is 401.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import okhttp3.Response

class RefreshTokenExpiredException(
    response: Response,
    message: String
) : UnauthorizedException(response, message)
