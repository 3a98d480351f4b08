/*
 * Sends the stored device id to the edit API, then caches the returned device in UserRepository.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth

suspend fun editUserDevice(userAuth: UserAuth) {
    val userDevice = UserApi.editDevice(userAuth.accessToken) {
        setDeviceId(UserRepository.deviceId)
    }
    UserRepository._userDevice.setValue(userDevice)
}
