/*
 * Returns the current account value, throwing NullPointerException when no account is set.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.loadAccountForDelete(): Account {
    return account.value!!
}
