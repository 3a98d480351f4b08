/*
 * Screen lifecycle ties the helpers together: onCreate copies string extras into extraStatParams
 * and plays the enter animation for activityType, finish plays the matching exit, onPause clears
 * disposablesOnPause, and onDestroy cancels activityScope and clears both disposable bags.
 * awaitActivityResult and requestPermission park a continuation in a map keyed by request code;
 * onActivityResult and onRequestPermissionsResult remove and resume it. A failure in a launch
 * using exceptionHandler is reported, checked for an expired token, and then passed to
 * errorHandler and secondaryErrorHandler in that order. Statistics go from setReferrer or
 * initActivity to trackScreen, which sends the referrer as `from`.
 */
package com.zalredex.android.subapp.shoppingmoa.base.activity

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.account.LoginActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import report.ErrorReporter
import toast.ProductToastNotifier
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * The base of every screen: its enter/exit transition by [activityType], a main-thread coroutine
 * scope and Rx bags that end with the screen, coroutine contexts that report a failed logic to the
 * screen's error hooks, the stat origin it was opened from (`from`, `from_compo`, `sfrom` extras),
 * results and permissions awaited in coroutines, and keyboard hiding on outside touches.
 */
open class BaseActivity : AppCompatActivity() {

    /** How the screen comes in and goes out. Set in a subclass's `init`, before onCreate. */
    enum class ActivityType { NORMAL, SPLASH, BOTTOM, BOTTOM_SLIDE, DIALOG }

    /** What [awaitActivityResult] resumes with. */
    class ActivityResult(val resultCode: Int, val intent: Intent?) {
        /** The result's data, as onActivityResult names it. */
        val data: Intent? get() = intent
    }

    /** What [requestPermission] resumes with. */
    class PermissionResult(private val grantResults: IntArray) {
        /**
         * An empty result, as from an interrupted request, counts as denied; otherwise every
         * permission must be granted.
         */
        fun isGranted() = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Read in onCreate and in finish, so it must be set before super.onCreate runs.
     */
    var activityType = ActivityType.NORMAL

    /** Main-thread scope of this screen; its jobs are cancelled in onDestroy. */
    val activityScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * clear() disposes the subscriptions but keeps the bag usable, so subscriptions added later
     * still work.
     */
    @JvmField val disposablesOnDestroy = CompositeDisposable()
    /**
     * Cleared on every pause, so subscriptions added here last only until the next onPause.
     */
    @JvmField val disposablesOnPause = CompositeDisposable()

    /**
     * First hook of a failed logic launched with [exceptionHandler]: (logic name, error). By
     * default a temporary-error toast.
     */
    open val errorHandler: ((String, Throwable) -> Unit)? = { _, _ -> ProductToastNotifier.show(this, R.string.api_error) }

    /** Last hook of a failed logic, after [errorHandler]. */
    open fun secondaryErrorHandler(): ((String, Throwable) -> Unit)? = null

    /** The screen that opened this one (extra `from`). */
    open val from: String get() = intent?.getStringExtra("from") ?: ""

    /** The part of that screen that opened this one (extra `from_compo`). */
    val fromCompo: String get() = intent?.getStringExtra("from_compo") ?: ""

    /** The stat name of the screen before (extra `sfrom`). */
    open val sfrom: String get() = intent?.getStringExtra("sfrom") ?: ""

    /** The request code handed down through a flow of screens (extra `request_code`). */
    val requestCode: Int get() = intent?.getIntExtra("request_code", 0) ?: 0

    /**
     * Parameters sent along with this screen's stats: the other string extras of the launching
     * intent, until the screen sets its own.
     */
    var extraStatParams: Map<String, String> = emptyMap()

    /** This screen's stat name, handed to the next screens as their `sfrom`. */
    var screenName: String = ""
        /**
         * Set only by trackScreen.
         */
        private set

