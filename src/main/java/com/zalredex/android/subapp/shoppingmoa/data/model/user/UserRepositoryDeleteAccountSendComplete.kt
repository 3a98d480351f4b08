/*
 * Reports a finished account deletion by sending the given params through StatSender to the
 * logoutComplete stat URL.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls

import util.StatSender

suspend fun UserRepository.sendDeleteAccountComplete(params: Map<String, String>) {
    StatSender.send(StatUrls.logoutComplete, params)
}
