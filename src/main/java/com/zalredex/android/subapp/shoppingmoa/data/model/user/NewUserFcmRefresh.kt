/*
 * Deletes the current FCM token, then fetches a fresh one.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.firebase.FCMService

fun refreshFcmToken() {
    FCMService.deleteToken()
    FCMService.fetchToken()
}
