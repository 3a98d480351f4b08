/*
 * Parses a hybrid command string into a name and a URL-decoded argument, then dispatches it in one
 * when. Most commands act on the activity at once: toasts, clipboard, back, setting a result and
 * finishing, other apps and the settings dialog. Alarm commands take two steps: alarmFlow parses
 * the product and picks a suspend action synchronously, and alarm runs that action in the
 * activity's coroutine scope. Answers are sent by loading a javascript: URL into the same web
 * view, so they reach whatever page is loaded when they run.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.webkit.WebView
import androidx.core.app.NotificationManagerCompat
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.showLayout.ShowLayerActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.BaseWebViewActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebViewURLKey
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApi
import com.zalredex.android.subapp.shoppingmoa.data.model.alarm.AlarmApiEvent
import com.zalredex.android.subapp.shoppingmoa.data.model.image.showImageLoadBottomSheet
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.NewTvshopProduct
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import com.zalredex.android.subapp.shoppingmoa.util.alarm.AlarmFlow
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import report.ErrorReporter
import toast.ProductToastNotifier

/**
 * The app's URL-scheme commands: a page navigates to `buzznihybrid:<command>[:<argument>]` (the
 * argument URL-encoded), and the same commands come through the in-app browser's "ZalredexHybrid"
 * interface. An answer goes back to the page's function `<command>Callback`, when it has one.
 *
 * The alarm commands carry the product as the API's items do (NewTvshopProduct JSON: `id`,
 * `alarm_action_id`, `pdid_push_id`, the airing's times ...): setAlarm:, removeAlarm:,
 * setReshuffleAlarmAction: and removeReshuffleAlarmAction: run the app's alarm flow (consent, time
 * picker, server, toast); setAlarmAction:, removeAlarmAction:, removeAlarmActionAll: and
 * removeTempReshuffleAlarmAction: (its argument the pdid `<shop>_<product_id>`) tell the app's
 * screens of an alarm the page changed itself. Each answers true/false to `<command>Callback`.
 */
object HybridCommands {

