/*
 * A closed set of logout reasons, each a singleton object holding a fixed snake_case string in
 * name.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

sealed class LogoutType(val name: String) {
    object ExpiredRefreshToken: LogoutType("expired_refresh_token")
    object UnActivatedUser: LogoutType("unactivated_user")
    object DeleteAccount: LogoutType("delete_account")
    object Logout: LogoutType("logout")
}
