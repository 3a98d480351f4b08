/*
 * Shows a login sheet pinned to the bottom of the screen. It offers a Kakao login button and an
 * email login button, plus a button to switch to another account. onCreate reads the intent
 * extras, sends the view stat, and sizes the window. It then builds the two login buttons, putting
 * first the one for the account type stored in preferences. A Kakao login that fails with
 * NoSuchKakaoUserException is routed by errorHandler into kakaoSignup. onPause and onResume share
 * isPaused, so the login image is reloaded only when the screen returns from a pause.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import logging.ActivityLogger
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import app.ImageOptions
import tracker.ActivityTracker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.accountSwitch.AccountSwitchAuthActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserFlowNewStartType
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.AccountType
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchKakaoUserException
import util.Logger
import util.PrefStore
import util.StatSender
import util.dp
import com.zalredex.android.subapp.shoppingmoa.util.http.*
import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import databinding.LoginActivityBinding
import databinding.LoginListItemBinding
import dialog.AlertDialogBuilder
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import image.ImageLoader
import kakao.KakaoErrorPolicy
import login.loginWithKakao
import extension.visible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker
import toast.ProductToastNotifier
import tracking.LoginTracker
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.CancellationException
import extension.show

/**
 * Marked as a bottom-type activity in its initializer. The login and signup coroutines pass logic
 * names that errorHandler recognises by string.
 */
class LoginActivity : BaseActivity() {
    companion object {
        /**
         * Prefixes the log line written when the Kakao signup succeeds.
         */
        private val TAG = javaClass.canonicalName
    }

    /**
     * Logs the failure, then handles only the first matching case. For example, a
     * NoSuchKakaoUserException named "LOGIN_CLICK_KAKAO_LOGIN" is reported and turned into a Kakao
     * signup. The ConflictException cases are told apart by their is* predicates.
     */
    override val errorHandler: (String, Throwable) -> Unit = { logicName, throwable ->
        Logger.log("kakao error")
        Logger.log(throwable.toString())
        when {
            throwable is NoSuchKakaoUserException -> {
                ErrorReporter.report(logicName)
                kakaoSignup()
            }
            throwable is ConflictException && throwable.isDuplicateEmail() -> {
                ProductToastNotifier.show(this@LoginActivity, R.string.signup_email_error_duplicate)
            }
            // The Kakao UI error policy runs here only for the login path. The signup path gets it
            // from the check that follows the when block.
            throwable is ConflictException && throwable.isForbiddenEmail() -> {
                ProductToastNotifier.show(this@LoginActivity, R.string.signup_email_error_forbidden)
                if (logicName == "LOGIN_CLICK_KAKAO_LOGIN") {
                    CoroutineScopeFactory.create().launch {
                        KakaoErrorPolicy.handleUiError()
                    }
                }
            }
            // A forbidden login and a blocked login share one toast and are treated the same way.
            throwable is ConflictException && (throwable.isLoginForbidden() || throwable.isLoginBlocked()) -> {
                ProductToastNotifier.show(this@LoginActivity, R.string.login_error_forbidden)
                if (logicName == "LOGIN_CLICK_KAKAO_LOGIN") {
                    CoroutineScopeFactory.create().launch {
                        KakaoErrorPolicy.handleUiError()
                    }
                }
            }
            // A cancelled coroutine shows no toast, so leaving mid-request stays silent.
            throwable is CancellationException -> {
                Logger.log("작업 취소로 인한 예외는 무시")
            }
            else -> {
                ProductToastNotifier.show(this@LoginActivity, R.string.api_error)
            }
        }
        if (logicName == "LOGIN_CLICK_KAKAO_SIGNUP") {
            CoroutineScopeFactory.create().launch {
                KakaoErrorPolicy.handleUiError()
            }
        }
    }

    /**
     * Assigned by setContentView in onCreate. Any use before that throws, because the property is
     * lateinit.
     */
    lateinit var binding: LoginActivityBinding
    /**
     * Set in onPause and cleared in onResume. The first resume after onCreate therefore skips the
     * image reload.
     */
    var isPaused: Boolean = false
    /**
     * These three fields come from intent extras in onCreate and are read-only from outside. When
     * an extra is absent, the field stays null and its key is left out of the stat params.
     */
    var commerceType: String? = null
        private set
    var seller: String? = null
        private set
    var site: String? = null
        private set

