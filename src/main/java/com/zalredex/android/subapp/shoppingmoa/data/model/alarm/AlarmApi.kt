/*
 * AlarmApi sends alarm requests for tvshop products and keywords through the shared HTTP clients
 * and broadcasts the outcomes to subscribers. The default-service calls (keyword, set and remove)
 * run on the IO dispatcher between ErrorReporter.begin and end. They parse a JSON object and read
 * an integer from it without checking the status code. The commerce-service reshuffle calls
 * replace the User-Token header with the access token's Authorization header, accept only status
 * 202 and map other codes to typed exceptions. Each successful call except setKeyword and
 * setKeywordAlarm pushes an AlarmApiEvent into a shared subject.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.alarm

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import coroutine.withTracedContext
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.CartValidateException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import report.ErrorReporter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.getRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.parseJsonObject
import com.zalredex.android.subapp.shoppingmoa.util.http.toAuthorization
import okhttp3.internal.closeQuietly
import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder
import time.AlarmTime
object AlarmApi {

    /**
     * A PublishSubject is hot, so an event reaches only the observers subscribed at the moment
     * onNext runs; earlier events are not replayed to later subscribers.
     */
    private val _event: PublishSubject<AlarmApiEvent> = PublishSubject.create()

    /**
     * Observers receive every event on the Android main thread, even though the API methods
     * publish from the IO dispatcher.
     */
    @JvmStatic
    val event: Observable<AlarmApiEvent> = _event.observeOn(AndroidSchedulers.mainThread())

    /**
     * onNext runs synchronously on the caller's thread, and the observeOn in event then
     * reschedules delivery to the main thread.
     */
    @JvmStatic
    fun publishEvent(event: AlarmApiEvent) = _event.onNext(event)

    /**
     * Do not use publishEvent in this function.
     */
    @JvmStatic
    private suspend fun setKeyword(moaKeyword: String, parentError: Throwable?): Int {
        // Resolves a keyword name to the server's keyword id, read from the "keyword_id" field; if
        // that lookup yields null, the !! throws a NullPointerException.
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(parentError)

            val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(
                getRequest(
                    url = ApiUrls.getKeywordAlarmId.appendParams(
                        "name" to moaKeyword,
                        "service" to "tvshop"
                    )
                )
            )
            val responseData =
                response.parseJsonObject()
            // The body is closed only after the JSON has been parsed into responseData, because
            // the integer is read from that parsed copy.
            response.body?.closeQuietly()

            JsonConverter.asInt(responseData["keyword_id"]!!).also {
                ErrorReporter.end(parentError)
            }
        }
    }

    /**
     * This function doesn't check the status code.
     * If error occurs, this function will throw exception.
     */
    @JvmStatic
    suspend fun setKeywordAlarm(
        moaKeyword: String,
        alarmTime: AlarmTime,
        parentError: Throwable?
    ): Int =
        withContext(Dispatchers.IO) {
            ErrorReporter.begin(parentError)

            // The nested call gets null instead of parentError, so its begin and end are not tied
            // to this call's parent. Its withContext(Dispatchers.IO) is already on IO here and
            // does not switch threads again. For example, keyword id 17 and a 10-minute AlarmTime
            // give action_id=17 and status=10.
            val keywordId = setKeyword(moaKeyword, null)
            val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(
                getRequest(
                    url = ApiUrls.setKeywordAlarm.appendParams(
                        "action" to "keyword",
                        "action_id" to "$keywordId",
                        "status" to "${alarmTime.minutes}",
                        "service" to "tvshop"
                    )
                )
            )
            val responseData =
                response.parseJsonObject()
            response.body?.closeQuietly()

            val alarmId =
                JsonConverter.asInt(responseData["data"]!!)

            alarmId.also {
                ErrorReporter.end(parentError)
            }
        }

    /**
     * This function doesn't check the status code.
     * If error occurs, this function will throw exception.
     */
    @JvmStatic
    suspend fun setAlarm(
        productId: TvshopProductId,
        alarmTime: AlarmTime,
        parentError: Throwable?
    ): AlarmActionId {
        // The returned id comes from the "data" field and is wrapped in AlarmActionId. removeAlarm
        // later needs that id to delete the same alarm.
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(parentError)

            // action_id uses the string form of productId, and status carries the alarm lead time
            // in minutes.
            val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(
                getRequest(
                    url = ApiUrls.setLiveAlarm.appendParams(
                        "action" to "entity",
                        "action_id" to "$productId",
                        "status" to "${alarmTime.minutes}",
                        "service" to "tvshop",
                        "is_force" to "true"
                    )
                )
            )
            val responseData =
                response.parseJsonObject()
            response.body?.closeQuietly()

            val alarmId =
                JsonConverter.asInt(responseData["data"]!!)

            AlarmActionId(
                alarmId
            ).also {
                // The event pairs the product argument with the new action id, which lets
                // observers link the product to the alarm they may later remove.
                publishEvent(AlarmApiEvent.AlarmSet(productId, it))
                ErrorReporter.end(parentError)
            }
        }
    }

    /**
     * This function doesn't check the status code.
     * If error occurs, this function will throw exception.
     */
    @JvmStatic
    suspend fun removeAlarm(
        alarmActionId: AlarmActionId,
        parentError: Throwable?
    ): Int {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(parentError)

            // alarm_action_id is the string form of the given AlarmActionId.
            val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(
                getRequest(
                    url = ApiUrls.removeLiveAlarm.appendParams(
                        "alarm_action_id" to "$alarmActionId"
                    )
                )
            )
            val responseData =
                response.parseJsonObject()
            response.body?.closeQuietly()

            JsonConverter.asInt(responseData["data"]!!).also {
                // The event carries the id that was passed in, not the integer that the server
                // returned in "data".
                publishEvent(AlarmApiEvent.AlarmRemove(alarmActionId))
                ErrorReporter.end(parentError)
            }
        }
    }

    @JvmStatic
    suspend fun setReshuffleAlarm(
        accessToken: ZalredexAccessToken,
        productId: TvshopProductId,
        alarmTime: AlarmTime,
        parentError: Throwable?
    ): ReshuffleAlarmResponse {
        // withTracedContext takes the place of the manual ErrorReporter.begin and end calls used
        // by the default-service methods.
        return withTracedContext(Dispatchers.IO, parentError) {
            // The body asks for one push, because remaining_count is 1. It is sent remind_before
            // minutes ahead, and due_from_now is fixed at "6m". The built request is then copied
            // so User-Token can be removed and header() can set Authorization, replacing any
            // existing value.
            val request = buildRequest(
                method = HttpMethod.POST,
                url = ApiUrls.setPidPush,
                body = ParamBuilder()
                    .put("item_id", productId.asInt)
                    .put("remind_before", alarmTime.minutes)
                    .put("due_from_now", "6m")
                    .put("remaining_count", 1)
                    .build()
            ).newBuilder()
                .removeHeader("User-Token")
                .header("Authorization", accessToken.toAuthorization())
                .build()
            val response = ApiClientProvider.getClient(ServiceType.COMMERCE).execute(request)

            // Only 202 counts as success.
            when (response.code) {
                202 -> {}
                // Each listed code has its own exception type. Any other code, including 200 or
                // 204, falls to HsmoaApiException.
                401 -> throw AccessTokenExpiredException(response)
                409 -> throw CartValidateException(response)
                403 -> throw ForbiddenException(response)
                404 -> throw NotFoundException(response)
                else -> throw HsmoaApiException(response)
            }
            // The body is decoded only once the status is 202.
            val item = JsonConverter.decode(
                ReshuffleAlarmResponse.serializer(),
                response.bodyText()
            )
            response.body?.closeQuietly()

            // The event fields come from the decoded response (item.itemId and item.id), not from
            // the productId argument.
            publishEvent(
                AlarmApiEvent.ReshuffleAlarmSet(
                    productId = item.itemId,
                    pdidPushId = item.id
                )
            )

            // The whole decoded response is returned, so callers get the push id they need for
            // removeReshuffleAlarm.
            item
        }
    }

    @JvmStatic
    suspend fun removeReshuffleAlarm(
        accessToken: ZalredexAccessToken,
        pid: String,
        parentError: Throwable?
    ): String {
        return withTracedContext(Dispatchers.IO, parentError) {
            // removePidPush builds the URL from pid, and the DELETE request is sent without a
            // body.
            val request = buildRequest(
                method = HttpMethod.DELETE,
                url = ApiUrls.removePidPush(pid),
            ).newBuilder()
                .removeHeader("User-Token")
                .header("Authorization", accessToken.toAuthorization())
                .build()
            val response = ApiClientProvider.getClient(ServiceType.COMMERCE).execute(request)

            // Only 202 counts as success.
            when (response.code) {
                202 -> {}
                401 -> throw AccessTokenExpiredException(response)
                409 -> throw CartValidateException(response)
                403 -> throw ForbiddenException(response)
                404 -> throw NotFoundException(response)
                else -> throw HsmoaApiException(response)
            }
            // A 202 response is never decoded; its body is only closed.
            response.body?.closeQuietly()

            // The event and the return value both reuse the pid argument unchanged.
            publishEvent(AlarmApiEvent.ReshuffleAlarmRemove(pid))

            pid
        }
    }
}
