/*
 * Logs the current user out and replaces them with a guest. The previous account is signed out on
 * the main thread, and a guest login is made and saved. The logout log is then sent, and local
 * cart, point and order summary state is cleared. Finally the user is either reloaded or handed to
 * the new-user flow.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import coroutine.CoroutineScopeFactory
import util.PrefStore
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserGrade
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.kakao.KakaoSessionClosedException
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import report.ErrorReporter
import sync.AccountSync
import util.Logger
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiErrorCode
import com.zalredex.android.subapp.shoppingmoa.util.http.errorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun logoutJob(
    throwable: Throwable?,
    logoutType: LogoutType,
    appInitializing: Boolean
) {
    Logger.log("logout logoutJob executing logoutJob : ${UserRepository.logoutJob}")

    // The throwable's message becomes the logic name later passed to newUser; it is empty without
    // one.
    val newUserReportLogicName = throwable?.message ?: ""
    val prevUserAuth = UserRepository.userAuth

    val prevAccount = withContext(Dispatchers.Main) { UserRepository.logoutPrevAccount() }
    // Sync is awaited only with no previous account or a Kakao account; a closed Kakao session is
    // not reported.
    if (prevAccount == null || prevAccount is KakaoAccount) {
        try {
            AccountSync.await()
        } catch (e: Throwable) {
            if (e !is KakaoSessionClosedException) ErrorReporter.report(e)
        }
    }

    // A signed-in user's token is dropped so the guest login starts fresh; an unsigned guest keeps
    // its token.
    val newToken = if (prevUserAuth.authLevel != UserGrade.UNSIGNED)
        UserToken.Empty else prevUserAuth.userToken

    val newUserAuth = try {
        UserApi.guestLogin(newToken)
    } catch (e: Throwable) {
        // A coverage error on the previous token falls back to a fresh guest login
        if ((e as? HsmoaApiException)?.errorCode() == ApiErrorCode.COVERAGE_400) {
            UserApi.guestLogin(UserToken.Empty)
        } else throw e
    }

    TokenRepository.saveUserAuth(newUserAuth)

    val logParams = mapOf(
        "before_xid" to prevUserAuth.userToken.toString(),
        "xid" to newUserAuth.userToken.toString(),
        "type" to logoutType.name
    )

    // Sent in a separate scope, so logout does not wait for it.
    CoroutineScopeFactory.create().launch { UserRepository.sendLogoutComplete(logParams) }

    prevAccount?.type?.let { PrefStore.put(PrefKey.USER_PREV_ACCOUNT_TYPE, it.toString().uppercase()) }

    CartRepository.deleteLocalCarts()

    PointRepository.deleteLocalPointInfos()

    UserRepository.claimStatusSummary = null
    UserRepository.deliveryStatusSummary = null
    UserRepository.orderStatusSummary = null

    // Cleared before the final step, so the finish log below shows null.
    UserRepository.logoutJob = null

    // During app start the user is reloaded with device edit required; otherwise newUser receives
    // the logic name.
    if (appInitializing) UserRepository.reloadUser(editDeviceRequire = true)
    else UserRepository.newUser(Throwable(newUserReportLogicName))

    Logger.log("logout logoutJob finished logoutJob : ${UserRepository.logoutJob}")
}
