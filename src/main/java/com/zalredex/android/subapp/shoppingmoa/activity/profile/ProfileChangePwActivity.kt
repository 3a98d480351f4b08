/*
 * Lets the user change their password with a current-password field, a new-password field and an
 * OK button, all reached through a data-binding object. onCreate stores the binding, sends view
 * stats and wires text watchers that keep the OK button enabled only while both fields hold text.
 * A click on OK goes through onOkClick to onClickOk, which checks the new password locally, calls
 * UserRepository.editPassword and, on success, returns ResultCode.CHANGE_PASSWORD_SUCCESS and
 * finishes. Errors raised while that coroutine runs are meant for errorHandler, which turns them
 * into toasts. onResume focuses the current-password field and opens the keyboard after a delay
 * set in resources.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import utils.PasswordCheckResult
import utils.InputValidator
import logging.ActivityLogger
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.jakewharton.rxbinding3.view.clicks
import toast.ProductToastNotifier
import kotlinx.coroutines.launch
import databinding.ProfileChangePwActivityBinding
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.http.isPasswordIncorrect
import com.zalredex.android.subapp.shoppingmoa.util.http.isSameAsCurrent

class ProfileChangePwActivity : BaseActivity() {

    /**
     * The checks run in order, so a ConflictException that is both "incorrect" and "same as
     * current" shows the incorrect-password message; any other throwable gets the generic API
     * error toast.
     */
    override val errorHandler: (String, Throwable) -> Unit = { _, throwable ->
        if (throwable is ConflictException && throwable.isPasswordIncorrect()) {
            ProductToastNotifier.show(this@ProfileChangePwActivity, R.string.profile_change_pw_error_incorrect)
        } else if (throwable is ConflictException && throwable.isSameAsCurrent) {
            ProductToastNotifier.show(this@ProfileChangePwActivity, R.string.profile_change_pw_error_same_input)
        } else {
            ProductToastNotifier.show(this@ProfileChangePwActivity, R.string.api_error)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (DataBindingUtil.setContentView(
            this,
            R.layout.profile_change_pw_activity
        ) as ProfileChangePwActivityBinding).apply {
            // The binding must be assigned before any listener fires, because
            // updateOkButtonEnabled, onResume and onClickOk all read this lateinit field and would
            // throw if it were still unset.
            binding = this

            val params = mapOf(
                "from" to from,
                "from_compo" to fromCompo
            )
            // These view stats are launched in a newly created scope rather than activityScope,
            // and nothing waits for them before the listeners are wired.
            CoroutineScopeFactory.create().launch {
                StatSender.sendWithFrom(
                    StatUrls.profilePasswordView,
                    from
                )
                StatSender.send(
                    StatUrls.resetPasswordView,
                    params
                )
            }

            header.backButton.clicks().subscribe { onBackClick(it) }
            // An empty array removes every InputFilter on the current-password field, so it takes
            // input unfiltered; the new-password field keeps whatever filters it already has.
            profileChangePwActivityCurrentPw.editText.filters = arrayOf()
            profileChangePwActivityCurrentPw.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) { }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                    // The inner text view shows only while the field has text, and each edit
                    // re-checks whether OK can be enabled.
                    profileChangePwActivityCurrentPw.setInnerTextViewVisible(charSequence.isNotEmpty())
                    updateOkButtonEnabled()
                }

                override fun afterTextChanged(editable: Editable) { }
            })
            profileChangePwActivityNewPw.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {}

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                    profileChangePwActivityNewPw.setInnerTextViewVisible(charSequence.isNotEmpty())
                    updateOkButtonEnabled()
                }

                override fun afterTextChanged(editable: Editable) { }
            })
            profileChangePwActivityOkBtn.clicks().subscribe { onOkClick(it) }

            // The two fields and the OK button are passed to the base activity's keyboard-hiding
            // exception list.
            addViewExceptFromKeyboardHiding(profileChangePwActivityCurrentPw)
            addViewExceptFromKeyboardHiding(profileChangePwActivityNewPw)
            addViewExceptFromKeyboardHiding(profileChangePwActivityOkBtn)
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, not only the first, so coming back to the screen moves focus
        // to the current-password field again once the delay has passed.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            binding.profileChangePwActivityCurrentPw.editText.requestFocus()
            KeyboardUtils.showKeyboard(this@ProfileChangePwActivity, binding.profileChangePwActivityCurrentPw.editText)
        }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
    }

    private fun onClickOk(why: Throwable) = activityScope.launch(exceptionHandler(why.message ?: "")) {
        CoroutineScopeFactory.create().launch {
            StatSender.sendWithFrom(StatUrls.profilePasswordSubmit, from)
            StatSender.send(StatUrls.resetPasswordSubmitClick)
        }

        // Only the new password is checked here; the current one reaches the server as typed, and
        // the enabled button already guarantees that neither field is empty.
        val currentPw = binding.profileChangePwActivityCurrentPw.text
        val newPw = binding.profileChangePwActivityNewPw.text
        val result = InputValidator.checkPassword(newPw)
        // Any failing result other than LENGTH_CHARACTER gets the "continuous" message, and the
        // method returns before any network call, result or finish.
        if (result != PasswordCheckResult.PASS) {
            val message = getString(
                if (result == PasswordCheckResult.LENGTH_CHARACTER) R.string.profile_change_pw_new_pw_error_length_char
                else R.string.profile_change_pw_new_pw_error_continuous
            )
            binding.profileChangePwActivityNewPw.setError(true, message)
            return@launch
        }

        ErrorReporter.report(why)
        ActivityLogger.start(this@ProfileChangePwActivity)
        // If this call throws, the lines below are skipped, so no done stat is sent, no result is
        // set and the screen stays open.
        UserRepository.editPassword(currentPw, newPw, Throwable(why.message ?: ""))
        ErrorReporter.report(why.message ?: "")
        StatSender.sendWithFrom(StatUrls.profilePasswordDone, from)

        // The caller learns of success only from this result code; the Intent carries no extras.
        setResult(ResultCode.CHANGE_PASSWORD_SUCCESS, Intent())
        ActivityLogger.stop()
        finish()
    }

    private fun onBackClick(click: Any?) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.resetPasswordBackClick)
        }
        // Leaving by the back button sets no result, so the caller gets no CHANGE_PASSWORD_SUCCESS
        // code.
        finish()
    }

    private fun onOkClick(click: Any?) {
        onClickOk(Throwable("PROFILE_CHANGE_PW_CLICK_OK"))
    }

    private fun updateOkButtonEnabled() {
        // For example, a current password of "abc" with an empty new password disables the button;
        // it is enabled only once both fields hold text.
        binding.profileChangePwActivityOkBtn.isEnabled = listOf(
            binding.profileChangePwActivityCurrentPw,
            binding.profileChangePwActivityNewPw
        ).all { it.text.isNotEmpty() }
    }

    lateinit var binding: ProfileChangePwActivityBinding
}
