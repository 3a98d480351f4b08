/*
 * Checks the SMS code against the current user's id to switch account.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

suspend fun verifySmsForSwitchAccount(
    currentUser: OldUser,
    code: Int
): AuthDataForSwitch {
    return AccountApi.verifySmsCodeForSwitch(currentUser.id, code)

}
