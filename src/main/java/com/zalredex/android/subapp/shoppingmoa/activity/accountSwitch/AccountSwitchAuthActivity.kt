/*
 * Runs the SMS check that comes before switching accounts: the user enters a phone number, asks
 * for a code, types the code and submits it, and the screen then opens
 * AccountSwitchChangeIdActivity. Each button click first sends a stat event from a separately
 * created coroutine scope, then does its work in activityScope through launchCatching, and
 * ErrorToastListener turns failures into toasts. Asking for a code reveals the code input and
 * starts a countdown job that writes the remaining time every second. That job, the submit path
 * and resend all share the expiry field. Editing the phone number cancels the countdown and
 * returns the screen to its request state.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.accountSwitch

import time.seconds
import time.minutes
import coroutine.launchCatching
import logging.ActivityLogger
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import io.jalvato.JalvaTo
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.input.InputTextView
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.AuthTimeoutException
import com.zalredex.android.subapp.shoppingmoa.util.http.IncorrectAuthCodeException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenPhoneNumberException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchPhoneNumberException
import coroutine.CoroutineScopeFactory
import databinding.AccountSwitchAuthActivityBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import toast.ProductToastNotifier
import tracker.ActivityTracker
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import extension.hide
import extension.show
import com.jakewharton.rxbinding3.view.clicks

class AccountSwitchAuthActivity : BaseActivity() {

    /**
     * A bare Job() is active but runs nothing, so the first isActive check that cancels it has no
     * side effect.
     */
    private var timerJob: Job = Job()
    /**
     * Starts at the current moment, so isTimeExpired is true until a code has been requested.
     */
    private var expiry = BirthDay.now()

    /**
     * A code counts as expired once less than one second remains. For example, with expiry set
     * three minutes ahead, after 2:59.5 has passed 0.5 s remains, which is below one second, so
     * this returns true.
     */
    private fun isTimeExpired(): Boolean {
        return expiry.minus(BirthDay.now()) < seconds(1)
    }

    /**
     * The stat call runs in its own scope, and the click handling below continues without waiting
     * for it.
     */
    private fun onBackClick(o: Any?) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.migrateAuthBackClick)
        }
        onBackPressed()
    }

    private fun onRequestClick(o: Any?) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.migrateAuthAuthClick)
        }
        // The Throwable's message serves as a tag: it names the exception handler and is copied
        // into a new Throwable that is passed to the repository call.
        onClickRequest(Throwable("ACCOUNT_SWITCH_AUTH_CLICK_REQUEST"))
    }

    private fun onAuthClick(o: Any?) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.migrateAuthSubmitClick)
        }
        onClickAuth(Throwable("ACCOUNT_SWITCH_AUTH_CLICK_AUTH"))
    }

    private fun onClickRequest(t: Throwable) = activityScope.launchCatching(exceptionHandler(t.message ?: ""), throwable = t) {
        // Keeps only digits, so "010-1234-5678" becomes "01012345678" (11 digits) and passes. Any
        // shorter input shows the field error and returns before any request is sent.
        val phoneNumber = binding.accountSwitchAuthActivityPhoneInputTextView.text.filter { it.isDigit() }.toString()
        if (phoneNumber.length < 11) {
            val error = getString(R.string.account_switch_auth_phone_number_error)
            binding.accountSwitchAuthActivityPhoneInputTextView.setError(true, error)
            return@launchCatching
        }

        val e = t.message ?: ""
        // ActivityLogger brackets the network call. If the call throws, stop is skipped and
        // launchCatching takes over the failure.
        ActivityLogger.start(this@AccountSwitchAuthActivity)
        UserRepository.sendSmsToSwitchAccount(phoneNumber, Throwable(e))
        ActivityLogger.stop()

        // Shows the code input and submit button and hides the request button, so only the code
        // step stays on screen.
        updateButtons(true)

        binding.accountSwitchAuthActivityNumberInputTextView.editText.requestFocus()
        binding.accountSwitchAuthActivityNumberInputTextView.innerTextView.setText(getString(R.string.account_switch_auth_resend))
        // Tapping the code field's inner "resend" text calls onClickResend.
        binding.accountSwitchAuthActivityNumberInputTextView.innerTextView.clicks()
            .subscribe { onClickResend(Throwable("ACCOUNT_SWITCH_AUTH_CLICK_RESEND")) }

        // Cancels any earlier countdown so that only one loop writes the remaining time into the
        // field.
        if (timerJob.isActive) timerJob.cancel()
        // Counts down the code's validity and refreshes the remaining time every second
        timerJob = activityScope.launch {
            expiry = BirthDay.now().plus(minutes(3))
            // The loop has no exit of its own. It ends only when timerJob is cancelled, by a new
            // request or a phone-number edit, or when activityScope ends. After expiry it keeps
            // setting the expired error each second.
            while (true) {
                if (isTimeExpired()) {
                    val message = getString(R.string.account_switch_auth_time_expired_error_text)
                    binding.accountSwitchAuthActivityNumberInputTextView.setError(true, message)
                } else {
                    // With 135 s left, format gives "02:15", which is inserted into the time
                    // string resource shown under the code field.
                    val time = getString(R.string.account_switch_auth_time, expiry.minus(BirthDay.now()).format("mm:ss"))
                    binding.accountSwitchAuthActivityNumberInputTextView.showErrorText(errorMessage = time)
                }
                delay(1000)
            }
        }
    }

    /**
     * Reads the code as an Int from its digits, refuses to submit an expired code with a toast,
     * and otherwise submits it and opens the ID-change screen.
     */
    private fun onClickAuth(t: Throwable) = activityScope.launchCatching(exceptionHandler(t.message ?: ""), throwable = t) {
        val number = binding.accountSwitchAuthActivityNumberInputTextView.text.filter { it.isDigit() }.toString().toInt()
        val e = t.message ?: ""

        if (isTimeExpired()) {
            ProductToastNotifier.show(this@AccountSwitchAuthActivity, R.string.account_switch_auth_time_expired_toast_text)
            return@launchCatching
        }

        ActivityLogger.start(this@AccountSwitchAuthActivity)
        UserRepository.switchAccount(number, Throwable(e))
        ActivityLogger.stop()

        // These extras tell the next screen where the user came from, this auth screen's submit
        // action.
        val i = Intent().apply {
            setClass(this@AccountSwitchAuthActivity, AccountSwitchChangeIdActivity::class.java)
            putExtra("from", "migrate_auth")
            putExtra("from_compo", "submit")
        }
        startActivity(i)

        // Clearing the phone field fires its TextWatcher. That hides the code step again, disables
        // the request button and cancels the countdown, so returning here starts from a clean
        // request state.
        binding.accountSwitchAuthActivityPhoneInputTextView.editText.setText("")
        binding.accountSwitchAuthActivityNumberInputTextView.editText.setText("")
    }

    /**
     * Sends the SMS again to the current phone digits and pushes expiry three minutes ahead. The
     * running countdown reads the shared expiry, so its next tick shows the new time.
     */
    private fun onClickResend(t: Throwable) = activityScope.launchCatching(exceptionHandler(t.message ?: ""), throwable = t) {
        val phoneNumber = binding.accountSwitchAuthActivityPhoneInputTextView.text.filter { it.isDigit() }.toString()
        val e = t.message ?: ""

        ActivityLogger.start(this@AccountSwitchAuthActivity)
        UserRepository.sendSmsToSwitchAccount(phoneNumber, Throwable(e))
        ActivityLogger.stop()

        expiry = BirthDay.now().plus(minutes(3))
        // Keeps the underline in its focused style if the code field has focus, so the refreshed
        // time text does not change the look of the field.
        val state = when (binding.accountSwitchAuthActivityNumberInputTextView.editText.isFocused) {
            true -> InputTextView.UnderlineState.FOCUS
            else -> InputTextView.UnderlineState.NORMAL
        }

        val time = getString(R.string.account_switch_auth_time, expiry.minus(BirthDay.now()).format("mm:ss"))
        binding.accountSwitchAuthActivityNumberInputTextView.showErrorText(state, time)
    }

    /**
     * Maps known auth and phone-number exceptions to specific toast messages, and every other
     * error to the generic API error toast.
     */
    private inner class ErrorToastListener : (String, Throwable) -> Unit {
        override fun invoke(logicName: String, error: Throwable) {
            when (error) {
                is IncorrectAuthCodeException ->
                    ProductToastNotifier.show(this@AccountSwitchAuthActivity, R.string.profile_change_phone_number_error_incorrect)
                is AuthTimeoutException ->
                    ProductToastNotifier.show(this@AccountSwitchAuthActivity, R.string.profile_change_phone_number_error_timeout)
                is NoSuchPhoneNumberException ->
                    ProductToastNotifier.show(this@AccountSwitchAuthActivity, R.string.account_switch_auth_no_such_number_error)
                is ForbiddenPhoneNumberException ->
                    ProductToastNotifier.show(this@AccountSwitchAuthActivity, R.string.account_switch_auth_forbidden_phone_number_error)
                else ->
                    ProductToastNotifier.show(this@AccountSwitchAuthActivity, R.string.api_error)
            }
        }
    }

    /**
     * Handed to the base class as its errorHandler, so this activity's failures appear as toasts
     * rather than through a default handler.
     */
    override val errorHandler: (String, Throwable) -> Unit = ErrorToastListener()

    lateinit var binding: AccountSwitchAuthActivityBinding

    /**
     * Pops the tracker entry that onCreate pushed, keeping ActivityTracker in step with the back
     * stack.
     */
    override fun onBackPressed() {
        ActivityTracker.pop()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.push(this)
        binding = DataBindingUtil.setContentView(this, R.layout.account_switch_auth_activity)

        // Normalizes the entry source for stats. For example, "mymenu" is logged as
        // "mymenu_popup", and any unknown source becomes an empty string.
        val from = when (this.from) {
            "login" -> "login"
            "mymenu" -> "mymenu_popup"
            "migrate_popup" -> "migrate_popup"
            else -> ""
        }
        val logCompo = fromCompo
        // The new-style view stat carries both the normalized source and the component value. The
        // old-style one carries only the source.
        val statMap = mapOf("from" to from, "from_compo" to logCompo)
        CoroutineScopeFactory.create().launch {
            StatSender.sendWithFrom(StatUrls.migrateAuthViewOld, from)
            StatSender.send(StatUrls.migrateAuthView, statMap)
            JalvaTo.trackEvent("migrate_auth_view", "show")

            val bundle = bundleOf(
                "fro" to from
            )
            HsmoaApplication.analytics.logEvent("migrate_popup_close", bundle)
        }

        binding.toolbar.backButton.clicks()
            .subscribe(::onBackClick)

        // Any edit to the phone number invalidates a requested code: the request button is enabled
        // only while text is present, the code step is hidden, and the countdown stops.
        binding.accountSwitchAuthActivityPhoneInputTextView.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) { }
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                updateRequestButton(charSequence.isNotEmpty())
                updateButtons(false)
                if (timerJob.isActive) {
                    timerJob.cancel()
                }
            }
        })
        binding.accountSwitchAuthActivityNumberInputTextView.ignoreTextChange()
        binding.accountSwitchAuthActivityNumberInputTextView.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) { }
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) { }
            // The submit button is enabled only while the code field holds text.
            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                updateAuthButton(charSequence.isNotEmpty())
            }
        })
        binding.accountSwitchAuthActivityRequestNumberButton.clicks()
            .subscribe(::onRequestClick)
        binding.accountSwitchAuthActivityAuthButton.clicks()
            .subscribe(::onAuthClick)

        // Starts in the request state with both buttons disabled and the code input hidden.
        updateButtons(false)
        updateRequestButton(false)
        updateAuthButton(false)

        addViewExceptFromKeyboardHiding(binding.accountSwitchAuthActivityPhoneInputTextView)
        addViewExceptFromKeyboardHiding(binding.accountSwitchAuthActivityNumberInputTextView)
        addViewExceptFromKeyboardHiding(binding.accountSwitchAuthActivityRequestNumberButton)
    }

    override fun onResume() {
        super.onResume()

        // Waits for the delay set in the integer resource before focusing the phone field and
        // opening the keyboard.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.accountSwitchAuthActivityPhoneInputTextView.editText.requestFocus()
            KeyboardUtils.showKeyboard(this, binding.accountSwitchAuthActivityPhoneInputTextView.editText)
        }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
    }

    /**
     * Enables the request button and swaps its background between the orange active style and the
     * gray disabled style.
     */
    private fun updateRequestButton(boolean: Boolean) {
        binding.accountSwitchAuthActivityRequestNumberButton.isEnabled = boolean
        binding.accountSwitchAuthActivityRequestNumberButton.setBackgroundResource(
            if (boolean) {
                R.drawable.orange500_radius_4dp
            } else {
                R.drawable.gray200_radius_4dp_bg
            }
        )
    }

    /**
     * Works the same way as updateRequestButton, but for the submit button.
     */
    private fun updateAuthButton(boolean: Boolean) {
        binding.accountSwitchAuthActivityAuthButton.isEnabled = boolean
        binding.accountSwitchAuthActivityAuthButton.setBackgroundResource(
            if (boolean) {
                R.drawable.orange500_radius_4dp
            } else {
                R.drawable.gray200_radius_4dp_bg
            }
        )
    }

    /**
     * True shows the code step and hides the request button. False does the reverse.
     */
    private fun updateButtons(boolean: Boolean) {
        binding.accountSwitchAuthActivityNumberInputTextView.show(boolean)
        binding.accountSwitchAuthActivityAuthButton.show(boolean)
        binding.accountSwitchAuthActivityRequestNumberButton.hide(boolean)
    }
}
