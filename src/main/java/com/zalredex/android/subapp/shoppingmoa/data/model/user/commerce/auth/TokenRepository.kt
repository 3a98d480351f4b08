/*
 * Keeps the signed-in user's token record in preferences and renews the access and refresh tokens
 * before they lapse. Callers run checkAccessTokenExpired, which first runs
 * checkRefreshTokenExpired, then asks TokenApi for new tokens and writes the merged record back
 * through saveUserAuth. Every read goes through loadUserAuth to PrefStore, so the stored JSON is
 * the only shared state. Renewal starts once a token's expiry minus a lead time from
 * getTokenCheckTime has passed, and isTokenExpired turns API exceptions into cancelling the
 * caller's context plus a forced refresh or a logout.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import log.Analytics
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.user.LogoutType
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserToken
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserGrade
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.changeInfo
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenUserApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchGuestUserTokenException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.RefreshTokenExpiredException
import util.Logger
import common.PrefKeyType
import util.PrefStore
import coroutine.CoroutineScopeFactory
import com.zalredex.android.subapp.shoppingmoa.util.http.isTokenConflict
import com.zalredex.android.subapp.shoppingmoa.util.json.decodeFrom
import com.zalredex.android.subapp.shoppingmoa.util.json.toJsonObject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import report.ErrorReporter
import time.AlarmTime
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import time.days
import time.hours
import time.minutes
import time.seconds

object TokenRepository {
    private val TAG = javaClass.canonicalName
    private val ACCESS_TOKEN_EXPIRE_CHECK_TIME = minutes(10)  // 만료되기 10분 전에 AT 갱신
    private val REFRESH_TOKEN_EXPIRE_CHECK_TIME = days(30) // 만료되기 한 달 전에 RT 갱신
    /**
     * Fallback record, parsed once when the object is first used; loadUserAuth returns it whenever
     * nothing is stored or the stored JSON fails to decode.
     */
    private val emptyUser = """
        {
            "auth_level": 0,
            "status": "비회원",
            "user_token": "",
            "access_token": "example_token",
            "access_token_exp": 0,
            "refresh_token": "example_refresh_token",
            "refresh_token_exp": 0
        }
    """.toJsonObject().decodeFrom<UserAuth>()

    private fun getUserAuth(): UserAuth {
        return loadUserAuth()
    }

    /**
     * The refresh token is checked first, so the call below sends whatever refresh token is stored
     * after that step rather than the one in userAuth, which only supplies the old expiry for the
     * log. Every failure is caught here, including a null field hit by !!, and only the two
     * exception types mapped below lead to a logout.
     */
    @Synchronized private fun requestAccessToken(userAuth: UserAuth) {
        try {
            checkRefreshTokenExpired()
            TokenApi.refreshAccessToken(getUserAuth().refreshToken).apply {
                // Must run before getUserAuth on the next lines, so the log reports the new expiry
                // just saved.
                updateAccessToken(authLevel!!, accessToken!!, accessTokenExpireDate!!)
                val msg = "accessToken is expired (time : ${userAuth.accessTokenExp})"
                val description = "new accessToken (time : ${getUserAuth().accessTokenExp})"
                ErrorReporter.report("$TAG $msg $description")
                Logger.i("$msg $description")

                Analytics.main.flush()
            }
        } catch (ex: Throwable) {
            (when (ex) {
                is RefreshTokenExpiredException -> LogoutType.ExpiredRefreshToken
                is ForbiddenUserApiException -> LogoutType.UnActivatedUser
                else -> null
            })?.let {
                // Logout runs on a fresh scope, so this synchronized method returns without
                // waiting for it.
                CoroutineScopeFactory.create().launch {
                    UserRepository.logout(false, it, null)
                }
            }
        }
    }

    /**
     * Unlike requestAccessToken, this lets API failures propagate, so a caller such as
     * requestAccessToken decides whether to log out.
     */
    @Synchronized
    @Throws(HsmoaApiException::class)
    private fun requestRefreshToken(userAuth: UserAuth) {
        TokenApi.refreshRefreshToken(userAuth.refreshToken).apply {
            updateRefreshToken(refreshToken!!, refreshTokenExpireDate!!)
            val msg = "refreshToken is expired (time : ${userAuth.refreshTokenExp})"
            val description = "new refreshToken (time : ${getUserAuth().refreshTokenExp})"
            ErrorReporter.report("$TAG $msg $description")
            Logger.i("$msg $description")

            Analytics.main.flush()
        }
    }

    private fun updateAccessToken(
        userLevel: UserGrade,
        accessToken: ZalredexAccessToken,
        accessTokenExp: BirthDay
    ) {
        // changeInfo is applied to the record read from storage at this moment, so fields not
        // passed are kept as stored.
        saveUserAuth(getUserAuth().changeInfo(userLevel, accessToken, accessTokenExp))
    }

    private fun updateRefreshToken(
        refreshToken: ZalredexRefreshToken,
        refreshTokenExp: BirthDay
    ) {
        saveUserAuth(getUserAuth().changeInfo(newRefreshToken = refreshToken, newRefreshTokenExp = refreshTokenExp))
    }

    /**
     * Does nothing for an empty user token. With the default 10-minute lead, a token expiring at
     * 12:00 is renewed on any call from 11:50 on; isForce renews regardless of the time.
     */
    @Synchronized
    fun checkAccessTokenExpired(isForce: Boolean = false) {
        if(getUserAuth().userToken == UserToken.Empty) {
            return
        }

        // Snapshot whose expiry ends up in the log after the store is overwritten.
        val auth = getUserAuth().copy()
        if (isForce || auth.accessTokenExp < BirthDay.now()) {
            requestAccessToken(auth)
        } else {
            if ((auth.accessTokenExp - getTokenCheckTime(PrefKey.TIME_ACCESS_TOKEN)) <= BirthDay.now()) {
                requestAccessToken(auth)
            }
        }
    }

    /**
     * Same rule as the access check, with a default 30-day lead: a refresh token expiring on day
     * 40 is renewed on any call from day 10 on.
     */
    @Throws(HsmoaApiException::class)
    fun checkRefreshTokenExpired(isForce: Boolean = false) {
        if(getUserAuth().userToken == UserToken.Empty) {
            return
        }

        val auth = getUserAuth().copy()
        if (isForce || auth.refreshTokenExp < BirthDay.now()) {
            requestRefreshToken(auth)
        } else {
            if ((auth.refreshTokenExp - getTokenCheckTime(PrefKey.TIME_REFRESH_TOKEN)) <= BirthDay.now()) {
                requestRefreshToken(auth)
            }
        }
    }

    /**
     * A stored value is three dash-separated integers. Under the refresh key it reads as
     * days-hours-minutes, under any other key as hours-minutes-seconds, so "1-2-30" means 1 day 2
     * hours 30 minutes for the refresh token but 1 hour 2 minutes 30 seconds for the access token.
     * An absent or empty value gives the default.
     */
    fun getTokenCheckTime(key: PrefKeyType): AlarmTime {
        val pref = PrefStore
        var str = ""
        if(pref.contains(key)) {
            str = pref.get(key, "")
        }
        if(key == PrefKey.TIME_REFRESH_TOKEN) {
            return if(str.isEmpty()) {
                REFRESH_TOKEN_EXPIRE_CHECK_TIME
            } else {
                val times = str.split("-")
                days(times[0].toInt()) + hours(times[1].toInt()) + minutes(times[2].toInt())
            }
        } else {
            return if(str.isEmpty()) {
                ACCESS_TOKEN_EXPIRE_CHECK_TIME
            } else {
                val times = str.split("-")
                hours(times[0].toInt()) + minutes(times[1].toInt()) + seconds(times[2].toInt())
            }
        }
    }

    /**
     * Exceptions not listed here leave the context running and do nothing else.
     */
    fun isTokenExpired(context: CoroutineContext, throwable: Throwable) {
        when(throwable) {
            is NoSuchGuestUserTokenException -> {
                context.cancel()
                CoroutineScopeFactory.create().launch {
                    UserRepository.logout(false, LogoutType.UnActivatedUser, null)
                }
            }
            is ConflictException -> {
                // A ConflictException only logs the user out when isTokenConflict accepts it.
                if (isTokenConflict(throwable)) {
                    context.cancel()
                    CoroutineScopeFactory.create().launch {
                        UserRepository.logout(false, LogoutType.UnActivatedUser, null)
                    }
                }
            }
            is AccessTokenExpiredException -> {
                // Expired access token
                context.cancel()
                // An expired access token leads to a forced renewal instead of a logout; the
                // renewal's own error handling decides whether a logout follows.
                CoroutineScopeFactory.create().launch {
                    checkAccessTokenExpired(true)
                }
            }
            is ForbiddenUserApiException -> {
                context.cancel()
                CoroutineScopeFactory.create().launch {
                    UserRepository.logout(false, LogoutType.UnActivatedUser, null)
                }
            }
            is RefreshTokenExpiredException -> {
                context.cancel()
                CoroutineScopeFactory.create().launch {
                    UserRepository.logout(false, LogoutType.ExpiredRefreshToken, null)
                }
            }
        }
    }

    /**
     * Decodes from preferences on every call, with no cache, so each getUserAuth sees the latest
     * save.
     */
    fun loadUserAuth(): UserAuth {
        return try {
            val tokenInfo = PrefStore.get(PrefKey.KEY_TOKEN_INFO, "")
            if (tokenInfo.isEmpty()) {
                ErrorReporter.report("loadUserAuth() empty")
                emptyUser
            } else {
                tokenInfo.toJsonObject().also {
                    ErrorReporter.report("loadUserAuth() exist")
                }.decodeFrom<UserAuth>()
            }
        } catch (ex: Throwable) {
            ErrorReporter.report(ex)
            emptyUser
        }
    }

    /**
     * The stored record is read before it is overwritten; outside debug builds a different user
     * token is reported, and the new record is written in every case.
     */
    fun saveUserAuth(userAuth: UserAuth) {
        if(!AppContextProvider.isDebugBuild() && getUserAuth().userToken != userAuth.userToken) {
            ErrorReporter.report("$TAG userToken changed")
        }

        PrefStore.put(PrefKey.KEY_TOKEN_INFO, Json.encodeToString(UserAuth.serializer(), userAuth))
    }
}
