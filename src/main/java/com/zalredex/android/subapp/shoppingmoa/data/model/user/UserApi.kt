/*
 * Wraps the user, device and my-page endpoints as suspend functions that do their network work on
 * the IO dispatcher. Each function builds a request with apiRequest, sets its headers, runs it on
 * the client picked by ServiceType, turns chosen status codes into typed exceptions, then parses
 * the JSON body with JsonConverter and closes the body. Calls to the DEFAULT service identify the
 * user with a User-Token header. Calls to the COMMERCE service drop that header and send an
 * Authorization value built from a ZalredexAccessToken. The two builders make the PUT bodies: init
 * first fills content from UserRepository or Build values, then the caller's setup lambda
 * overwrites single keys, so the caller's values win.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import push.PushCode
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import report.ErrorReporter
import android.os.Build

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserDevice
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserSetting
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.ClaimStatusSummary
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.DeliveryStatusSummary
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.mypage.OrderStatusSummary
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.InternalServerErrorException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchGuestUserTokenException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchUserException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.PagingTokenConflictException

import coroutine.withTracedContext

import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.apiRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.authorizationValue
import com.zalredex.android.subapp.shoppingmoa.util.http.executeRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.toJsonObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import okhttp3.Response
import okhttp3.internal.closeQuietly

import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder

/**
 * Holds no state of its own; each call builds and sends its own request.
 */
object UserApi {

    /**
     * Thrown by getInfo when the server answers 403; the message includes the token's string form.
     */
    class DeletedUserException(response: Response, token: UserToken) : HsmoaApiException(response, "탈퇴된 회원입니다. (token = $token)")

