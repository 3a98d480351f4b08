/*
 * Groups a user's auth, setting and device data with an Account that may be null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import com.zalredex.android.subapp.shoppingmoa.data.model.user.Account

data class User(
    val userAuth: UserAuth,
    val userSetting: UserSetting,
    val userDevice: UserDevice,
    val account: Account?
)
