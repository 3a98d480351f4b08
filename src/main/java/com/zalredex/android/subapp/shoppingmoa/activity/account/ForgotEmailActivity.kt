/*
 * Recovers an account's email address from a phone number using an SMS code. The user types a
 * number and taps request, which sends the code, reveals the code input and auth button, and
 * starts a countdown job against expiryTime. Submitting the code fetches the email and opens
 * ForgotEmailSuccessActivity. The request, resend and auth handlers and the phone text watcher all
 * share expiryTime and timeoutJob; editing the number cancels the countdown and hides the code
 * inputs again. errorHandler turns each kind of failure into a toast or dialog.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import util.StatSender
import coroutine.CoroutineScopeFactory
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.accountSwitch.AccountSwitchAuthActivity
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchUserException
import logging.ActivityLogger
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import toast.ProductToastNotifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracker.ActivityTracker
import databinding.ForgotEmailActivityBinding
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import time.minutes
import time.seconds
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.launchCatching
import com.zalredex.android.subapp.shoppingmoa.util.http.isAppleUser
import com.zalredex.android.subapp.shoppingmoa.util.http.isIncorrect
import com.zalredex.android.subapp.shoppingmoa.util.http.isIosUser
import com.zalredex.android.subapp.shoppingmoa.util.http.isKakaoUser
import com.zalredex.android.subapp.shoppingmoa.util.http.isNoSuchNumber
import com.zalredex.android.subapp.shoppingmoa.util.http.isTimeout
import extension.show
import extension.hide
import util.dp
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils

class ForgotEmailActivity : BaseActivity() {

    /**
     * Assigned in onCreate through DataBindingUtil; every handler reads the inputs from it, so
     * none may run before setContentView.
     */
    private lateinit var binding: ForgotEmailActivityBinding
    /**
     * Starts as a fresh, active placeholder job, so the isActive checks in onClickRequest and the
     * phone watcher have something to cancel before any countdown exists.
     */
    private var timeoutJob: Job = SupervisorJob()
    /**
     * Starts at the current time, so isExpired is already true until a code is requested; tapping
     * auth before any request shows the expired toast instead of calling the server.
     */
    private var expiryTime: BirthDay = BirthDay.now()

    /**
     * The branches are tested top to bottom and the first match wins. A ConflictException is split
     * by its isTimeout, isIncorrect, isNoSuchNumber and similar checks, while NoSuchUserException
     * and the no-such-number conflict share one message. Anything unmatched falls through to the
     * generic api_error toast.
     */
    override val errorHandler: (String, Throwable) -> Unit = { errorMessage, error ->
            if (error is ConflictException && error.isTimeout()) {
                ProductToastNotifier.show(
                    this, R.string.forgot_email_error_timeout
                )
            } else if (error is ConflictException && error.isIncorrect()) {
                ProductToastNotifier.show(
                    this,
                    R.string.forgot_email_error_incorrect
                )
            } else if (error is NoSuchUserException) {
                ProductToastNotifier.show(
                    this, R.string.forgot_email_no_such_number_error
                )
            } else if (error is ConflictException && error.isNoSuchNumber()) {
                ProductToastNotifier.show(
                    this, R.string.forgot_email_no_such_number_error
                )
            } else if (error is ConflictException && error.isKakaoUser()) {
                ProductToastNotifier.show(
                    this, R.string.forgot_email_kakao_user_error
                )
            } else if (error is ConflictException && error.isAppleUser()) {
                ProductToastNotifier.show(
                    this, R.string.forgot_email_apple_user_error
                )
            } else if (error is ConflictException && error.isIosUser()) {
                // iOS users get a dialog that cannot be cancelled; its only button opens
                // AccountSwitchAuthActivity and carries the same "from" extra on.
                AlertDialogBuilder(this)
                    .setMessage(R.string.forgot_email_ios_user_error)
                    .setPositiveButton(R.string.forgot_email_ios_user_error_btn_text) {
                        val intent = Intent()
                        intent.setClass(this, AccountSwitchAuthActivity::class.java)
                        intent.putExtra("from", from)
                        startActivity(intent)
                    }.setCancelable(false).show(15.dp)
            } else {
                ProductToastNotifier.show(
                    this,
                    R.string.api_error
                )
            }
        }

    /**
     * The code counts as expired once less than one second remains. For example, with 0.5 seconds
     * left the result is already true, so the countdown never shows 00:00 as live time.
     */
    private fun isExpired(): Boolean {
        return expiryTime.minus(BirthDay.now()) < seconds(1)
    }

    /**
     * Reads the phone digits and the numeric code, checks expiry before any network call, then
     * asks the repository for the email and passes it to ForgotEmailSuccessActivity. The
     * Throwable's message goes both to exceptionHandler and to the repository call.
     */
    private fun onClickAuth(throwable: Throwable): Job {
        return activityScope.launchCatching(exceptionHandler(throwable.message ?: ""), throwable = throwable) {
            val phoneNumber = binding.forgotEmailActivityPhoneInputTextView.text.filter { it.isDigit() }
            val authNumber = binding.forgotEmailActivityNumberInputTextView.text.filter { it.isDigit() }.toInt()
            if (isExpired()) {
                ProductToastNotifier.show(
                    this, R.string.forgot_email_error_expired_toast_text
                )
                // Returns early so an expired code is never sent; the user must tap resend first.
                return@launchCatching
            }
            ActivityLogger.start(this)
            val email = UserRepository.findEmail(phoneNumber, authNumber, throwable=Throwable(throwable.message?:""))
            val intent = Intent()
            intent.setClass(this,ForgotEmailSuccessActivity::class.java)
            intent.putExtra("from",from)
            intent.putExtra("from_compo","submit")
            intent.putExtra("account_email",email)
            ActivityLogger.stop()
            startActivity(intent)
            // Clearing the phone field triggers its text watcher, which also hides the code
            // inputs, disables the request button and cancels the countdown, so the screen returns
            // to its first state.
            binding.forgotEmailActivityPhoneInputTextView.editText.setText("")
            binding.forgotEmailActivityNumberInputTextView.editText.setText("")
        }
    }

    /**
     * Sends the SMS, then switches the screen to code entry. The inner text view becomes a resend
     * button, and a one-second countdown restarts against a three-minute expiry.
     */
    private fun onClickRequest(throwable: Throwable): Job {
        return activityScope.launchCatching(exceptionHandler(throwable.message ?: ""), throwable = throwable) {
            val phoneNumber = binding.forgotEmailActivityPhoneInputTextView.text.filter { it.isDigit() }
            // Only the digits are counted, so "010-1234-567" gives 10 digits and is rejected with
            // an error on the phone input.
            if (phoneNumber.length < 11) {
                val message = getString(R.string.account_switch_auth_phone_number_error)
                binding.forgotEmailActivityPhoneInputTextView.setError(true, message)
                return@launchCatching
            }
            ActivityLogger.start(this)
            UserRepository.sendSmsToForgotEmail(phoneNumber, throwable=Throwable(throwable.message?:""))
            // Called only after sendSmsToForgotEmail returns, so a failed send leaves the code
            // input hidden.
            setInputsVisible(true)

            binding.forgotEmailActivityNumberInputTextView.editText.requestFocus()
            binding.forgotEmailActivityNumberInputTextView.innerTextView.text =
                getString(R.string.account_switch_auth_resend)
            binding.forgotEmailActivityNumberInputTextView.innerTextView.clicks().subscribe {
                onClickResend(Throwable("ACCOUNT_SWITCH_AUTH_CLICK_RESEND"))
            }
            ActivityLogger.stop()
            // Cancels any earlier countdown so two loops never write to the same hint.
            if (timeoutJob.isActive) {
                timeoutJob.cancel()
            }

            // Shows the remaining auth time every second until it runs out
            timeoutJob = activityScope.launch {
                // Set inside the job, so it is refreshed each time a request succeeds.
                expiryTime = BirthDay.now().plus(minutes(3))
                // Loops until cancelled, by a new request or by a change to the phone number. It
                // reads expiryTime on every tick, so a resend that moves expiryTime is picked up
                // without restarting the job.
                while (true) {
                    if (isExpired()) {
                        val hint = getString(R.string.forgot_email_error_time_expired_error_text)
                        binding.forgotEmailActivityNumberInputTextView.setError(true, hint)
                    } else {
                        val hint = getString(
                            R.string.forgot_email_time,
                            expiryTime.minus(BirthDay.now())
                                .format("mm:ss")
                        )
                        binding.forgotEmailActivityNumberInputTextView.showErrorText(errorMessage = hint)
                    }
                    // Runs on activityScope, so the loop also ends when that scope is cancelled.
                    delay(1000)
                }
            }
        }
    }

    /**
     * Sends a new SMS to the current digits and pushes expiryTime three minutes ahead. It shows
     * the new time at once rather than waiting for the next countdown tick.
     */
    private fun onClickResend(throwable: Throwable): Job {
        return activityScope.launchCatching(exceptionHandler(throwable.message ?: ""), throwable = throwable) {
            val phoneNumber = binding.forgotEmailActivityPhoneInputTextView.text.filter { it.isDigit() }
            ActivityLogger.start(this)
            UserRepository.sendSmsToForgotEmail(phoneNumber, throwable = Throwable(throwable.message ?: ""))
            ActivityLogger.stop()
            expiryTime = BirthDay.now().plus(minutes(3))
            // Keeps the underline in its focused style if the user is still typing in the code
            // field, so the refreshed hint does not drop the focus look.
            val state = if (binding.forgotEmailActivityNumberInputTextView.editText.isFocused)
                InputTextView.UnderlineState.FOCUS
            else
                InputTextView.UnderlineState.NORMAL
            binding.forgotEmailActivityNumberInputTextView.showErrorText(
                state = state,
                errorMessage = getString(
                    R.string.forgot_email_time,
                    expiryTime.minus(BirthDay.now())
                        .format("mm:ss")
                )
            )
        }
    }

    /**
     * Passes the same flag to show for the code input and auth button, and to hide for the request
     * button.
     */
    private fun setInputsVisible(visible: Boolean) {
        binding.forgotEmailActivityNumberInputTextView.show(visible)
        binding.forgotEmailActivityAuthButton.show(visible)
        binding.forgotEmailActivityRequestNumberButton.hide(visible)
    }

    /**
     * Pairs the enabled flag with the matching background: orange when enabled, gray when not.
     */
    private fun setAuthButtonEnabled(isEnabled: Boolean) {
        binding.forgotEmailActivityAuthButton.isEnabled = isEnabled
        binding.forgotEmailActivityAuthButton.setBackgroundResource(if (isEnabled) R.drawable.orange500_radius_4dp else R.drawable.gray200_radius_4dp_bg)
    }

    private fun setRequestButtonEnabled(isEnabled: Boolean) {
        binding.forgotEmailActivityRequestNumberButton.isEnabled = isEnabled
        binding.forgotEmailActivityRequestNumberButton.setBackgroundResource(if (isEnabled) R.drawable.orange500_radius_4dp else R.drawable.gray200_radius_4dp_bg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.push(this)
        binding = DataBindingUtil.setContentView(this, R.layout.forgot_email_activity)
        // The stat calls use scopes from CoroutineScopeFactory, not activityScope, and none of
        // their results are awaited.
        val statData = mapOf("from" to from, "from_compo" to fromCompo)
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.forgotEmailView, statData)
        }
        setReferrer(from)
        trackScreen("forgot_email")

        binding.forgotEmailActivityToolbar.backButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.forgotEmailBackClick)
            }
            onBackPressed()
        }
        binding.forgotEmailActivityPhoneInputTextView.editText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence, ind0: Int, ind1: Int, ind2: Int
            ) {
                // Not use
            }

            // Any edit to the number invalidates the code sent for the old number. The code inputs
            // are hidden and the countdown stops, so the user must request again. The request
            // button stays enabled only while the field has text.
            override fun onTextChanged(
                text: CharSequence, ind0: Int, ind1: Int, ind2: Int
            ) {
                setRequestButtonEnabled(text.isNotEmpty())
                setInputsVisible(false)
                if (timeoutJob.isActive) {
                    timeoutJob.cancel()
                }
            }

            override fun afterTextChanged(text: Editable) {
                // Not use
            }
        })
        binding.forgotEmailActivityNumberInputTextView.ignoreTextChange()
        binding.forgotEmailActivityNumberInputTextView.editText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence, ind0: Int, ind1: Int, ind2: Int
            ) {
                // Not use
            }

            // The auth button is enabled only while the code field has text.
            override fun onTextChanged(
                text: CharSequence, ind0: Int, ind1: Int, ind2: Int
            ) {
                setAuthButtonEnabled(text.isNotEmpty())
            }

            override fun afterTextChanged(text: Editable) {
                // Not use
            }
        })
        binding.forgotEmailActivityRequestNumberButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.forgotEmailAuthClick)
            }
            onClickRequest(Throwable("ACCOUNT_SWITCH_AUTH_CLICK_REQUEST"))
        }
        binding.forgotEmailActivityAuthButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.forgotEmailSubmitClick)
            }
            onClickAuth(Throwable("ACCOUNT_SWITCH_AUTH_CLICK_AUTH"))
        }

        // The initial state shows only the phone input and a disabled request button; the code
        // input and auth button appear after a successful request.
        setInputsVisible(false)
        setRequestButtonEnabled(false)
        setAuthButtonEnabled(false)

        addViewExceptFromKeyboardHiding(binding.forgotEmailActivityPhoneInputTextView)
        addViewExceptFromKeyboardHiding(binding.forgotEmailActivityNumberInputTextView)
        addViewExceptFromKeyboardHiding(binding.forgotEmailActivityRequestNumberButton)
    }

    override fun onResume() {
        super.onResume()

        // Posts focus and the keyboard after a delay taken from resources, and does so on every
        // resume, not just the first.
        Handler(Looper.getMainLooper()).run {
            postDelayed({
                binding.forgotEmailActivityPhoneInputTextView.editText.requestFocus()
                KeyboardUtils.showKeyboard(this@ForgotEmailActivity, binding.forgotEmailActivityPhoneInputTextView.editText)
            }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
        }
    }

    /**
     * Pops the tracker entry pushed in onCreate before the activity finishes.
     */
    override fun onBackPressed() {
        ActivityTracker.pop()
        super.onBackPressed()
    }
}
