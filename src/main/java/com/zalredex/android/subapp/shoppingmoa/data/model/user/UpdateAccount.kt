/*
 * Writes newAccount into the account state only when isInit is true or it differs by equality.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun UserRepository.updateAccount(isInit: Boolean, newAccount: Account) {
    val account = this._account.value
    if (isInit || account != newAccount) {
        this._account.value = newAccount
    }
}
