/*
 * Signals an unknown user, putting the token's string form and the response body text into the
 * message, with statusCode from the response.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import okhttp3.Response

class NoSuchUserException: HsmoaApiException {
    constructor(response: Response, token: UserToken): super(response, "존재하지 않는 사용자입니다. (token = $token)")
}