    /**
     * Creates a user on the DEFAULT service and returns it decoded as OldUser; the User-Token
     * header is removed so the POST carries no existing user token.
     */
    internal suspend fun generateUser(): OldUser = withContext(Dispatchers.IO) {
        val req = apiRequest(HttpMethod.POST, ApiUrls.user)
            .newBuilder()
            .removeHeader("User-Token")
            .build()
        /**
         * Status is checked before the body is read: 404 gets its own message, and any other code
         * outside OkHttp's 200..299 success range gets the generic exception, so a 302 throws
         * while a 201 goes on to decoding.
         */
        val res = ApiClientProvider.getClient(ServiceType.DEFAULT).executeRequest(req).apply {
            when (code) {
                404 -> throw HsmoaApiException(this, "사용자 생성에 실패하였습니다.")
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        /**
         * toJsonObject reads the body before also closes it, so decoding works on JSON already in
         * memory.
         */
        JsonConverter.decode(OldUser.serializer(), res.toJsonObject()).also { res.body?.closeQuietly() }
    }

    /**
     * Fetches the user on the DEFAULT service using the User-Token header; 403 becomes
     * DeletedUserException and 404 becomes NoSuchUserException. The id of prevUser (null when none
     * is given) is sent to ErrorReporter before the request is made.
     */
    internal suspend fun getInfo(token: UserToken, prevUser: OldUser? = null): OldUser = withContext(Dispatchers.IO) {
        ErrorReporter.report("UserApi getInfo / prevUser.id : ${prevUser?.id}")
        val req = apiRequest(HttpMethod.GET, ApiUrls.user)
            .newBuilder()
            .addHeader("User-Token", token.toString())
            .build()
        val res = ApiClientProvider.getClient(ServiceType.DEFAULT).executeRequest(req).apply {
            when (code) {
                403 -> throw DeletedUserException(this, token)
                404 -> throw NoSuchUserException(this, token)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        // The new response fields are laid over the previously known user
        val json = prevUser?.let {
            // Map plus lets keys from the right side win, so a previous {"id":1,"name":"a"} plus a
            // response {"name":"b"} decodes as {"id":1,"name":"b"}.
            JsonObject(it.asJson + res.toJsonObject())
        } ?: res.toJsonObject()
        // Both paths above have already parsed the body, so it can be closed before the final
        // decode.
        res.body?.closeQuietly()
        JsonConverter.decode(OldUser.serializer(), json)
    }

    /**
     * Registers this device with the DEFAULT service and returns nothing; only a non-success
     * status throws, and there is no code-specific mapping.
     */
    internal suspend fun logDevice(token: UserToken, deviceId: String, fcmToken: String = "") {
        withContext(Dispatchers.IO) {
            val body = ParamBuilder()
                .put("device_id", deviceId)
                .put("os", "android")
                .put("os_version", Build.VERSION.RELEASE)
                .put("model", Build.MODEL)
                .apply { if (fcmToken.isNotEmpty()) put("push_code", fcmToken) }
                .build()
            val req = apiRequest(HttpMethod.PUT, ApiUrls.device, body = body)
                .newBuilder()
                .addHeader("User-Token", token.toString())
                .build()
            val res = ApiClientProvider.getClient(ServiceType.DEFAULT).executeRequest(req).apply {
                if (!isSuccessful) throw HsmoaApiException(this)
            }
            res.body?.closeQuietly()
        }
    }

    /**
     * Exchanges a guest User-Token for a UserAuth on the COMMERCE service; unlike the other
     * COMMERCE calls, it keeps the User-Token header and sends no Authorization header.
     */
    internal suspend fun guestLogin(token: UserToken) : UserAuth = withContext(Dispatchers.IO) {
        val req = apiRequest(HttpMethod.POST, ApiUrls.guestLogin)
            .newBuilder()
            .addHeader("User-Token", token.toString())
            .build()
        // 404 means the server has no guest for this token, 409 means a conflict, and 500 means a
        // server error; any other failure stays generic.
        val res = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(req).apply {
            when (code) {
                404 -> throw NoSuchGuestUserTokenException(this)
                409 -> throw ConflictException(this)
                500 -> throw InternalServerErrorException(this)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        val json = res.toJsonObject()
        res.body?.closeQuietly()
        JsonConverter.decode(UserAuth.serializer(), json)
    }

    /**
     * Reads the user's settings; trace is passed with the IO dispatcher to withTracedContext. 400
     * becomes BadRequestException, and 401 becomes AccessTokenExpiredException so callers can tell
     * an expired token apart.
     */
    internal suspend fun getInfoV2(token: ZalredexAccessToken, trace: Throwable? = null): UserSetting = withTracedContext(Dispatchers.IO, trace) {
        val req = apiRequest(HttpMethod.GET, ApiUrls.userV2)
            .newBuilder()
            .removeHeader("User-Token")
            .addHeader("Authorization", authorizationValue(token))
            .build()
        val res = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(req).apply {
            when (code) {
                400 -> throw BadRequestException(this)
                401 -> throw AccessTokenExpiredException(this)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        val json = res.toJsonObject()
        res.body?.closeQuietly()
        JsonConverter.decode(UserSetting.serializer(), json)
    }

    /**
     * Order matters: init seeds every known setting, then setup overwrites only what the caller
     * changes, so the PUT carries the full set. With a stored sleep start of 22 and setup calling
     * setAlarmSleepStartHour(23), the body sends 23 and the other four fields unchanged.
     */
    internal suspend fun editInfo(token: ZalredexAccessToken, setup: UserBuilder.() -> Unit): UserSetting = withContext(Dispatchers.IO) {
        val content = UserBuilder()
            .apply { init() }
            .apply { setup() }
            .content
        // The collected map is written as a JSON string and made into the request body with
        // jsonBody.
        val body = JsonObject(JsonObject(content))
            .toString()
            .jsonBody()
        val req = apiRequest(HttpMethod.PUT, ApiUrls.userV2, body = body)
            .newBuilder()
            .removeHeader("User-Token")
            .addHeader("Authorization", authorizationValue(token))
            .build()
        val res = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(req).apply {
            when (code) {
                400 -> throw BadRequestException(this)
                401 -> throw AccessTokenExpiredException(this)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        JsonConverter.decode(UserSetting.serializer(), res.toJsonObject()).also { res.body?.closeQuietly() }
    }

    /**
     * Reads the device record stored for the access token; 401 means the token has expired, and
     * 404 becomes NotFoundException.
     */
    internal suspend fun getDevice(token: ZalredexAccessToken, trace: Throwable? = null): UserDevice = withTracedContext(Dispatchers.IO, trace) {
        val req = apiRequest(HttpMethod.GET, ApiUrls.deviceV2)
            .newBuilder()
            .removeHeader("User-Token")
            .addHeader("Authorization", authorizationValue(token))
            .build()
        val res = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(req).apply {
            when (code) {
                401 -> throw AccessTokenExpiredException(this)
                404 -> throw NotFoundException(this)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        JsonConverter.decode(UserDevice.serializer(), res.toJsonObject()).also { res.body?.closeQuietly() }
    }

    /**
     * Same seeding then override flow as editInfo: init fills the OS, model, app version and
     * stored device fields, then setup replaces single keys before the PUT to the device endpoint.
     */
    internal suspend fun editDevice(token: ZalredexAccessToken, setup: UserDeviceBuilder.() -> Unit): UserDevice = withContext(Dispatchers.IO) {
        val content = UserDeviceBuilder()
            .apply { init() }
            .apply { setup() }
            .content
        val body = JsonObject(JsonObject(content))
            .toString()
            .jsonBody()
        val req = apiRequest(HttpMethod.PUT, ApiUrls.deviceV2, body = body)
            .newBuilder()
            .removeHeader("User-Token")
            .addHeader("Authorization", authorizationValue(token))
            .build()
        val res = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(req).apply {
            when (code) {
                400 -> throw BadRequestException(this)
                401 -> throw AccessTokenExpiredException(this)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        JsonConverter.decode(UserDevice.serializer(), res.toJsonObject()).also { res.body?.closeQuietly() }
    }

    /**
     * Fetches claim summaries three at a time ("size" is fixed at 3); 409 becomes
     * PagingTokenConflictException for a paging token the server rejects.
     */
    internal suspend fun getStatusSummaryClaim(token: ZalredexAccessToken, lastId: Int? = null, lastToken: String? = null, trace: Throwable? = null): ClaimStatusSummary = withTracedContext(Dispatchers.IO, trace) {
        val queryUrl = ApiUrls.myPageStatusSummaryClaim.appendParams(mapOf("size" to "3"))
        // Paging parameters are only sent when both are known
        val pagingQueryUrl = if (lastId != null && lastToken != null) {
            // With lastId 42 and lastToken "t", the URL gains last_id=42 and last_token=t; if only
            // one of them is given, neither is sent and the first page is requested.
            queryUrl.appendParams(mapOf("last_id" to lastId.toString(), "last_token" to lastToken))
        } else queryUrl
        val req = apiRequest(HttpMethod.GET, pagingQueryUrl)
            .newBuilder()
            .removeHeader("User-Token")
            .addHeader("Authorization", authorizationValue(token))
            .build()
        val res = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(req).apply {
            when(code) {
                401 -> throw AccessTokenExpiredException(this)
                409 -> throw PagingTokenConflictException(this)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        JsonConverter.decode(ClaimStatusSummary.serializer(), res.toJsonObject()).also { res.body?.closeQuietly() }
    }

    /**
     * Same paging rules and error mapping as getStatusSummaryClaim, but for delivery summaries.
     */
    internal suspend fun getStatusSummaryDelivery(token: ZalredexAccessToken, lastId: Int? = null, lastToken: String? = null, trace: Throwable? = null): DeliveryStatusSummary = withTracedContext(Dispatchers.IO, trace) {
        val queryUrl = ApiUrls.myPageStatusSummaryDelivery.appendParams(mapOf("size" to "3"))
        // Paging parameters are only sent when both are known
        val pagingQueryUrl = if (lastId != null && lastToken != null) {
            queryUrl.appendParams(mapOf("last_id" to lastId.toString(), "last_token" to lastToken))
        } else queryUrl
        val req = apiRequest(HttpMethod.GET, pagingQueryUrl)
            .newBuilder()
            .removeHeader("User-Token")
            .addHeader("Authorization", authorizationValue(token))
            .build()
        val res = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(req).apply {
            when(code) {
                401 -> throw AccessTokenExpiredException(this)
                409 -> throw PagingTokenConflictException(this)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        JsonConverter.decode(DeliveryStatusSummary.serializer(), res.toJsonObject()).also { res.body?.closeQuietly() }
    }

    /**
     * Order summaries take no paging parameters, and only 401 has its own exception.
     */
    internal suspend fun getStatusSummaryOrder(token: ZalredexAccessToken, trace: Throwable? = null): OrderStatusSummary = withTracedContext(Dispatchers.IO, trace) {
        val req = apiRequest(HttpMethod.GET, ApiUrls.myPageStatusSummaryOrder)
            .newBuilder()
            .removeHeader("User-Token")
            .addHeader("Authorization", authorizationValue(token))
            .build()
        val res = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(req).apply {
            when(code) {
                401 -> throw AccessTokenExpiredException(this)
                else -> if (!isSuccessful) throw HsmoaApiException(this)
            }
        }
        JsonConverter.decode(OrderStatusSummary.serializer(), res.toJsonObject()).also { res.body?.closeQuietly() }
    }

    /** Collects the JSON fields of a user setting update, starting from the current setting. */
    class UserBuilder {
        /**
         * JSON field names mapped to values; a later write to the same key replaces the earlier
         * one, which is how setters override init.
         */
        internal val content: MutableMap<String, JsonElement> = mutableMapOf()

        /**
         * When UserRepository has no setting yet, nothing is seeded and only the keys the setters
         * write are sent. Returns the same map instance that content refers to.
         */
        internal fun init(): Map<String, JsonElement> {
            UserRepository.userSetting.value?.run {
                // The sound is stored under its rawName, matching what setAlarmSound writes.
                content["servicepush_sound"] = JsonPrimitive(alarmSound.rawName)
                content["servicepush_subscribe"] = JsonPrimitive(isAlarmPushAllowed)
                content["servicepush_sleep_start"] = JsonPrimitive(alarmSleepStartHour)
                content["servicepush_sleep_end"] = JsonPrimitive(alarmSleepEndHour)
                content["opspush_subscribe"] = JsonPrimitive(isEventPushAllowed)
            }
            return content
        }

        /**
         * Overwrites the seeded servicepush_subscribe value.
         */
        fun setAlarmPushAllowed(allowed: Boolean) {
            content["servicepush_subscribe"] = JsonPrimitive(allowed)
        }

        /**
         * Writes the hour as given; no range is checked here.
         */
        fun setAlarmSleepStartHour(hour: Int) {
            content["servicepush_sleep_start"] = JsonPrimitive(hour)
        }

        /**
         * Like the start hour, the value is written without a range check.
         */
        fun setAlarmSleepEndHour(hour: Int) {
            content["servicepush_sleep_end"] = JsonPrimitive(hour)
        }

        fun setAlarmSound(alarmSound: AlarmSound) {
            content["servicepush_sound"] = JsonPrimitive(alarmSound.rawName)
        }

        /**
         * Writes opspush_subscribe, the event-push switch seeded in init.
         */
        fun setEventPushAllowed(allowed: Boolean) {
            content["opspush_subscribe"] = JsonPrimitive(allowed)
        }
    }

    /** Collects the JSON fields of a device update, starting from this device and the stored one. */
    class UserDeviceBuilder {
        /**
         * Same key-replacement rule as UserBuilder.content.
         */
        internal val content: MutableMap<String, JsonElement> = mutableMapOf()

        /**
         * The OS, OS version, model and app version always come from the running device. The
         * device_id and push_code keys come from the stored device only when UserRepository has
         * one; otherwise they are absent unless setup sets them.
         */
        internal fun init(): Map<String, JsonElement> {
            content.putAll(
                mapOf(
                    "os" to JsonPrimitive("android"),
                    "os_version" to JsonPrimitive(Build.VERSION.RELEASE),
                    "model" to JsonPrimitive(Build.MODEL),
                    "app_version" to JsonPrimitive(AppContextProvider.versionName),
                )
            )
            UserRepository.userDevice.value?.run {
                content["device_id"] = JsonPrimitive(id)
                content["push_code"] = JsonPrimitive(pushCode)
            }
            return content
        }

        fun setOs(os: String) {
            content["os"] = JsonPrimitive(os)
        }

        fun setOsVersion(osVersion: String) {
            content["os_version"] = JsonPrimitive(osVersion)
        }

        fun setModel(model: String) {
            content["model"] = JsonPrimitive(model)
        }

        fun setAppVersion(appVersion: String) {
            content["app_version"] = JsonPrimitive(appVersion)
        }

        fun setDeviceId(deviceId: String) {
            content["device_id"] = JsonPrimitive(deviceId)
        }

        /**
         * The FCM token goes under push_code, the same key that init fills from the stored device.
         */
        fun setFcmToken(fcmToken: String) {
            content["push_code"] = JsonPrimitive(fcmToken)
        }

        /** This device's id, and the push token when there is one. */
        fun setPushCode(pushCode: PushCode) {
            // The id from UserRepository.deviceId replaces the one seeded from the stored device.
            // When the token is null, push_code keeps whatever init put there, so no token is
            // written at all.
            setDeviceId(UserRepository.deviceId)
            pushCode.token?.let { setFcmToken(it) }
        }
    }
}
