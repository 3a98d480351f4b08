/*
 * Returns the activity info UserRepository already holds, without fetching anything.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

fun reloadActivityInfoPrevActivityInfo(): UserActivityInfo {
    return UserRepository.activityInfo
}
