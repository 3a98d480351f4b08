/*
 * loginWithKakao turns the SDK's callback into a suspend call and refreshes KakaoAccountHelper's
 * cached user after a success. LoginHistory stores the last login type in PrefStore.
 */
package login

import android.app.Activity
import com.kakao.sdk.user.UserApiClient
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import kakao.KakaoAccountHelper
import report.ErrorReporter
import util.PrefStore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Logs in to Kakao on this device (the Kakao SDK's account login): true once Kakao hands over a
 * token, false when the user cancels or Kakao fails (the failure is reported under the logic
 * [throwable] names).
 */
suspend fun loginWithKakao(activity: Activity, throwable: Throwable): Boolean {
    // throwable only supplies the report's message.
    val loggedIn = suspendCoroutine { continuation ->
        UserApiClient.instance.loginWithKakaoAccount(activity) { token, error ->
            if (error != null) ErrorReporter.report(ErrorReporter.buildReport(throwable.message.orEmpty(), error))
            // Resumed on every callback, even with an error, so this never throws; whether a token
            // came decides the result.
            continuation.resume(token != null)
        }
    }
    // The Kakao user read from now on is the one just logged in.
    if (loggedIn) KakaoAccountHelper.getMe(force = true)
    return loggedIn
}

/** The account type the user last logged in with, which the login screen offers first next time. */
object LoginHistory {
    /** [type] is the account type's name ("hsmoa", "kakao"). */
    @JvmStatic
    fun saveLoginType(type: String) {
        // Stored upper-cased, so "kakao" is saved as KAKAO.
        PrefStore.put(PrefKey.USER_PREV_ACCOUNT_TYPE, type.uppercase())
    }
}