    /**
     * Stats go out on their own scope so the dialog is not held up. The dialog cannot be
     * cancelled. The left button only records the cancel. The right button logs the event and
     * opens AccountSwitchAuthActivity.
     */
    private val accountSwitchBtnOnClick: () -> Unit = {
        val params = mapOf("from" to from, "from_compo" to fromCompo)
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.loginMigrateClick)
            StatSender.send(StatUrls.migratePopupView, params)
        }
        AlertDialogBuilder(activity)
            .setMessage(R.string.login_migration_dialog_text)
            .setButtons(
                R.string.login_migration_dialog_text_left,
                null,
                {
                    CoroutineScopeFactory.create().launch {
                        StatSender.send(StatUrls.migratePopupCancelClick)
                    }
                },
                R.string.login_migration_dialog_text_right,
                null,
                {
                    CoroutineScopeFactory.create().launch {
                        StatSender.send(StatUrls.migratePopupConfirmClick)
                        HsmoaApplication.analytics.logEvent("login_migrate", null)
                    }
                    // Unlike the stat calls, navigation runs in activityScope, with a handler that
                    // has an empty logic name, so errorHandler's catch-all case applies.
                    activityScope.launch(exceptionHandler("")) {
                        val intent = Intent().apply {
                            setClass(activity, AccountSwitchAuthActivity::class.java)
                            putExtra("from", from)
                            // from_compo is fixed to "migrate" here, not forwarded from this
                            // screen.
                            putExtra("from_compo", "migrate")
                        }
                        startActivity(intent)
                    }
                })
            .setCancelable(false)
            .show()
    }

    /**
     * Forwards from, requestCode and trigger to EmailLoginActivity and waits for its result under
     * the same request code.
     */
    private val emailBtnOnClick: () -> Unit = {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.loginEmailLoginClick)
        }
        activityScope.launch(exceptionHandler("")) {
            val intent = Intent().apply {
                setClass(activity, EmailLoginActivity::class.java)
                putExtra("from", from)
                putExtra("request_code", requestCode)
                putExtra("trigger", trigger)
            }
            awaitActivityResult(intent, requestCode)
        }
    }

    /**
     * The logic name matches the string errorHandler checks, so forbidden-email and blocked-login
     * failures from this button also trigger the Kakao UI error policy.
     */
    private val kakaoBtnOnClick: () -> Unit = {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.loginKakaoLoginClick)
            HsmoaApplication.analytics.logEvent("intro_kakao", null)
        }
        val logicName = "LOGIN_CLICK_KAKAO_LOGIN"
        activityScope.launch(exceptionHandler(logicName)) {
            // Server login happens only when the Kakao step returns true. A false result ends the
            // click without any message.
            if (loginWithKakao(activity, Throwable(logicName))) {
                kakaoLogin(logicName)
            }
        }
    }

    /**
     * Stays empty until the stat coroutine started in onCreate sets it. Click handlers read
     * whatever value it holds at click time.
     */
    var trigger: String = ""

    init {
        activityType = BaseActivity.ActivityType.BOTTOM
    }

    /**
     * Order matters here. If UserRepository.loginWithKakao throws, none of the stats, tracking or
     * flow completion that follow will run. The exception then reaches the handler under
     * actionName, where NoSuchKakaoUserException leads to kakaoSignup.
     */
    private fun kakaoLogin(actionName: String) {
        activityScope.launch(exceptionHandler(actionName)) {
            ActivityLogger.start(activity)
            UserRepository.loginWithKakao(Throwable(actionName))
            ErrorReporter.report(actionName)
            StatSender.sendWithFrom(StatUrls.loginDone, mapOf("type" to "kakao", "trigger" to trigger), from)

            HsmoaApplication.analytics.logEvent("intro_kakao_login_done", null)
            LoginTracker.trackLoginDone("kakao")
            ActivityLogger.stop()
            ActivityTracker.complete(UserFlowNewStartType.LOGIN, true, 7)
        }
    }

    /**
     * Runs under "LOGIN_CLICK_KAKAO_SIGNUP", so any failure triggers the Kakao UI error policy in
     * errorHandler. Only a successful update of the Kakao info leads on to the done stats and
     * SignupSuccessActivity.
     */
    private fun kakaoSignup() {
        activityScope.launch(exceptionHandler("LOGIN_CLICK_KAKAO_SIGNUP")) {
            ActivityLogger.start(activity)
            StatSender.sendWithFrom(StatUrls.signupClick, mapOf("type" to "kakao"), from)
            UserRepository.updateKakaoInfo(true, Throwable("LOGIN_CLICK_KAKAO_SIGNUP"))
            Logger.log("$TAG kakao success")
            HsmoaApplication.analytics.logEvent("intro_kakao_signup_done", null)
            StatSender.sendWithFrom(StatUrls.signupDone, mapOf("type" to "kakao", "trigger" to trigger), from)
            LoginTracker.trackSignupDone("kakao")
            ActivityLogger.stop()
            val intent = Intent().apply {
                setClass(activity, SignupSuccessActivity::class.java)
                putExtra("from", from)
            }
            startActivity(intent)
        }
    }

    /**
     * A first-time user, with no stored account type, gets a 28dp top margin and the start
     * animation. A returning user gets 30dp and the again animation. The view becomes visible 100
     * ms after the animation is set.
     */
    private fun setAnimationView(prevAccountType: AccountType?) {
        activityScope.launch(exceptionHandler("")) {
            val loginAnimation = binding.loginAnimation
            loginAnimation.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = (if (prevAccountType == null) 28 else 30).dp
            }
            with(loginAnimation) {
                setAnimation(if (prevAccountType == null) R.raw.login_animation_start else R.raw.login_animation_again)
                delay(100)
                visible = true
            }
        }
    }

    /**
     * Both branches load loginImg with app_version and platform appended. The other branch also
     * applies the default options. onCreate uses it, and onResume
     * fetches the remote image only after a pause.
     */
    private fun loadLoginImage(ignoreCache: Boolean) {
        if (ignoreCache) {
            ImageLoader.with(activity)
                .asDrawable()
                .load(
                    ApiUrls.loginImg.appendParams(mapOf(
                            "app_version" to AppContextProvider.versionName,
                            "platform" to "android"
                        ))
                )
                .placeholder(R.drawable.login_title)
                .into(binding.loginImage)
        } else {
            ImageLoader.with(activity)
                .applyDefaultRequestOptions(ImageOptions.create())
                .asDrawable()
                .load(
                    ApiUrls.loginImg.appendParams(mapOf(
                            "app_version" to AppContextProvider.versionName,
                            "platform" to "android"
                        ))
                )
                .placeholder(R.drawable.login_title)
                .into(binding.loginImage)
        }
    }

    /**
     * Holds resource ids for the background, icon, title text and title colour, together with the
     * click handler bound to the row.
     */
    data class LoginButtonInfo(
        val bg: Int,
        val imgResource: Int,
        val title: Int,
        val titleColor: Int,
        val onClick: () -> Unit
    )

    /**
     * Kakao comes first by default. A stored HSMOA type reverses the list. For example, HSMOA
     * gives the email row with its again title, then the Kakao row with its start title. KAKAO
     * gives Kakao with its again title, then email with its start title. Null gives both start
     * titles, with Kakao first. The rows are inflated without attaching, and onCreate adds them to
     * the container.
     */
    private fun createLoginButtons(prevAccountType: AccountType?): List<LoginListItemBinding> =
        mutableListOf<LoginButtonInfo>()
            .apply {
                add(
                    LoginButtonInfo(
                        R.drawable.yellow_kakao_login_bg_radius_100dp,
                        R.drawable.snslogo_kakao_appicon,
                        if (prevAccountType == AccountType.KAKAO)
                            R.string.login_button_title_kakao_again
                        else
                            R.string.login_button_title_kakao_start,
                        R.color.yellow_kakao_login_text,
                        kakaoBtnOnClick
                    )
                )
                add(
                    LoginButtonInfo(
                        R.drawable.gray200_white_radius_100dp,
                        R.drawable.email_16_gray_700,
                        if (prevAccountType == AccountType.HSMOA)
                            R.string.login_button_title_hsmoa_again
                        else
                            R.string.login_button_title_hsmoa_start,
                        R.color.gray700,
                        emailBtnOnClick
                    )
                )
                // The button of the previously used account type comes first
                if (prevAccountType == AccountType.HSMOA) {
                    reverse()
                }
            }.mapIndexed { index, info ->
                LoginListItemBinding.inflate(LayoutInflater.from(this@LoginActivity), binding.loginButtonContainer, false)
                    .apply {
                        // Worked example: row 0 gets no top margin and row 1 gets 10dp. Both rows
                        // are inset 24dp on each side.
                        root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            topMargin = (if (index == 0) 0 else 10).dp
                            marginStart = 24.dp
                            marginEnd = 24.dp
                        }
                        root.setBackgroundResource(info.bg)
                        icon.setImageResource(info.imgResource)
                        title.setText(info.title)
                        title.setTextColor(ContextCompat.getColor(activity, info.titleColor))
                        root.clicks().subscribe {
                            info.onClick.invoke()
                        }
                    }
            }

    /**
     * Covers the onBackPressed calls made by the close handlers.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.push(this)
        binding = DataBindingUtil.setContentView(this, R.layout.login_activity)
        commerceType = intent.getStringExtra("commerce_type")
        seller = intent.getStringExtra("seller")
        site = intent.getStringExtra("site")
        // Example: from = "cart" gives trigger "cart", while from = "home" gives "etc". The params
        // always include from and from_compo. Only the extras that are not null are added.
        CoroutineScopeFactory.create().launch {
            val params = mutableMapOf<String, String>("from" to from, "from_compo" to fromCompo).apply {
                commerceType?.let { this["commerce_type"] = it }
                seller?.let { this["seller"] = it }
                site?.let { this["site"] = it }
            }
            StatSender.send(StatUrls.loginView, params)
            trigger = from.takeIf { listOf("itemdetail_commerce", "cart", "mymenu").contains(it) } ?: "etc"
            setReferrer(from)
            trackScreen("login_under_popup")
        }

        // The window spans the full width, wraps its content height, and sits at the bottom.
        // Touching outside does not finish it, so the dimming view handles that case and records
        // its own close stat.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        setFinishOnTouchOutside(false)
        loadLoginImage(ignoreCache = false)
        // Both close paths record their area, "dim" or "button", before going back.
        binding.loginDimming.clicks().subscribe {
            sendStatLoginCloseClick("dim")
            onBackPressed()
        }
        binding.loginCloseButton.clicks().subscribe {
            sendStatLoginCloseClick("button")
            onBackPressed()
        }
        binding.emailLoginMigrationButton.clicks().subscribe {
            accountSwitchBtnOnClick()
        }
        // A missing or empty preference gives null. A stored name that is not an AccountType
        // constant makes valueOf throw, and runCatching turns that into null too. For example,
        // "KAKAO" maps to AccountType.KAKAO.
        val prevAccountType: AccountType? = runCatching {
            val prevAccountTypeName = if (PrefStore.contains(PrefKey.USER_PREV_ACCOUNT_TYPE)) {
                PrefStore.get(PrefKey.USER_PREV_ACCOUNT_TYPE, "")
            } else {
                null
            }
            if (prevAccountTypeName.isNullOrEmpty()) null else AccountType.valueOf(prevAccountTypeName)
        }.getOrNull()
        // Rows are added in list order, so the ordering chosen in createLoginButtons is the order
        // shown on screen.
        createLoginButtons(prevAccountType).forEach {
            binding.loginButtonContainer.addView(it.root)
        }
        setAnimationView(prevAccountType)
    }

    /**
     * The animation is paused before the flag is set, so onResume knows to reload the image.
     */
    override fun onPause() {
        binding.loginAnimation.pauseAnimation()
        isPaused = true
        super.onPause()
    }

    /**
     * The first resume keeps the image loaded in onCreate. A later resume reloads it with
     * ignoreCache true. In both cases the animation resumes only after the
     * activity_animation_resume_time delay.
     */
    override fun onResume() {
        super.onResume()
        activityScope.launch(exceptionHandler("")) {
            if (isPaused) {
                isPaused = false
                loadLoginImage(ignoreCache = true)
            }
            delay(resources.getInteger(R.integer.activity_animation_resume_time).toLong())
            binding.loginAnimation.resumeAnimation()
        }
    }

    /**
     * Sends the close stat on an independent scope. The area parameter says which control closed
     * the sheet. Seller and site are added only when they are not null.
     */
    fun sendStatLoginCloseClick(area: String) {
        CoroutineScopeFactory.create().launch {
            val params = mutableMapOf<String, String>("area" to area).apply {
                seller?.let { this["seller"] = it }
                site?.let { this["site"] = it }
            }
            StatSender.send(StatUrls.loginCloseClick, params)
        }
    }

    /**
     * Gives lambdas and apply blocks, where this refers to another receiver, a plain reference to
     * the activity.
     */
    val activity: LoginActivity
        get() = this
}
