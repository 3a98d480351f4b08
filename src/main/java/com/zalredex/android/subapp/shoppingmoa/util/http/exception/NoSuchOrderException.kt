/*
 * Has only a deprecated protected no-argument constructor, whose message is empty and whose
 * statusCode stays null.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http.exception

import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException

class NoSuchOrderException: HsmoaApiException {
    @Deprecated(
        message = "Please describe concrete reason",
    )
    protected constructor(): super(message = null?: "")
}
