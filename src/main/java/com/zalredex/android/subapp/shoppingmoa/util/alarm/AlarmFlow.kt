/*
 * Runs the user-facing flows that add or cancel product, keyword and rerun alarms, each as a
 * suspend call that switches to the main thread and returns true only when the server call and
 * every follow-up step finish without throwing. Each flow checks or requests notification consent
 * before any server call, and the set flows then ask for an alarm time; a refusal at either step
 * returns false. The errorReport message acts as an id that brackets the work with
 * ErrorReporter.begin and end, and a new Throwable carrying that id goes to each AlarmApi call.
 * After the server call the flow shows a toast, sends stat parameters and, in most flows, runs a
 * JavaScript callback so a hosted page reflects the change.
 */
package com.zalredex.android.subapp.shoppingmoa.util.alarm

import time.minutes
import time.hours
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import time.AlarmTime
import androidx.core.os.bundleOf
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApi
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import consent.ConsentChecker
import consent.ConsentType
import report.ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ActivityLogger
import picker.AlarmTimePicker
import popup.PopupLauncher
import util.StatSender
import toast.ProductToastNotifier
import webview.WebViewHost

/**
 * 알람 설정/해제 플로우. 동의 확인, 알람 API 호출, 토스트, 통계 전송, WebView 갱신을 처리.
 */
object AlarmFlow {

    /**
     * Thrown when a product lacks the id needed to cancel; it subclasses the app's API exception,
     * and the callers' catch blocks handle it like any other failure: report, error toast and
     * false.
     */
    class AlarmSettingProgressException(message: String) : HsmoaApiException(message)

    /**
     * Cancels a product alarm by its alarmActionId; webView is only used when the activity is a
     * MainActivity that is not a WebViewHost.
     */
    @JvmStatic
    suspend fun removeAlarm(
        currentActivity: BaseActivity,
        webView: CustomWebView? = null,
        product: TvshopProduct,
        from: String,
        errorReport: Throwable,
    ): Boolean {
        /**
         * Consent prompts, toasts and WebView.loadUrl all touch the UI, so the whole flow runs on
         * the main dispatcher whatever the caller's context.
         */
        return withContext(Dispatchers.Main) {
            // A false result here returns before ErrorReporter.begin and ActivityLogger.start, so
            // nothing needs closing and the finally block is never entered.
            val consented = ConsentChecker.checkConsent(currentActivity)
            if (!consented) return@withContext false

            // The message must be non-null; this sits outside the try, so a null message throws
            // NullPointerException to the caller instead of returning false.
            val errorReportId = errorReport.message!!
            try {
                ErrorReporter.begin(errorReport)
                ActivityLogger.start(currentActivity)
                // A null alarmActionId ends the flow through the catch block before any server
                // call.
                val alarmActionId = product.alarmActionId
                    ?: throw AlarmSettingProgressException("\uc54c\ub78c\uc744 \uc124\uc815\ud558\ub294 \ub3c4\uc911\uc5d0\ub294 \uc54c\ub78c\uc744 \uc0ad\uc81c\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")
                // If this call throws, no success toast, stat or page reload happens.
                AlarmApi.removeAlarm(alarmActionId, Throwable(errorReportId))
                ProductToastNotifier.show(currentActivity, R.string.alarm_cancel_success)
                val site = product.shop?.rawName ?: ""
                val cate = product.category?.nameKorean ?: ""
                // Null shop or category become empty strings so every key is always present in the
                // stat request.
                val params = mutableMapOf(
                    "from" to from,
                    "sfrom" to currentActivity.screenName,
                    "entity_id" to "${product.id}",
                    "site" to site,
                    "price" to "${product.price}",
                    "cate" to cate,
                ).apply {
                    // Only the ad_id entry of the activity's extra stat parameters is copied; all
                    // other extra keys are dropped.
                    putAll(currentActivity.extraStatParams.filterKeys { it in setOf("ad_id") })
                }
                StatSender.send(url = StatUrls.removeAlarmEntity, params = params)
                // WebViewHost is tested first, so an activity that is both types reloads its own
                // webView and ignores the parameter; an activity of neither type gets no reload.
                when (currentActivity) {
                    is WebViewHost -> currentActivity.webView?.loadUrl("javascript:reload()")
                    is MainActivity -> webView?.loadUrl("javascript:reload()")
                }
                true
            } catch (throwable: Throwable) {
                // The failure is reported under the same id used for begin, and the user sees the
                // generic API error toast.
                ErrorReporter.report(ErrorReporter.buildReport(errorReportId, throwable))
                ProductToastNotifier.show(currentActivity, R.string.api_error)
                false
            } finally {
                // Runs after both success and failure, closing the report opened by begin and
                // stopping the logger started in the try.
                ErrorReporter.end(errorReportId)
                ActivityLogger.stop()
            }
        }
    }

