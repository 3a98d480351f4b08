/*
 * Runs the email login screen: typing in the email or password field re-checks whether the login
 * button is enabled. Button clicks, taken from RxBinding streams, go to private extension
 * functions in the companion object. Each click handler first sends a stat and an analytics event
 * in a scope from CoroutineScopeFactory, then acts, usually in activityScope. A failed login
 * leaves its coroutine through the handler built by exceptionHandler. errorHandler turns exception
 * types into toasts. onCreate must set binding and trigger before the watchers and click
 * subscriptions can run, and the ActivityTracker push in onCreate is matched by the pop in
 * onBackPressed.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserFlowNewStartType
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException

import kotlinx.coroutines.launch

import databinding.EmailLoginActivityBinding

import util.StatSender
import util.Logger
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import toast.ProductToastNotifier
import report.ErrorReporter
import coroutine.CoroutineScopeFactory
import login.LoginHistory
import tracker.ActivityTracker
import com.zalredex.android.subapp.shoppingmoa.util.http.*
import utils.InputValidator

import java.util.concurrent.CancellationException
import com.jakewharton.rxbinding3.view.clicks

class EmailLoginActivity : BaseActivity() {

    /**
     * The handlers are extension functions on the activity declared inside the class, so they can
     * reach its private members such as activity, binding and trigger.
     */
    companion object {
        private fun EmailLoginActivity.onBackClick(event: Any?) {
            // The stat is sent from a scope made by CoroutineScopeFactory, not from activityScope,
            // so the back navigation below does not wait for it.
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.emailLoginBackClick)
            }
            HsmoaApplication.analytics.logEvent("login_back", null)
            onBackPressed()
        }

        private fun EmailLoginActivity.onLoginClick(event: Any?) {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.emailLoginSubmitClick)
                HsmoaApplication.analytics.logEvent("login_submit", null)
            }
            // The steps after UserRepository.login run only if login returns without throwing. On
            // any failure the stats, saveLoginType and ActivityTracker.complete are skipped, and
            // the exception goes to the handler built for "LOGIN_CLICK_LOGIN".
            activity.activityScope.launch(exceptionHandler("LOGIN_CLICK_LOGIN")){
                // The guard checks the button state again and then the email format, so a
                // well-filled but malformed address such as "abc" stops here, and validateEmail
                // shows the error on the field.
                if(!binding.emailLoginLoginButton.isEnabled || !validateEmail()) return@launch
                val email = binding.emailLoginEmailInputTextView.text
                val password = binding.emailLoginPasswordInputTextView.text

                UserRepository.login(email, password, Throwable("LOGIN_CLICK_LOGIN"))
                ErrorReporter.end("LOGIN_CLICK_LOGIN")

                // trigger here is the value normalised in onCreate, so it is one of the three
                // known names or "etc".
                StatSender.sendWithFrom(StatUrls.loginDone, mapOf("type" to "hsmoa", "trigger" to trigger), from)
                HsmoaApplication.analytics.logEvent("login_done", null)

                LoginHistory.saveLoginType("hsmoa")
                ActivityTracker.complete(UserFlowNewStartType.LOGIN, true, 7)
            }
        }

        private fun EmailLoginActivity.onSignupClick(event: Any?) {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.emailLoginSignupClick)
                HsmoaApplication.analytics.logEvent("login_signup", null)
            }
            // Signup is started inside activityScope because awaitActivityResult is awaited there
            // with the request code also placed in the extras. The result it returns is not used
            // in this handler.
            activityScope.launch {
                val intent = Intent().apply {
                    setClass(activity, SignupActivity::class.java)
                    putExtra("from", from)
                    putExtra("from_compo", "signup")
                    putExtra("request_code", requestCode)
                    putExtra("trigger", trigger)
                }
                awaitActivityResult(intent, requestCode)
            }
        }

        /**
         * Unlike the signup and forgot-email handlers, this one starts its activity at once,
         * outside any coroutine.
         */
        private fun EmailLoginActivity.onForgotPasswordClick(event: Any?) {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.emailLoginForgotPasswordClick)
                HsmoaApplication.analytics.logEvent("login_forgot_password", null)
            }
            val intent = Intent().apply {
                setClass(activity, ForgotPasswordActivity::class.java)
                putExtra("from", from)
                putExtra("from_compo", "forgot_password")
            }
            startActivity(intent)
        }

        private fun EmailLoginActivity.onForgotEmailClick(event: Any?) {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.emailLoginForgotEmailClick)
            }
            activityScope.launch {
                val intent = Intent(activity, ForgotEmailActivity::class.java).apply {
                    putExtra("from", from)
                    putExtra("from_compo", "forgot_email")
                }
                startActivity(intent)
            }
        }
    }

    lateinit var binding: EmailLoginActivityBinding

    /**
     * On every change the email field shows matches from emailDomains after "@", and the login
     * button state is worked out again.
     */
    private val emailWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            binding.emailLoginEmailInputTextView.showComparePopup(emailDomains, "@")
            updateLoginButton()
        }

        override fun afterTextChanged(p0: Editable) {}

    }

    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            // The field's inner view is shown only while the password has at least one character.
            binding.emailLoginPasswordInputTextView.setInnerTextViewVisible(p0.length > 0)
            updateLoginButton()
        }

        override fun afterTextChanged(p0: Editable) {}
    }

    /**
     * This alias lets the companion extensions and the watcher lambdas name the activity in one
     * plain way.
     */
    private val activity: EmailLoginActivity = this

    /**
     * These are the candidate domains that showComparePopup offers after the "@" in the email
     * field.
     */
    private val emailDomains = ArrayList<String>().apply {
        add("naver.com")
        add("gmail.com")
        add("nate.com")
        add("daum.net")
        add("hanmail.net")
    }

    /**
     * The when branches are tested in order and the first match wins. A ConflictException that
     * matches none of the four checks falls through to the generic api_error toast. A
     * CancellationException gets no toast and is only logged.
     */
    override val errorHandler: (String, Throwable) -> Unit = { logicName, t ->
        Logger.e("error ", t)

        t.let {
            when {

                it is NotFoundException -> ProductToastNotifier.show(activity, R.string.email_login_email_error_no_such)

                it is ConflictException && it.isDuplicateEmail() -> ProductToastNotifier.show(activity, R.string.signup_email_error_duplicate)

                it is ConflictException && it.isForbiddenEmail() -> ProductToastNotifier.show(activity, R.string.signup_email_error_forbidden)

                it is ConflictException && (it.isLoginForbidden() || it.isLoginBlocked()) -> ProductToastNotifier.show(activity, R.string.login_error_forbidden)

                it is ConflictException && it.isPasswordIncorrect() -> ProductToastNotifier.show(activity, R.string.email_login_error_email_password_incorrect)

                it is CancellationException -> Logger.log("작업 취소로 인한 예외는 무시")

                else -> ProductToastNotifier.show(activity, R.string.api_error)

            }
        }

    }

    /**
     * trigger can be set only inside the class, but the companion's login and signup handlers read
     * it.
     */
    var trigger = ""
        private set

    /**
     * The tracker is popped before the activity finishes, so it stays paired with the push in
     * onCreate.
     */
    override fun onBackPressed() {
        ActivityTracker.pop()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.push(this)

        // binding is lateinit and both watchers use it, so it must be set before the listeners are
        // added below. A text change that came earlier would throw
        // UninitializedPropertyAccessException.
        binding = DataBindingUtil.setContentView(this, R.layout.email_login_activity)

        // The params map is built on the calling thread before the launch, so the coroutine uses
        // the from values as they were at creation.
        val params = mapOf("from" to from, "from_compo" to fromCompo)
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.emailLoginView, params)
            HsmoaApplication.analytics.logEvent("login_view", null)
            setReferrer(from)
            trackScreen("email_login")
        }

        // Triggers outside the known set are reported as "etc"
        trigger = intent.getStringExtra("trigger").let { trigger ->
            when {
                // For example, a missing extra gives "etc", "cart" stays "cart", and "search"
                // becomes "etc".
                trigger == null -> "etc"
                listOf("itemdetail_commerce", "cart", "mymenu").contains(trigger) -> trigger
                else -> "etc"
            }
        }

        binding.emailLoginTitleBar.backButton.clicks().subscribe { onBackClick(it) }

        binding.emailLoginEmailInputTextView.editText.addTextChangedListener(emailWatcher)
        binding.emailLoginPasswordInputTextView.editText.addTextChangedListener(passwordWatcher)

        // Both fields start empty, so the button starts disabled. updateLoginButton enables it
        // once both fields have text.
        binding.emailLoginLoginButton.isEnabled = false

        binding.emailLoginLoginButton.clicks().subscribe { onLoginClick(it) }
        binding.emailLoginSignupButton.clicks().subscribe { onSignupClick(it) }
        binding.emailLoginFindPasswordButton.clicks().subscribe { onForgotPasswordClick(it) }
        binding.emailLoginFindEmailButton.clicks().subscribe { onForgotEmailClick(it) }

        addViewExceptFromKeyboardHiding(binding.emailLoginEmailInputTextView)
        addViewExceptFromKeyboardHiding(binding.emailLoginPasswordInputTextView)
        addViewExceptFromKeyboardHiding(binding.emailLoginLoginButton)
    }

    override fun onResume() {
        super.onResume()
        activity.trackScreen("로그인")
    }

    /**
     * Only emptiness is checked here. Email "abc" with password "x" enables the button and gives
     * it the orange background, while an empty password disables it and gives it the gray one. The
     * email format is checked later, by validateEmail, when the button is clicked.
     */
    private fun updateLoginButton() {
        var enableButton = true

        if (TextUtils.isEmpty(binding.emailLoginEmailInputTextView.text)) {
            enableButton = false
        }

        if (TextUtils.isEmpty(binding.emailLoginPasswordInputTextView.text)) {
            enableButton = false
        }

        binding.emailLoginLoginButton.isEnabled = enableButton
        if (enableButton) {
            binding.emailLoginLoginButton.setBackgroundResource(R.drawable.orange500_radius_4dp)
        } else {
            binding.emailLoginLoginButton.setBackgroundResource(R.drawable.gray200_radius_4dp_bg)
        }
    }

    /**
     * On failure this shows the default email error text on the field and returns false, and the
     * login click then stops before calling UserRepository.
     */
    private fun validateEmail(): Boolean {
        if (InputValidator.isEmail(binding.emailLoginEmailInputTextView.text)) {
            return true
        } else {
            binding.emailLoginEmailInputTextView.setError(true, getString(R.string.email_login_email_error_default))
            return false
        }
    }
}
