/*
 * Reads the current _account value directly, returning null when no account is held.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.logoutPrevAccount(): Account? {
    return _account.value
}
