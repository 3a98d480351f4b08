/*
 * Returns the OldUser cached in UserRepository; no SMS is sent here.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

fun sendSmsCurrentUser(): OldUser {
    return UserRepository.oldUser
}
