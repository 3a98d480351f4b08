/*
 * Models the current device as a serializable record that reads its defaults when it is
 * constructed.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import android.os.Build
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import device.DeviceIdProvider

/**
 * The device id, Android build info and app version fill the defaults, and several keys use
 * snake_case names.
 */
@Serializable
data class UserDevice(
    val id: String = DeviceIdProvider.id(),
    @SerialName("push_code") val pushCode: String = "",
    val os: String = "android",
    @SerialName("os_version") val osVersion: String = Build.VERSION.RELEASE,
    val model : String = Build.MODEL,
    @SerialName("app_version") val appVersion: String = AppContextProvider.versionName
)