    /**
     * Cancels a rerun alarm by the product's pdidPushId, sending the current access token; label
     * is not read, and no page callback runs afterwards.
     */
    @JvmStatic
    suspend fun removeReshuffleAlarm(
        currentActivity: BaseActivity,
        product: TvshopProduct,
        label: String,
        errorReport: Throwable,
    ): Boolean {
        return withContext(Dispatchers.Main) {
            // Consent refusal returns false before the report bracket opens.
            if (!ConsentChecker.checkConsent(currentActivity)) return@withContext false

            val errorReportId = errorReport.message!!

            try {
                ErrorReporter.begin(errorReport)
                val pdidPushId = product.pdidPushId
                // Both null and empty push ids are treated as missing and end in the catch block.
                if (pdidPushId.isNullOrEmpty()) {
                    throw AlarmSettingProgressException("\uc54c\ub78c\uc744 \uc124\uc815\ud558\ub294 \ub3c4\uc911\uc5d0\ub294 \uc54c\ub78c\uc744 \uc0ad\uc81c\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")
                }
                // The token is read from the repository at call time, so it reflects the user
                // currently signed in.
                val auth = userAuthOf().accessToken
                AlarmApi.removeReshuffleAlarm(auth, pdidPushId, Throwable(errorReportId))
                ProductToastNotifier.show(currentActivity, R.string.alarm_cancel_success)
                // The sale status is sent as its enum ordinal, so reordering that enum changes the
                // reported values.
                val params = mapOf("is_soldout" to product.saleStatus.ordinal.toString())
                StatSender.send(StatUrls.removeAlarmRerun, params)
                true
            } catch (throwable: Throwable) {
                ErrorReporter.report(ErrorReporter.buildReport(errorReportId, throwable))
                ProductToastNotifier.show(currentActivity, R.string.api_error)
                false
            } finally {
                ErrorReporter.end(errorReportId)
            }
        }
    }

