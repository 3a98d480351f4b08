/*
 * Conflict subtype for cart validation failures, so statusCode is 409.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import okhttp3.Response

class CartValidateException(response: Response, message: String = ""): ConflictException(response, message)
