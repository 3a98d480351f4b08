/*
 * Sends the given params through StatSender to the logoutComplete stat URL, reporting a finished
 * logout.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls

import util.StatSender

suspend fun UserRepository.sendLogoutComplete(params: Map<String, String>) {
    StatSender.send(StatUrls.logoutComplete, params)
}
