/*
 * NotFound subtype for a missing claim group, so statusCode is 404.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import okhttp3.Response

class NoSuchClaimGroupException(response: Response): NotFoundException(
    response,
    "클레임 그룹이 존재하지 않습니다."
)
