/*
 * Returns a builder block that sets the repository's deviceId, and the FCM token only when
 * pushCode.token is non-null.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import push.PushCode

fun UserRepository.updatePushCodeEditDevice(pushCode: PushCode): UserApi.UserDeviceBuilder.() -> Unit = {
    setDeviceId(this@updatePushCodeEditDevice.deviceId)
    pushCode.token?.let { setFcmToken(it) }
}
