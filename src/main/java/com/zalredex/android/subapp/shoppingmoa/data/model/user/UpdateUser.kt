/*
 * Applies a new user snapshot to the repository, replacing each piece of state only when it
 * differs from the current value. A changed setting is also written into PrefStore and its id is
 * copied into oldUser. A changed setting or device fires a single onUpdateUser event, while a
 * change to the account alone fires none. A null setting or device leaves that state untouched.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserDevice
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserSetting

import util.PrefStore

suspend fun UserRepository.updateUser(
    newUserSetting: UserSetting?,
    newUserDevice: UserDevice?,
    newAccount: Account,
) {
    var check = false
    var check2 = false
    if (newUserSetting != null) {
        if (this.userSetting.value != newUserSetting) {
            val prefWriter = PrefStore
            prefWriter.put(PrefKey.ALARM_SOUND, newUserSetting.alarmSound.rawName)
            prefWriter.put(PrefKey.ABTEST_GROUP, newUserSetting.abtestGroup)
            // EVENT_PUSH is rewritten only if the key is already stored, so a missing key stays
            // missing.
            if (prefWriter.contains(PrefKey.EVENT_PUSH)) {
                prefWriter.put(PrefKey.EVENT_PUSH, newUserSetting.isEventPushAllowed)
            }
            this.oldUser = this.oldUser.copy(newUserSetting.id)
            this._userSetting.value = newUserSetting
            check = true
        }
    }
    if (newUserDevice != null) {
        if (this.userDevice.value != newUserDevice) {
            this._userDevice.value = newUserDevice
            check2 = true
        }
    }
    if (this.account.value != newAccount) {
        this._account.value = newAccount
    }
    if (check || check2) {
        this._onUpdateUser.onNext(Unit)
    }
}
