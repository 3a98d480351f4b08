/*
 * Asks AccountApi whether password is valid, sending the user's current access token.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.validatePassword(password: String): Boolean {
    return AccountApi.validatePassword(this.userAuth.accessToken, password)
}
