/*
 * Returns the current account value as is, or null when none is set.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.loadAccountForEdit(): Account? {
    return account.value
}
