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
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebViewURLKey
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import dialog.AlertDialogBuilder
import report.ErrorReporter
import toast.ProductToastNotifier

/**
 * The app's URL-scheme commands: a page navigates to `buzznihybrid:<command>[:<argument>]` (the
 * argument URL-encoded), and the same commands come through the in-app browser's "ZalredexHybrid"
 * interface. An answer goes back to the page's function `<command>Callback`, when it has one.
 */
object HybridCommands {

    fun run(activity: BaseActivity, webView: WebView, command: String) {
        val name = command.substringBefore(':')
        val argument = Uri.decode(command.substringAfter(':', ""))
        when (name) {
            key(WebViewURLKey.SEND_TOAST) -> ProductToastNotifier.show(activity, argument)
            key(WebViewURLKey.COPY_TO_CLIPBOARD) -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("text", argument))
                ProductToastNotifier.show(activity, R.string.webView_copy_clipboard)
            }
            key(WebViewURLKey.MOVE_BACK) -> if (webView.canGoBack()) webView.goBack() else activity.finish()
            key(WebViewURLKey.BACK_POPUP_1) -> @Suppress("DEPRECATION") activity.onBackPressed()
            key(WebViewURLKey.SHOW_LAYER) -> activity.startActivityForResult(
                Intent(activity, ShowLayerActivity::class.java).putExtra("url", argument), RequestCode.SHOW_LAYER)
            key(WebViewURLKey.CLOSE_LAYER) -> {
                activity.setResult(ResultCode.CLOSE_LAYER_SUCCESS)
                activity.finish()
            }
            key(WebViewURLKey.SEND_SMS) -> WebRoutes.openOtherApp(activity, "sms:?body=" + Uri.encode(argument))
            key(WebViewURLKey.SEND_EMAIL) -> WebRoutes.openOtherApp(activity, WebViewURLKey.MAILTO + argument)
            key(WebViewURLKey.IS_NOTIFICATION_ENABLED) ->
                answer(webView, name, NotificationManagerCompat.from(activity).areNotificationsEnabled().toString())
            key(WebViewURLKey.SHOW_NOTIFICATION_SETTING_DIALOG) -> AlertDialogBuilder(activity)
                .setMessage(R.string.web_notification_setting_message)
                .setButtons(R.string.cancel, null, null, R.string.web_notification_setting_button, null) {
                    activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
                }
                .show()
            key(WebViewURLKey.SHOW_PUSH_AGREE_RESULT_TOAST) ->
                ProductToastNotifier.show(activity, activity.getString(R.string.web_push_agree_result, BirthDay.now().format("yyyy.MM.dd")))
            key(WebViewURLKey.SHOW_PUSH_DISAGREE_RESULT_TOAST) ->
                ProductToastNotifier.show(activity, activity.getString(R.string.web_push_disagree_result, BirthDay.now().format("yyyy.MM.dd")))
            key(WebViewURLKey.VERIFY_NICE_RESULT) -> {
                activity.setResult(ResultCode.SELF_VERIFY_SUCCESS, Intent().putExtra("verify_result", argument))
                activity.finish()
            }
            key(WebViewURLKey.VERIFY_NICE_FAIL) -> {
                activity.setResult(ResultCode.SELF_VERIFY_FAIL, Intent().putExtra("verify_result", argument))
                activity.finish()
            }
            // The alarm commands (setAlarm: ... removeTempReshuffleAlarmAction:) and uploadPhoto: wait
            // for the alarm flow and the image picker (README).
            else -> ErrorReporter.report(Exception("buzznihybrid: unknown command $name"))
        }
    }

    private fun key(urlKey: String) = urlKey.removeSuffix(":")

    /** Hands [value] to the page's `<command>Callback`, if the page defines one. */
    private fun answer(webView: WebView, command: String, value: String) {
        webView.loadUrl("javascript:(function(){!!window['${command}Callback'] && window.${command}Callback($value)})();")
    }
}