    /**
     * Sets an alarm on a TV shopping product after consent and a time choice; from selects both
     * the analytics event and the kind of success toast.
     */
    @JvmStatic
    suspend fun setAlarm(
        currentActivity: BaseActivity,
        webView: CustomWebView? = null,
        product: TvshopProduct,
        from: String,
        errorReport: Throwable,
    ): Boolean {
        return withContext(Dispatchers.Main) {
            // Consent is requested rather than only checked; false stops the flow with no picker
            // shown.
            if (!ConsentChecker.requestConsent(
                    activity = currentActivity,
                    consentType = ConsentType.PRODUCT,
                    textRes = R.string.notification_agree_text_product,
                )
            ) return@withContext false
            // A null from the picker means the user chose no time, and the flow returns false
            // without any server call.
            val selectedTime = AlarmTimePicker.pickProductAlarmTime(currentActivity, product) ?: return@withContext false

            val analyticsParams = bundleOf(
                "inf" to selectedTime.minutes.toString(),
                "ent" to product.id.toString(),
            )
            // Only timeline and item log an analytics event; any other from value skips logging
            // but still sets the alarm.
            when (from) {
                "timeline" -> HsmoaApplication.analytics.logEvent("timeline_alarm_entity", analyticsParams)
                "item" -> HsmoaApplication.analytics.logEvent("detail_alarm_entity", analyticsParams)
            }

            // Read before the try, so a null message throws out of the function.
            val errorReportId = errorReport.message!!
            try {
                ErrorReporter.begin(errorReport)
                // The returned action id is later passed to the page callback so it can track the
                // new alarm.
                val alarmActionId = AlarmApi.setAlarm(product.id, selectedTime, Throwable(errorReportId))
                // The localized template receives the label from formatAlarmTime, so one of the
                // four listed durations gets its own label and any other time gets the default
                // label.
                val setSuccessText = String.format(
                    currentActivity.getString(R.string.alarm_set_success_tvshop),
                    formatAlarmTime(selectedTime)
                )
                // From the item screen the toast carries a button; every other source gets a plain
                // long toast.
                if (from == "item") {
                    ProductToastNotifier.showActionToast(
                        activity = currentActivity,
                        text = setSuccessText,
                        buttonText = currentActivity.getString(R.string.alarm_set_success_button),
                        onClick = {
                            currentActivity.activityScope.launch {
                                // Runs in the activity's own scope when the button is tapped,
                                // after this function has already returned, so the stat reflects
                                // the live status at tap time.
                                val statParams = mapOf(
                                    "live" to product.liveStatusByNow().ordinal.toString(),
                                    "is_soldout" to product.saleStatus.ordinal.toString(),
                                )
                                StatSender.send(StatUrls.alarmToastAlarmCenterClick, statParams)
                                PopupLauncher.launch(currentActivity, WebUrls.alarmCenter, "alarm_toast")
                            }
                        },
                        isLong = true,
                    )
                } else {
                    ProductToastNotifier.show(currentActivity, setSuccessText, isLong = true)
                }
                val site = product.shop?.rawName ?: ""
                val cate = product.category?.nameKorean ?: ""
                // Same stat shape as the cancel flow plus flag, the chosen time in minutes.
                val params = mutableMapOf(
                    "from" to from,
                    "sfrom" to currentActivity.screenName,
                    "flag" to selectedTime.minutes.toString(),
                    "entity_id" to "${product.id}",
                    "site" to site,
                    "price" to "${product.price}",
                    "cate" to cate,
                ).apply {
                    putAll(currentActivity.extraStatParams.filterKeys { it in setOf("ad_id") })
                }
                StatSender.send(url = StatUrls.setAlarmEntity, params = params)
                // The id is inserted unquoted, so the page receives it as a JavaScript literal.
                when (currentActivity) {
                    is WebViewHost -> currentActivity.webView?.loadUrl("javascript:setAlarmChanged(${alarmActionId})")
                    is MainActivity -> webView?.loadUrl("javascript:setAlarmChanged(${alarmActionId})")
                }
                true
            } catch (throwable: Throwable) {
                ErrorReporter.report(ErrorReporter.buildReport(errorReportId, throwable))
                ProductToastNotifier.show(currentActivity, R.string.api_error)
                false
            } finally {
                ErrorReporter.end(errorReportId)
            }
        }
    }

    /**
     * Sets an alarm on a search keyword; the keyword goes to analytics, the API and the stats
     * unchanged.
     */
    @JvmStatic
    suspend fun setKeywordAlarm(
        currentActivity: BaseActivity,
        webView: CustomWebView?,
        keyword: String,
        errorReport: Throwable,
    ): Boolean {
        return withContext(Dispatchers.Main) {
            ErrorReporter.begin(errorReport)
            if (!ConsentChecker.requestConsent(
                    activity = currentActivity,
                    consentType = ConsentType.PRODUCT,
                    textRes = R.string.notification_agree_text_keyword,
                )
            ) return@withContext false
            // Cancelling the picker returns false before any server call.
            val selectedTime = AlarmTimePicker.pickKeywordAlarmTime(currentActivity, keyword) ?: return@withContext false
            val analyticsParams = bundleOf(
                "inf" to selectedTime.minutes.toString(),
                "que" to keyword,
            )
            HsmoaApplication.analytics.logEvent("set_alarm_keyword", analyticsParams)

            val errorReportId = errorReport.message!!
            try {
                // The returned id is passed to the same page callback used for product alarms.
                val alarmId = AlarmApi.setKeywordAlarm(keyword, selectedTime, Throwable(errorReportId))
                ProductToastNotifier.show(currentActivity, R.string.alarm_set_success)
                val params = mapOf(
                    "flag" to selectedTime.minutes.toString(),
                    "query" to keyword,
                )
                StatSender.send(StatUrls.setAlarmKeyword, params)
                // Same host dispatch as the product flows: WebViewHost first, then MainActivity
                // with the passed webView.
                when (currentActivity) {
                    is WebViewHost -> currentActivity.webView?.loadUrl("javascript:setAlarmChanged(${alarmId})")
                    is MainActivity -> webView?.loadUrl("javascript:setAlarmChanged(${alarmId})")
                }
                true
            } catch (throwable: Throwable) {
                ErrorReporter.report(ErrorReporter.buildReport(errorReportId, throwable))
                ProductToastNotifier.show(currentActivity, R.string.api_error)
                false
            } finally {
                ErrorReporter.end(errorReportId)
            }
        }
    }

