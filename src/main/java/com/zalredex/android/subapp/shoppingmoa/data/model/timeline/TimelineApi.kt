/*
 * Fetches TV-shopping timeline, live and recommendation data over HTTP and turns the JSON into
 * RxJava streams of timeline items. Each public fetch builds a request URL, runs the call inside
 * launch on the scope returned by create, and pushes results or errors into the Rx emitter.
 * fetchTimelineData emits a limit marker first, then the before-live groups, the live block and
 * the after-live groups, in that order, so the subscriber receives items in display order.
 * Malformed fragments are reported through ErrorReporter as HsmoaApiException and skipped rather
 * than ending the stream. isFirstCall is shared object state that reset() re-arms.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.ProductRecommend
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.NewTvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.OldTvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopRecommendProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineContentsItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineDateItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLimitItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveHeaderItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineRollingBannerItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineShortCutItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineTimeItem
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository

import java.util.concurrent.TimeUnit

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import report.ErrorReporter
import coroutine.create
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.newRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.getRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.executeRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyJson

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers

import okhttp3.internal.closeQuietly

import kotlinx.serialization.json.jsonArray

object TimelineApi {
    /**
     * Sent as contents_refresh; true only for the first timeline fetch after start-up or after
     * reset(), then cleared by fetchTimelineData.
     */
    private var isFirstCall = true

    @JvmStatic
    fun fetchRecommendProducts(entityId: Int, throwable: Throwable?): Observable<TvshopRecommendProduct> {
        // The incoming throwable is reported at call time, before anyone subscribes; its message
        // also names the coroutine scope below.
        ErrorReporter.report(throwable)
        return Observable.create { emitter ->
            create(name = throwable?.message ?: "").launch {
                // Asks for 20 recommendations for the entity, tagged with the current
                // recommendation A/B group.
                val url = TextChecker.buildUrlWithParams(
                        ApiUrls.getRecoProductList,
                        "entity_id" to entityId.toString(),
                        "num" to 20.toString(),
                        "abtest" to ProductRecommend.entityRecoGroup
                )

                try {
                    val response = ApiClientProvider.client(ServiceType.DEFAULT).executeRequest(getRequest(url))
                    val json = response.bodyJson()
                    // The JSON is already parsed into json, so the body can be closed before the
                    // items are built.
                    response.body?.closeQuietly()

                    emitter.onNext(TvshopRecommendProduct().apply {
                        // A missing, null or empty reco_name falls back to the app's default
                        // recommendation title string.
                        recoName = json["reco_name"]?.let { JsonConverter.getStringOrNull(it) }
                                ?.takeIf { it.isNotEmpty() }
                                ?: AppContextProvider.context.getString(R.string.timeline_product_recommend_text)

                        // If data is absent, !! throws; the catch below hands that to the
                        // subscriber as an error instead of emitting a partial result.
                        list.addAll(json["data"]!!.jsonArray.map {
                            OldTvshopProduct.parseJson(it.toString())
                        })
                    })
                    emitter.onComplete()
                } catch (e: Exception) {
                    // tryOnError does not route the error to RxJava's global handler when the
                    // subscriber has already disposed.
                    emitter.tryOnError(e)
                }
            }
        }
    }

    @JvmStatic
    fun fetchLiveItem(throwable: Throwable?): Single<TimelineLiveItem> {
        ErrorReporter.report(throwable)
        return Single.create<TimelineLiveItem> { emitter ->
            create(name = throwable?.message ?: "").launch {
                // Version 11 matches the timeline request, which parses the same live list format.
                val requestUrl = ApiUrls.tvshopProductLive.appendParams(mapOf("version" to "11"))
                // The user token is sent in a USERID header; toString() turns a null token into
                // the text null.
                val request = newRequest(HttpMethod.GET, requestUrl)
                    .newBuilder()
                    .header("USERID", UserRepository.userToken.toString())
                    .build()
                val client = ApiClientProvider.client(ServiceType.DEFAULT)
                try {
                    val response = client.executeRequest(request)
                    // Only the top-level list array is read; a missing list throws JSONException,
                    // which the catch passes to the subscriber.
                    val liveRoot = JSONObject(response.bodyText().toString())
                    response.body?.closeQuietly()

                    val list = liveRoot.getJSONArray("list")
                    val liveData = TimelineLiveItem.fromJson(list, true)
                    emitter.onSuccess(liveData)
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * order picks the scroll direction (negative up, positive down, zero center); date and time
     * are used only when both are non-null; the whole stream fails if it takes more than 10
     * seconds, and results are delivered on the main thread.
     */
    fun fetchTimelineData(
        date: String?, time: String?, order: Int,
        betaType: Int?, genre2: String?, cate1: String?,
        throwable: Throwable?
    ): Observable<TimelineItem> {
        return Observable.create<TimelineItem> { emitter ->
            create(name = throwable?.message ?: "").launch {
                ErrorReporter.report(throwable)
                // The max_before and max_after window sizes come from TimelineRepository at
                // request time.
                val params = mutableMapOf(
                    "version" to "11",
                    "contents_refresh" to isFirstCall.toString(),
                    "max_before" to TimelineRepository.timelineMaxBefore.toString(),
                    "max_after" to TimelineRepository.timelineMaxAfter.toString(),
                    "direction" to getDirection(order),
                    "abtest" to ProductRecommend.autoContentsRecoGroup
                )
                // Cleared right after being read, so only the first request carries
                // contents_refresh=true.
                isFirstCall = false
                // base_time is the plain concatenation of date and time, with no separator.
                if (date != null && time != null) params["base_time"] = date + time
                if (genre2 != null) params["shop"] = genre2
                if (cate1 != null) params["category1"] = cate1

                val url = ApiUrls.timeline.appendParams(params)
                val client = ApiClientProvider.client(ServiceType.DEFAULT)
                val request = newRequest(HttpMethod.GET, url)
                    .newBuilder()
                    .header("USERID", UserRepository.userToken.toString())
                    .build()
                val response = client.executeRequest(request)
                val contentsJson = JSONObject(response.bodyJson().toString())
                response.body?.closeQuietly()

                // is_continues 는 비트 플래그 (-1 이면 제공할 수 없는 날짜)
                val isContinues = contentsJson.getInt("is_continues")
                // -1 means the API cannot serve this date; the thrown exception leaves the stream
                // without emitting any items.
                if (isContinues == -1) throw Exception("편성표 API에서 제공할 수 없는 날짜\nurl: $url")

                // Bit 2 means more data exists before, bit 1 after; for example 3 sets both,
                // giving TimelineLimitItem(false, false), while 2 gives TimelineLimitItem(false,
                // true).
                val continuesBefore = (isContinues and 2) > 0
                val continuesAfter = (isContinues and 1) > 0
                emitter.onNext(TimelineLimitItem(!continuesBefore, !continuesAfter))
                // The emit order matters because the subscriber receives items exactly in this
                // sequence.
                parseNonLive(emitter, contentsJson.optJSONArray("before_live"), true)
                parseLive(emitter, contentsJson.optJSONArray("live"))
                parseNonLive(emitter, contentsJson.optJSONArray("after_live"), false)
                emitter.onComplete()
            }
        }.timeout(10L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
    }

    // 생방송 데이터 파싱
    @Throws(InterruptedException::class)
    private fun parseLive(emitter: ObservableEmitter<TimelineItem>, liveArray: JSONArray?) {
        // Parsing stops once the subscriber has disposed; the InterruptedException leaves this
        // call and fetchTimelineData.
        if (emitter.isDisposed) throw InterruptedException()
        if (liveArray == null || liveArray.length() == 0) return

        // Only the first object of the live array is used.
        val liveData = liveArray.optJSONObject(0)
        // 생방송 구좌 파싱
        if (liveData == null) {
            ErrorReporter.report(
                HsmoaApiException("생방송 데이터가 잘못되었습니다.", liveArray.toString())
            )
            return
        }

        try {
            val list = liveData.getJSONArray("data")
            val liveDataList = TimelineLiveItem.fromJson(list, true)
            // The banner, shortcut and header are emitted only when the live data parsed, so a bad
            // live block adds none of them.
            emitter.onNext(TimelineRollingBannerItem)
            emitter.onNext(TimelineShortCutItem)
            emitter.onNext(TimelineLiveHeaderItem())
            emitter.onNext(liveDataList)
        } catch (e: JSONException) {
            ErrorReporter.report(
                HsmoaApiException("생방송 데이터가 잘못되었습니다.", liveData.toString(), e)
            )
        }

        // 마지막 data 가 contents 타입이면 컨텐츠 구좌 파싱
        try {
            // Runs independently of the first try, so a contents slot can still be emitted even if
            // the live list failed to parse.
            val list = liveData.getJSONArray("data")
            // Only the last element is checked; an empty data array makes getJSONObject throw, and
            // that is reported.
            val editLiveData = list.getJSONObject(list.length() - 1)
            if (editLiveData.optString("type", "") == "contents") {
                val contentsItem = TimelineContentsItem.fromJson(editLiveData)
                contentsItem?.let { emitter.onNext(it) }
            }
        } catch (e: JSONException) {
            ErrorReporter.report(
                HsmoaApiException("생방송 데이터가 잘못되었습니다.", liveData.toString(), e)
            )
        }
    }

    @Throws(InterruptedException::class)
    private fun parseNonLive(emitter: ObservableEmitter<TimelineItem>, rootArray: JSONArray?, isBeforeLive: Boolean) {
        // The disposal check runs once per before-live or after-live group, not once per element.
        if (emitter.isDisposed) throw InterruptedException()
        rootArray ?: return
        for (i in 0 until rootArray.length()) {
            val obj = rootArray.optJSONObject(i)
            if (obj == null) {
                ErrorReporter.report(
                    HsmoaApiException("rootArray 중, ${i}번째 데이터가 잘못되었습니다.", rootArray.toString())
                )
                continue
            }
            var timeStr = obj.optString("time")
            if (timeStr == null) {
                ErrorReporter.report(
                    HsmoaApiException("time이 누락되었습니다.", obj.toString())
                )
            }

            // Gson fills the date fields from the same object, and setDateTimeText derives the
            // text from timeStr.
            val timelineDateItem = AppContextProvider.gson.fromJson(obj.toString(), TimelineDateItem::class.java)
            timelineDateItem.setDateTimeText(timeStr)
            val month = timelineDateItem.month
            val day = timelineDateItem.day
            val weekdayEng = timelineDateItem.weekdayEng
            val weekdayKor = timelineDateItem.weekdayKor
            // A date row is emitted only when month, day and both weekday names resolved and
            // timeStr holds at least 8 characters, whose first 8 become dateStr.
            if (month != 0 && day != 0
                && weekdayEng != null && weekdayKor != null
                && timeStr != null && timeStr.length >= 8) {
                timelineDateItem.dateStr = timeStr.substring(0, 8)
                emitter.onNext(timelineDateItem)
            }

            // A time row is emitted only for groups that carry a data key.
            if (obj.has("data") && timeStr != null) {
                if (!isBeforeLive) {
                    // After live, the first 10 characters are kept and the minute field is set to
                    // 59, so a 12-character yyyyMMddHHmm value points to the last minute of its
                    // hour.
                    timeStr = timeStr.substring(0, 10) + "59"
                }
                // The second argument marks the slot as past: equal-width digit strings in this
                // format compare in time order as plain strings.
                emitter.onNext(TimelineTimeItem(timeStr, timeStr <= BirthDay.now().format("yyyyMMddHHmm")))
            }
            // Each group's product and contents entries follow its date and time rows.
            val dataArray = obj.optJSONArray("data")
            if (dataArray != null) {
                confirmAndEmitNoneLiveItem(emitter, dataArray)
            }
        }
    }

    private fun confirmAndEmitNoneLiveItem(emitter: ObservableEmitter<TimelineItem>, dataArray: JSONArray) {
        // One bad entry is reported and skipped without ending the loop.
        for (i in 0 until dataArray.length()) {
            val obj = dataArray.optJSONObject(i)
            if (obj == null) {
                ErrorReporter.report(
                    HsmoaApiException("data 중, ${i}번째 데이터가 잘못되었습니다.", dataArray.toString())
                )
                continue
            }
            var dataItem: TimelineItem? = null
            try {
                // A missing type throws JSONException and is reported; any type other than item or
                // contents leaves dataItem null, so nothing is emitted.
                val type = obj.getString("type")
                if (type == "item") {
                    dataItem = TimelineProductItem(NewTvshopProduct.parseJson(obj.toString()))
                } else if (type == "contents") {
                    // fromJson may return null, and a null result is silently not emitted.
                    dataItem = TimelineContentsItem.fromJson(obj)
                }
            } catch (e: JSONException) {
                ErrorReporter.report(
                    HsmoaApiException("편성표 데이터에 문제 있음", obj.toString(), e)
                )
            }
            dataItem?.let {
                emitter.onNext(it)
            }
        }
    }

    fun reset() {
        // Makes the next fetchTimelineData send contents_refresh=true again.
        isFirstCall = true
    }

    /**
     * Maps the sign of order to the API direction, for example -3 to up, 2 to down and 0 to
     * center.
     */
    private fun getDirection(paramDirection: Int): String {
        return when {
            paramDirection < 0 -> "up"
            paramDirection > 0 -> "down"
            else -> "center"
        }
    }
}