    /** Where the user came from, sent with the next [trackScreen] and with this screen's stats. */
    @get:JvmName("getReferrerFrom")
    var referrer: String = ""
        /**
         * Set only by setReferrer, directly or through initActivity.
         */
        private set

    /** When this screen was opened (yyyyMMddHHmmss), sent with its stats. */
    val timeParam: String = BirthDay.now().format("yyyyMMddHHmmss")

    /** The search that led to this screen (extras "query", "query_cate"), sent with its stats. */
    fun getQueryParams(): Map<String, String>? = extraStatParams.filterKeys { it.startsWith("query") }

    /**
     * Waiting coroutines by request code; an entry is removed as it is resumed or cancelled.
     */
    private val continuations = mutableMapOf<Int, CancellableContinuation<ActivityResult>>()
    private val permissionContinuations = mutableMapOf<Int, CancellableContinuation<PermissionResult>>()
    /**
     * Views checked by dispatchTouchEvent before the keyboard is hidden.
     */
    private val keyboardExceptViews = mutableListOf<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only string extras survive: with from=home, query=shoes and count=3 as an Int, the map
        // is {query=shoes}, because getStringExtra returns null for the Int.
        extraStatParams = intent?.extras?.keySet().orEmpty()
            .filter { it !in setOf("from", "from_compo", "sfrom") }
            .mapNotNull { key -> intent.getStringExtra(key)?.let { key to it } }.toMap()
        // Chooses the enter animation; the old screen holds still beneath.
        when (activityType) {
            ActivityType.NORMAL -> overridePendingTransition(R.anim.left_in, R.anim.hold)
            ActivityType.BOTTOM, ActivityType.BOTTOM_SLIDE -> overridePendingTransition(R.anim.top_in, R.anim.hold)
            ActivityType.DIALOG -> overridePendingTransition(R.anim.custom_dialog_enter, R.anim.hold)
            ActivityType.SPLASH -> overridePendingTransition(0, 0)
        }
    }

    override fun finish() {
        // The exit animation is set right after super.finish so it applies to this finish.
        super.finish()
        when (activityType) {
            ActivityType.NORMAL -> overridePendingTransition(R.anim.hold, R.anim.right_out)
            ActivityType.BOTTOM, ActivityType.BOTTOM_SLIDE -> overridePendingTransition(R.anim.hold, R.anim.bottom_out)
            ActivityType.DIALOG -> overridePendingTransition(R.anim.hold, R.anim.custom_dialog_exit)
            ActivityType.SPLASH -> overridePendingTransition(0, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing after super.onPause drops the subscriptions that were meant to run only while
        // the screen was in front.
        disposablesOnPause.clear()
    }

    override fun onDestroy() {
        // Cancelling the scope first stops pending coroutines before the bags are cleared and the
        // activity is torn down.
        activityScope.cancel()
        disposablesOnDestroy.clear()
        disposablesOnPause.clear()
        super.onDestroy()
    }

    /**
     * A context for a launch that runs the logic [logicName]: a failure other than cancellation
     * is reported and handed to [errorHandler] and then [secondaryErrorHandler]. A failure for an
     * expired or rejected token first renews the token or logs out (TokenRepository.isTokenExpired),
     * so the user's next try goes through.
     */
    fun exceptionHandler(logicName: String): CoroutineContext = CoroutineExceptionHandler { context, t ->
        if (t is CancellationException) return@CoroutineExceptionHandler
        // Every non-cancellation failure is reported before any screen hook runs.
        ErrorReporter.report(ErrorReporter.buildReport(logicName, t))
        // Gets the chance to renew the token or log out before the hooks show anything.
        TokenRepository.isTokenExpired(context, t)
        // The default hook shows the temporary-error toast; a subclass may override it or set it
        // to null.
        errorHandler?.invoke(logicName, t)
        secondaryErrorHandler()?.invoke(logicName, t)
    }

    /** Sets up the screen's stats from its launching intent: the user came from its `from`. */
    fun initActivity() {
        // The launching intent's `from`, or an empty string, becomes the referrer.
        setReferrer(from)
    }

    /** Records where the user came from, sent with the next [trackScreen]. */
    fun setReferrer(from: String?) {
        // Null is stored as an empty string.
        referrer = from ?: ""
    }

    /** Names this screen for stats and logs it as the analytics screen. */
    fun trackScreen(name: String) {
        screenName = name
        // The stored referrer is sent as the event's `from` parameter.
        HsmoaApplication.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to name,
            FirebaseAnalytics.Param.SCREEN_CLASS to javaClass.simpleName,
            "from" to referrer
        ))
    }

