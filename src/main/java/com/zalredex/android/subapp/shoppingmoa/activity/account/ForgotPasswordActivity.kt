/*
 * A screen where the user enters an account email to request a password reset. The send button's
 * enabled state and colour follow whether the field is empty. A click disables the button, checks
 * the text is an email, and runs the reset request in activityScope. On success it sends a stat
 * and opens ForgotPasswordSuccessActivity with the email; on failure sendErrorHandler re-enables
 * the button and shows a toast matching the exception type. Analytics run on separate coroutines,
 * and the activity is pushed onto ActivityTracker in onCreate and popped on back.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.AccountApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenEmailException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchEmailException

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import coroutine.CoroutineScopeFactory
import report.ErrorReporter

import databinding.ForgotPasswordActivityBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import toast.ProductToastNotifier

import util.Logger
import util.StatSender

import utils.InputValidator

import tracker.ActivityTracker

import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.jakewharton.rxbinding3.view.clicks

class ForgotPasswordActivity : BaseActivity() {
    lateinit var binding: ForgotPasswordActivityBinding

    // Re-enables the send button and shows the message matching the failure.
    private val sendErrorHandler: (String, Throwable) -> Unit = { _, throwable ->
        binding.forgotPasswordActivitySendButton.isEnabled = true

        when (throwable) {
            is ForbiddenEmailException ->
                ProductToastNotifier.show(this, R.string.forgot_password_forbidden_email_error)
            is NoSuchEmailException ->
                ProductToastNotifier.show(this, R.string.forgot_password_no_such_email_error)
            else ->
                ProductToastNotifier.show(this, R.string.api_error)
        }
    }

    init {
        activityType = BaseActivity.ActivityType.BOTTOM
    }

    /**
     * Gives the base class sendErrorHandler as this screen's error handler.
     */
    override val errorHandler: (message: String, throwable: Throwable) -> Unit get() = sendErrorHandler

    /**
     * Keeps the enabled flag and the background in step: the orange drawable when enabled, the
     * gray one when disabled.
     */
    private fun updateSendButton(enabled: Boolean) {
        binding.forgotPasswordActivitySendButton.isEnabled = enabled
        binding.forgotPasswordActivitySendButton.setBackgroundResource(if (enabled) R.drawable.orange500_radius_4dp else R.drawable.gray200_radius_4dp_bg)
    }

    override fun onBackPressed() {
        // Pairs with the push in onCreate so the tracker's stack drops this screen on leaving.
        ActivityTracker.pop()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityTracker.push(this)
        Logger.log("onCreate")

        binding = DataBindingUtil.setContentView(this, R.layout.forgot_password_activity)

        // Key-value pairs sent with the view stat; fromCompo is not passed on to the next screen,
        // which gets a fixed value instead.
        val scope = mapOf(
            "from" to from,
            "from_compo" to fromCompo,
        )

        CoroutineScopeFactory.create().launch {
            StatSender.sendWithFrom(StatUrls.forgotPasswordViewOld, from)
            StatSender.send(StatUrls.forgotPasswordView, scope)
            setReferrer(from)
            trackScreen("forgot_password")
        }

        binding.forgotPasswordActivityTitleBar.backButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.forgotPasswordCloseClick)
            }
            onBackPressed()
        }

        binding.forgotPasswordActivityInputTextView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text, for example after deleting the last character, gives false, which
                // disables the button and turns it gray. Any non-empty text enables it again.
                updateSendButton(!TextUtils.isEmpty(s))
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        binding.forgotPasswordActivitySendButton.clicks().subscribe {
            // Disabled first so repeated taps do not send duplicate requests. On the invalid-email
            // return below, the button stays off until the next text change re-enables it.
            binding.forgotPasswordActivitySendButton.isEnabled = false

            val accountEmail = binding.forgotPasswordActivityInputTextView.text
            if (!InputValidator.isEmail(accountEmail)) {
                binding.forgotPasswordActivityInputTextView.setError(true, getString(R.string.forgot_password_invalid_email_error))
                return@subscribe
            }

            CoroutineScopeFactory.create().launch {
                StatSender.sendWithFrom(StatUrls.forgotPasswordEmailSubmit, from)
                StatSender.send(StatUrls.forgotPasswordResetPasswordClick)
            }

            // The request is a suspending call. If it throws, the lines after it (stat and
            // navigation) are skipped, and the exception goes to the coroutine's exception handler
            // instead.
            activityScope.launch(Dispatchers.Main + exceptionHandler("FORGOT_PW_CLICK_SEND")) {
                AccountApi.sendPasswordResetEmail(accountEmail, UserRepository.userToken, Throwable("FORGOT_PW_CLICK_SEND"))

                ErrorReporter.report("FORGOT_PW_CLICK_SEND")
                StatSender.sendWithFrom(StatUrls.forgotPasswordEmailDone, from)

                // The email is passed so the success screen can show it. from_compo is fixed to
                // "reset_password" rather than taken from this screen's own value.
                val intent = Intent(this@ForgotPasswordActivity, ForgotPasswordSuccessActivity::class.java).apply {
                    putExtra("account_email", accountEmail)
                    putExtra("from", from)
                    putExtra("from_compo", "reset_password")
                }
                startActivity(intent)
            }
        }

        // The field starts empty, so the button begins disabled and gray to match what
        // onTextChanged would report.
        updateSendButton(false)

        addViewExceptFromKeyboardHiding(binding.forgotPasswordActivityInputTextView)
        addViewExceptFromKeyboardHiding(binding.forgotPasswordActivitySendButton)
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume")

        // Runs on every resume, after a delay taken from an integer resource, then focuses the
        // field and opens the keyboard on it.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.forgotPasswordActivityInputTextView.editText.requestFocus()
            KeyboardUtils.showKeyboard(this, binding.forgotPasswordActivityInputTextView.editText)
        }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
    }
}
