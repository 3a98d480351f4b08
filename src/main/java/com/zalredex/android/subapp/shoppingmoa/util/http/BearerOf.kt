/*
 * Top-level forms of bearerHeader that take the token as an argument and return the same "Bearer
 * <token>" string.
 */
package com.zalredex.android.subapp.shoppingmoa.util.http

import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken

fun bearer(token: ZalredexAccessToken): String = token.bearerHeader()
fun bearerToken(token: ZalredexAccessToken): String = token.bearerHeader()
fun authorizationValue(token: ZalredexAccessToken): String = token.bearerHeader()