    /**
     * The command is what follows the scheme, still encoded.
     */
    fun run(activity: BaseActivity, webView: WebView, command: String) {
        // Only the first colon splits the command, so "<command>:a%3Ab:c" gives the argument
        // "a:b:c". With no colon the whole text is the name and the argument is "".
        val name = command.substringBefore(':')
        val argument = Uri.decode(command.substringAfter(':', ""))
        when (name) {
            key(WebViewURLKey.SEND_TOAST) -> ProductToastNotifier.show(activity, argument)
            key(WebViewURLKey.COPY_TO_CLIPBOARD) -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("text", argument))
                ProductToastNotifier.show(activity, R.string.webView_copy_clipboard)
            }
            // Goes back through the page history first and closes the screen only when no history
            // is left.
            key(WebViewURLKey.MOVE_BACK) -> if (webView.canGoBack()) webView.goBack() else activity.finish()
            key(WebViewURLKey.BACK_POPUP_1) -> @Suppress("DEPRECATION") activity.onBackPressed()
            // The layer's outcome returns under RequestCode.SHOW_LAYER; the layer's own close
            // command sets CLOSE_LAYER_SUCCESS.
            key(WebViewURLKey.SHOW_LAYER) -> activity.startActivityForResult(
                Intent(activity, ShowLayerActivity::class.java).putExtra("url", argument), RequestCode.SHOW_LAYER)
            key(WebViewURLKey.CLOSE_LAYER) -> {
                activity.setResult(ResultCode.CLOSE_LAYER_SUCCESS)
                activity.finish()
            }
            // The argument was decoded above and is encoded again so it is a valid query value,
            // e.g. "a&b" becomes "a%26b".
            key(WebViewURLKey.SEND_SMS) -> WebRoutes.openOtherApp(activity, "sms:?body=" + Uri.encode(argument))
            // Unlike sms, the decoded argument is appended to the mailto prefix as it is.
            key(WebViewURLKey.SEND_EMAIL) -> WebRoutes.openOtherApp(activity, WebViewURLKey.MAILTO + argument)
            // The page receives the literal true or false.
            key(WebViewURLKey.IS_NOTIFICATION_ENABLED) ->
                answer(webView, name, NotificationManagerCompat.from(activity).areNotificationsEnabled().toString())
            key(WebViewURLKey.SHOW_NOTIFICATION_SETTING_DIALOG) -> AlertDialogBuilder(activity)
                .setMessage(R.string.web_notification_setting_message)
                .setButtons(R.string.cancel, null, null, R.string.web_notification_setting_button, null) {
                    activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
                }
                .show()
            // Both consent toasts quote today's date, formatted yyyy.MM.dd.
            key(WebViewURLKey.SHOW_PUSH_AGREE_RESULT_TOAST) ->
                ProductToastNotifier.show(activity, activity.getString(R.string.web_push_agree_result, BirthDay.now().format("yyyy.MM.dd")))
            key(WebViewURLKey.SHOW_PUSH_DISAGREE_RESULT_TOAST) ->
                ProductToastNotifier.show(activity, activity.getString(R.string.web_push_disagree_result, BirthDay.now().format("yyyy.MM.dd")))
            // The verification text goes back unparsed to the screen that started this one; the
            // failure branch below does the same under its own result code.
            key(WebViewURLKey.VERIFY_NICE_RESULT) -> {
                activity.setResult(ResultCode.SELF_VERIFY_SUCCESS, Intent().putExtra("verify_result", argument))
                activity.finish()
            }
            key(WebViewURLKey.VERIFY_NICE_FAIL) -> {
                activity.setResult(ResultCode.SELF_VERIFY_FAIL, Intent().putExtra("verify_result", argument))
                activity.finish()
            }
            in alarmCommands -> alarm(activity, webView, name, argument)
            // The picked picture, cropped and uploaded, goes to uploadPhotoCallback (BaseWebViewActivity).
            key(WebViewURLKey.UPLOAD_PHOTO) -> (activity as? BaseWebViewActivity)?.run {
                // Assigning the callback replaces any earlier one. On a screen that is not a
                // BaseWebViewActivity, the command does nothing.
                fileCallback = BaseWebViewActivity.FileCallback { answer(webView, name, it) }
                showImageLoadBottomSheet(RequestCode.CROP_IMAGE_WEB_CAMERA, RequestCode.CROP_IMAGE_WEB_GALLERY)
            }
            else -> ErrorReporter.report(Exception("buzznihybrid: unknown command $name"))
        }
    }

    /**
     * Keys are written with the trailing colon that comes before the argument (setAlarm:);
     * stripping it gives the bare name that run compares.
     */
    private fun key(urlKey: String) = urlKey.removeSuffix(":")

    /**
     * Stripped in the same way, so the membership test in run matches parsed names.
     */
    private val alarmCommands = with(WebViewURLKey) {
        listOf(SET_ALARM, SET_ALARM_ACTION, REMOVE_ALARM, REMOVE_ALARM_ACTION, REMOVE_ALARM_ACTION_ALL,
            SET_RESHUFFLE_ALARM_ACTION, REMOVE_RESHUFFLE_ALARM_ACTION, REMOVE_RESHUFFLE_ALARM_ACTION_TEMP).map(::key)
    }

    /** Runs the alarm command [name]; an argument it cannot read is reported and answered false. */
    private fun alarm(activity: BaseActivity, webView: WebView, name: String, argument: String) {
        // Parsing and choosing the flow happen here, synchronously, so a bad argument is answered
        // false at once, before any coroutine starts.
        val flow = try {
            alarmFlow(activity, webView as? CustomWebView, name, argument)
        } catch (e: Exception) {
            ErrorReporter.report(Exception("buzznihybrid: $name with a malformed argument", e))
            return answer(webView, name, "false")
        }
        // The Boolean result is sent as true or false. If the flow throws, the handler keyed
        // WEB_ALARM receives the exception and the page gets no answer.
        activity.activityScope.launch(activity.exceptionHandler("WEB_ALARM")) { answer(webView, name, flow().toString()) }
    }

    /**
     * Returns the work instead of doing it, so every argument failure (no pdid, a parse error, a
     * missing alarm_action_id) throws here, inside alarm's try. The web view is null when it is
     * not a CustomWebView.
     */
    private fun alarmFlow(activity: BaseActivity, webView: CustomWebView?, name: String, argument: String): suspend () -> Boolean {
        // The two commands that need no product JSON are checked before any parsing.
        if (name == key(WebViewURLKey.REMOVE_ALARM_ACTION_ALL)) return published(AlarmApiEvent.AlarmRemoveAll)
        if (name == key(WebViewURLKey.REMOVE_RESHUFFLE_ALARM_ACTION_TEMP))
            // An empty argument, such as removeTempReshuffleAlarmAction: with nothing after the
            // colon, is rejected, so alarm reports it and answers false.
            return published(AlarmApiEvent.ReshuffleAlarmRemoveTemp(argument.ifEmpty { throw IllegalArgumentException("no pdid") }))
        val product = NewTvshopProduct.parseJson(argument)
        return when (name) {
            // Each branch yields a lambda: the outer braces are the branch, the inner ones the
            // suspend function. The alarm flow, with its consent and picker, starts only when
            // alarm invokes it.
            key(WebViewURLKey.SET_ALARM) -> { { AlarmFlow.setAlarm(activity, webView, product, FROM, Throwable("SET_LIVE_PRODUCT_ALARM")) } }
            key(WebViewURLKey.REMOVE_ALARM) -> { { AlarmFlow.removeAlarm(activity, webView, product, FROM, Throwable("REMOVE_LIVE_PRODUCT_ALARM")) } }
            key(WebViewURLKey.SET_RESHUFFLE_ALARM_ACTION) -> { { AlarmFlow.setReshuffleAlarm(activity, webView, product, FROM, Throwable("SET_RESHUFFLE_ALARM")) } }
            // This is the only flow call that takes no web view.
            key(WebViewURLKey.REMOVE_RESHUFFLE_ALARM_ACTION) -> { { AlarmFlow.removeReshuffleAlarm(activity, product, FROM, Throwable("REMOVE_RESHUFFLE_ALARM")) } }
            // This branch and the else branch (removeAlarmAction, the only alarm name left) only
            // publish an event about a change the page already made, and they need a non-null
            // alarm_action_id.
            key(WebViewURLKey.SET_ALARM_ACTION) -> published(AlarmApiEvent.AlarmSet(product.id, product.alarmActionId!!))
            else -> published(AlarmApiEvent.AlarmRemove(product.alarmActionId!!))
        }
    }

    /**
     * Publishing always answers true; if publishEvent throws, the coroutine's handler receives it
     * instead.
     */
    private fun published(event: AlarmApiEvent): suspend () -> Boolean = { AlarmApi.publishEvent(event); true }

    /**
     * Passed as the source to every AlarmFlow call.
     */
    private const val FROM = "webview"

    /** Hands [value] to the page's `<command>Callback`, if the page defines one. */
    private fun answer(webView: WebView, command: String, value: String) {
        // The existence check turns a missing callback into a no-op instead of a script error. The
        // value goes in unquoted as a JavaScript expression, so "true" arrives as a boolean.
        webView.loadUrl("javascript:(function(){!!window['${command}Callback'] && window.${command}Callback($value)})();")
    }
}
