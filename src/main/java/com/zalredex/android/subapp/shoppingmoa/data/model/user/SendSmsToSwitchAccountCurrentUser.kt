/*
 * Returns UserRepository's cached OldUser, the same value sendSmsCurrentUser returns.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

fun sendSmsToSwitchAccountCurrentUser(): OldUser {
    return UserRepository.oldUser
}
