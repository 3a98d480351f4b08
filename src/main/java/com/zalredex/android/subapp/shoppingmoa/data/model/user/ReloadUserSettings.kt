/*
 * Fetches the user's settings with the access token, mirrors some into preferences, copies the id
 * onto the cached old user, then stores the settings before notifying _onUpdateUser.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import util.PrefStore

suspend fun reloadUserSettings(userAuth: UserAuth) {
    UserApi.getInfoV2(userAuth.accessToken).also {  userSetting ->
        PrefStore.put(PrefKey.ALARM_SOUND, userSetting.alarmSound.rawName)
        PrefStore.put(PrefKey.ABTEST_GROUP, userSetting.abtestGroup)
        // Event push is overwritten only when a value is already saved.
        if (PrefStore.contains(PrefKey.EVENT_PUSH)) {
            PrefStore.put(PrefKey.EVENT_PUSH, userSetting.isEventPushAllowed)
        }

        UserRepository.oldUser = UserRepository.oldUser.copy(userSetting.id)

        UserRepository._userSetting.setValue(userSetting)
        UserRepository._onUpdateUser.onNext(Unit)
    }
}
