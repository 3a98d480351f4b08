/*
 * Formats an access token as an Authorization value, "Bearer " followed by the token's string.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken

/** The Authorization header value for [ZalredexAccessToken]: "Bearer <token>". */
fun ZalredexAccessToken.bearerHeader(): String = "Bearer $asString"

/**
 * Every property and function below returns bearerHeader's result, so a change to the format there
 * changes them all.
 */
val ZalredexAccessToken.bearer: String get() = bearerHeader()
fun ZalredexAccessToken.bearer(): String = bearerHeader()
val ZalredexAccessToken.bearerToken: String get() = bearerHeader()
fun ZalredexAccessToken.bearerToken(): String = bearerHeader()
fun ZalredexAccessToken.toAuthorization(): String = bearerHeader()
fun ZalredexAccessToken.authorizationHeader(): String = bearerHeader()
fun ZalredexAccessToken.toAuthorizationHeader(): String = bearerHeader()