    /**
     * Sets a rerun alarm for a product, authenticated with the current access token, and always
     * shows the toast with the alarm-center button.
     */
    @JvmStatic
    suspend fun setReshuffleAlarm(
        currentActivity: BaseActivity,
        webView: CustomWebView? = null,
        product: TvshopProduct,
        label: String,
        errorReport: Throwable,
    ): Boolean {
        return withContext(Dispatchers.Main) {
            if (!ConsentChecker.requestConsent(
                    activity = currentActivity,
                    consentType = ConsentType.PRODUCT,
                    textRes = R.string.notification_agree_text,
                )
            ) return@withContext false
            // Null means no time was chosen; the flow ends with false and no report bracket.
            val selectedTime = AlarmTimePicker.pickReshuffleAlarmTime(currentActivity, product) ?: return@withContext false

            val errorReportId = errorReport.message!!

            try {
                ErrorReporter.begin(errorReport)
                val auth = userAuthOf().accessToken
                val response = AlarmApi.setReshuffleAlarm(auth, product.id, selectedTime, Throwable(errorReportId))
                val successMessage = currentActivity.getString(R.string.alarm_set_success_reshuffle)
                ProductToastNotifier.showActionToast(
                    activity = currentActivity,
                    text = successMessage,
                    buttonText = currentActivity.getString(R.string.alarm_set_success_button),
                    onClick = {
                        currentActivity.activityScope.launch {
                            val statParams = mapOf(
                                "live" to product.liveStatusByNow().ordinal.toString(),
                                "is_soldout" to product.saleStatus.ordinal.toString(),
                            )
                            StatSender.send(StatUrls.alarmToastAlarmCenterClick, statParams)
                            PopupLauncher.launch(currentActivity, WebUrls.alarmCenter, "alarm_toast")
                        }
                    },
                    isLong = true,
                )
                // A null shop makes the pdid start with the literal text null, because string
                // templates print null.
                val statParams = mapOf(
                    "pid" to "${product.shopProductId}",
                    "pdid" to "${product.shop?.rawName}_${product.shopProductId}",
                    "entity_id" to "${product.id.asInt}",
                    "live" to product.liveStatusByNow().ordinal.toString(),
                    "is_soldout" to product.saleStatus.ordinal.toString(),
                )
                StatSender.send(StatUrls.nativeSetAlarmRerun, statParams)
                // The response id is quoted as a JavaScript string while itemId is a bare literal;
                // for id abc and itemId 42 the page runs setReshuffleAlarmActionChanged("abc",
                // 42).
                val loadCommand = "javascript:setReshuffleAlarmActionChanged(\"${response.id}\", ${response.itemId})"
                when (currentActivity) {
                    is WebViewHost -> currentActivity.webView?.loadUrl(loadCommand)
                    is MainActivity -> webView?.loadUrl(loadCommand)
                }
                true
            } catch (throwable: Throwable) {
                ErrorReporter.report(ErrorReporter.buildReport(errorReportId, throwable))
                ProductToastNotifier.show(currentActivity, R.string.api_error)
                false
            } finally {
                ErrorReporter.end(errorReportId)
            }
        }
    }

    /**
     * Matches by equality against four fixed durations and returns a fixed label for each; any
     * other AlarmTime falls to the last branch.
     */
    fun formatAlarmTime(selectedTime: AlarmTime): String = when (selectedTime) {
        minutes(5) -> "5\ubd84\uc804"
        minutes(30) -> "30\ubd84\uc804"
        hours(1) -> "1\uc2dc\uac04\uc804"
        hours(24) -> "24\uc2dc\uac04\uc804"
        else -> "\uc2dc\uc791\uc2dc"
    }

    /**
     * Reads the repository each time rather than caching, so every call uses the latest stored
     * auth.
     */
    private fun userAuthOf(): UserAuth = UserRepository.userAuth
}