    /** Starts [intent] for a result and suspends until onActivityResult hands it back. */
    suspend fun awaitActivityResult(intent: Intent, requestCode: Int): ActivityResult =
        suspendCancellableCoroutine { continuation ->
            continuations[requestCode] = continuation
            // The continuation is stored before the start, so the result always finds it.
            startActivityForResult(intent, requestCode)
        }

    /** Drops (cancels) a result still awaited under [requestCode]. */
    fun removeContinuation(requestCode: Int) {
        // Cancelling resumes the waiting coroutine with a CancellationException.
        continuations.remove(requestCode)?.cancel()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no waiting continuation only pass through super.
        continuations.remove(requestCode)?.resume(ActivityResult(resultCode, data))
    }

    /** Asks for [permissions] and suspends until the user answered. */
    suspend fun requestPermission(requestCode: Int, permissions: Array<String>): PermissionResult {
        // When every permission is already granted the call returns at once with no dialog; an
        // empty array passes this check too, but its empty result reports isGranted() as false.
        if (permissions.all { ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            return PermissionResult(IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        return suspendCancellableCoroutine { continuation ->
            permissionContinuations[requestCode] = continuation
            // Stored first, then requested, so the answer in onRequestPermissionsResult finds the
            // continuation.
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Answers with no waiting continuation are ignored here.
        permissionContinuations.remove(requestCode)?.resume(PermissionResult(grantResults))
    }

    /** Touches on [view] keep the keyboard open; a touch elsewhere closes it. */
    fun addViewExceptFromKeyboardHiding(view: View) {
        keyboardExceptViews.add(view)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked only when a touch starts and an EditText holds focus.
        if (ev.action == MotionEvent.ACTION_DOWN && currentFocus is EditText) {
            val rect = Rect()
            // One Rect is reused for each registered view; a view that isn't visible counts as
            // outside.
            val inside = keyboardExceptViews.any { it.getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt()) }
            // Hides the keyboard for the focused field whenever the touch falls outside every
            // registered view.
            if (!inside) KeyboardUtils.hideKeyboard(this, currentFocus)
        }
        // The touch is always dispatched as usual, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev)
    }

    /** Opens the login screen for a result under [requestCode]. */
    fun requestLogin(from: String, requestCode: Int) {
        // request_code travels as an extra, so the login screen can read it through its
        // requestCode property.
        startActivityForResult(Intent(this, LoginActivity::class.java)
            .putExtra("from", from).putExtra("request_code", requestCode), requestCode)
    }

    /**
     * The window for the screen's [activityType]: a dialog screen floats over the dimmed screen
     * behind it; the others have a white status bar with dark icons.
     */
    fun setupWindow() {
        if (activityType == ActivityType.DIALOG) {
            // A transparent background lets the screen behind show through, dimmed to 60 percent.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.6f)
        } else {
            window.statusBarColor = Color.WHITE
            // A light status bar appearance gives dark icons on the white bar.
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        }
    }

    fun hideStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Web views of a second process of the app need their own data directory (API 28+); the
     * main process keeps the default one.
     */
    fun checkWebViewMultiProcess() {
        // WebView.setDataDirectorySuffix exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // Only a process other than the main one, whose name equals the package, gets a
            // suffix; failures of the call are ignored.
            if (processName != packageName) runCatching { WebView.setDataDirectorySuffix(processName) }
        }
    }
}
