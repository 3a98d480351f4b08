package com.zalredex.android.subapp.shoppingmoa.data.model.user

import coroutine.CoroutineScopeFactory
import util.PrefStore
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.product.visit.VisitShortResponse
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kotlinx.coroutines.launch

suspend fun newUserSetup(throwable: Throwable?) {
    val newUserReportLogicName = throwable?.message ?: ""

    // Reload first, so the events below fire after the user is replaced.
    UserRepository.reloadUser(forceUpdate = true)

    PrefStore.remove(PrefKey.CHECK_LIVE_LTE)
    AppContextProvider.setLastLive(System.currentTimeMillis())

    // Reset to empty so listeners of the activity info update see no previous user's data.
    UserRepository.activityInfo = UserActivityInfo(
        VisitShortResponse.empty,
        emptyList()
    )

    UserRepository._onNewUser.onNext(Unit)

    UserRepository._onUpdateUser.onNext(Unit)

    UserRepository._onUpdateActivityInfo.onNext(Unit)

    // The FCM refresh is launched, not awaited, and is tagged with the logic name.
    CoroutineScopeFactory.create(newUserReportLogicName).launch {
        refreshFcmToken()
    }
}
