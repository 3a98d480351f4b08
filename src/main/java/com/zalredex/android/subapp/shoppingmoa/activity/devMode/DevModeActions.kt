/*
 * Holds the developer menu's handlers as small classes: RxJava consumers, a Play services success
 * listener, suspend functions and an Observable transformer, which the menu plugs in. Screen rows
 * share OpenDevScreenClickListener, which only starts its target activity. Copy and share both
 * take their text from the menu's buildUserInfoText. User updates pass through UserUpdateComposer
 * before UserUpdateSubscriber hands them to loadUserInfo.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.core.app.ShareCompat
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.abTestList.DevABTestListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.commerce.DevCommerceTestActivity
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.serverList.DevServerListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.devMode.tokenTestList.DevTokenTestListActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.LogViewState
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import toast.ProductToastNotifier
import util.Logger
import util.StatSender

// What the developer menu's rows and buttons do (DevModeActivity).

/** A row that opens the developer screen [target]. */
open class OpenDevScreenClickListener(
    private val activity: Activity,
    private val target: Class<out Activity>
) : Consumer<Unit> {
    /**
     * Starts the target on every click, with no extras.
     */
    override fun accept(t: Unit) = activity.startActivity(Intent(activity, target))
}

/**
 * Each subclass only fixes the target screen.
 */
class ServerListClickListener(activity: Activity) : OpenDevScreenClickListener(activity, DevServerListActivity::class.java)
class AbTestClickListener(activity: Activity) : OpenDevScreenClickListener(activity, DevABTestListActivity::class.java)
class CommerceTestClickListener(activity: Activity) : OpenDevScreenClickListener(activity, DevCommerceTestActivity::class.java)
class TokenTestClickListener(activity: Activity) : OpenDevScreenClickListener(activity, DevTokenTestListActivity::class.java)

/** Opens the app's recent log (Logger's buffer) to read, copy or share. */
class RecentLogClickListener(private val activity: Activity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // The buffer's text and its count reach the log screen as two extras.
        val (log, count) = Logger.recentLog()
        activity.startActivity(
            Intent(activity, DevModeRecentLogActivity::class.java)
                .putExtra("recent_log", log)
                .putExtra("recent_log_count", count)
        )
    }
}

/** Clears what the web views keep: their cache, web storage and cookies. */
class WebCacheClearClickListener(private val activity: Activity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // A WebView is created only to call clearCache(true), which also removes the cache files
        // on disk, and is destroyed right away.
        WebView(activity).apply { clearCache(true) }.destroy()
        WebStorage.getInstance().deleteAllData()
        // With a null callback no completion notice comes back; the removal runs asynchronously,
        // so the toast may appear before it finishes.
        CookieManager.getInstance().removeAllCookies(null)
        ProductToastNotifier.show(activity, "웹 캐시를 지웠습니다")
    }
}

/** Turns the log view on or off, as the toggle now shows. */
class LogViewToggleClickListener(activity: Activity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // Flips the flag that LogViewState reads from and writes to preferences.
        LogViewState.isEnabled = !LogViewState.isEnabled
    }
}

/** Copies the info list as text to the clipboard. */
class CopyClickListener(private val activity: DevModeActivity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is dev_mode, and the text is rebuilt from the current info on each click.
        clipboard.setPrimaryClip(ClipData.newPlainText("dev_mode", activity.buildUserInfoText()))
        ProductToastNotifier.show(activity, "클립보드로 전체복사 완료")
    }
}

/** Shares the info list as text. */
class ShareClickListener(private val activity: DevModeActivity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // The text goes to a system chooser of share targets.
        ShareCompat.IntentBuilder(activity)
            .setText(activity.buildUserInfoText())
            .setType("text/plain")
            .setChooserTitle("선택하세요")
            .startChooser()
    }
}

/** Opens the BAS app with this device's push token, when it is installed. */
class ToBasClickListener(private val activity: DevModeActivity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // The toast shows only when openBasApp returns false.
        if (!activity.openBasApp(activity)) ProductToastNotifier.show(activity, "BAS 앱이 설치되어 있지 않습니다")
    }
}

/** Starts the BAS app ([intent]) with the instance id and push token Firebase gave. */
class BasLaunchListener(
    activity: Activity,
    private val intent: Intent,
    private val context: Context
) : OnSuccessListener<InstanceIdResult> {
    override fun onSuccess(result: InstanceIdResult) {
        // putExtra adds both values to the held intent itself before it is started.
        context.startActivity(intent.putExtra("instance_id", result.id).putExtra("token", result.token))
    }
}

/** The developer menu was opened (stat). */
class LaunchIoScopeAction : suspend (CoroutineScope) -> Unit {
    /**
     * Sends the menu-start stat to its URL.
     */
    override suspend fun invoke(scope: CoroutineScope) = StatSender.send(StatUrls.devModeStart)
}

/** Back on the menu: the user is reloaded from the server, and the list follows (onUpdateUser). */
class ResumeUserInfoAction : suspend (CoroutineScope) -> Unit {
    /**
     * Only reloads the user; the list is redrawn through the update stream below.
     */
    override suspend fun invoke(scope: CoroutineScope) = UserRepository.reloadUser()
}

/** The user updates that reach the menu: none once it is closing. */
class UserUpdateComposer(private val activity: Activity) : ObservableTransformer<Unit, Unit> {
    /**
     * Updates that arrive while the activity is finishing are dropped, so they never reach
     * loadUserInfo on a closing screen.
     */
    override fun apply(upstream: Observable<Unit>): ObservableSource<Unit> = upstream.filter { !activity.isFinishing }
}

/** A user update redraws the info list. */
class UserUpdateSubscriber(private val activity: DevModeActivity) : Consumer<Unit> {
    /**
     * Passes each update on to the menu's loadUserInfo.
     */
    override fun accept(t: Unit) = activity.loadUserInfo()
}
