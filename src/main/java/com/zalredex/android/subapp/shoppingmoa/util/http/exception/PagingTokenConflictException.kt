/*
 * Conflict subtype for paging token clashes, so statusCode is 409.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import okhttp3.Response

class PagingTokenConflictException(response: Response, message: String = ""): ConflictException(response, message)
