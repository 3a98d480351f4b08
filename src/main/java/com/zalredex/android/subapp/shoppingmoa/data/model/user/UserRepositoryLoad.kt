/*
 * Forwards the user-loaded event to FCMService.onUserLoaded and does nothing else.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.firebase.FCMService

suspend fun UserRepository.loadFcmService() {
    FCMService.onUserLoaded()
}
