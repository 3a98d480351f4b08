/*
 * Fetches the user's device with the access token and replaces the device cached in
 * UserRepository.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth

suspend fun reloadUserDevice(userAuth: UserAuth) {
    val userDevice = UserApi.getDevice(userAuth.accessToken)
    UserRepository._userDevice.setValue(userDevice)
}
