/*
 * Returns the stored oldUser unchanged, with no request and no state change.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.acceptSwitchCurrentUser(): OldUser {
    return oldUser
}
