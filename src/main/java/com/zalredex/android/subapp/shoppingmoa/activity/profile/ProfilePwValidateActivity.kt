/*
 * Asks the user to re-enter their password before opening profile management. onCreate binds the
 * layout, sends a view stat and wires the back button, the text watcher and the confirm button.
 * Confirming checks the password on the IO dispatcher and opens ProfileActivity when the check
 * returns true. Thrown errors end in errorHandler, which picks a toast by exception type. Any
 * result from the opened screen closes this one, and LEAVE_SUCCESS is passed back to the caller.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import coroutine.CoroutineScopeFactory
import databinding.ProfilePwValidateActivityBinding
import com.zalredex.android.subapp.shoppingmoa.util.http.isPasswordIncorrect
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.ErrorReporter
import toast.ProductToastNotifier
import util.Logger
import util.StatSender
import java.util.concurrent.CancellationException
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils

class ProfilePwValidateActivity : BaseActivity() {

    lateinit var binding: ProfilePwValidateActivityBinding

    // 키보드 등장 애니메이션
    override fun onResume() {
        super<BaseActivity>.onResume()
        // Focus is requested before the keyboard is shown, after the delay set by
        // activity_keyboard_show_time, so the keyboard attaches to the password field.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                binding.profilePwValidateActivityInput.editText.requestFocus()
                KeyboardUtils.showKeyboard(this@ProfilePwValidateActivity, binding.profilePwValidateActivityInput.editText)
            }
        }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
    }

    // Binding 처리
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.profile_pw_validate_activity)

        // Values sent with the view stat, marking where this screen was opened from.
        val map = mapOf(
            "type" to "hsmoa",
            "from" to from,
            "from_compo" to fromCompo,
        )

        // The stat is sent fire-and-forget on its own scope, apart from activityScope.
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.accountInfoCheckView, map) }

        binding.profilePwValidateActivityHeader.backButton.clicks()
            .subscribe { onBackClick(it) }

        binding.profilePwValidateActivityInput.editText.addTextChangedListener( object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The inner text view shows only while the field holds text.
                binding.profilePwValidateActivityInput.setInnerTextViewVisible(s.isNotEmpty())
                updateOkButton()
            }
        })

        // The watcher only runs on edits, so the empty starting state must disable the button
        // here.
        binding.profilePwValidateActivityInputOkBtn.isEnabled = false
        binding.profilePwValidateActivityInputOkBtn.clicks()
            .subscribe{ onConfirmClick(it) }
    }

    private fun updateOkButton() {
        // TextUtils.isEmpty is true for null or zero length, so typing "a" enables the button with
        // the orange background and clearing the field turns it gray again.
        val isEnable = !TextUtils.isEmpty(binding.profilePwValidateActivityInput.text)
        binding.profilePwValidateActivityInputOkBtn.isEnabled = isEnable
        binding.profilePwValidateActivityInputOkBtn.setBackgroundResource(if(isEnable) R.drawable.orange500_radius_4dp else R.drawable.gray200_radius_4dp_bg)
    }

    private suspend fun checkHsmoaValidate(password: String) : Boolean {
        // The Throwable carries the same tag used by the launch handler. The also block runs only
        // if validatePassword returns without throwing, so a returned false is still reported
        // under the success message.
        return withContext(Dispatchers.IO) { UserRepository.validatePassword(password,
            Throwable("PROFILE_VALIDATE_CLICK_LOGIN")
        ).also { ErrorReporter.end("PROFILE_VALIDATE_CLICK_LOGIN")
            ErrorReporter.report("$TAG hsmoa validate success")
        }
        }
    }

    // Activity Click sequence
    private fun onBackClick(event: Any) {
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.accountInfoCheckBackClick) }
        // Closes without setting a result.
        finish()
    }

    private fun onConfirmClick(event: Any) {
        // The password is read on the main thread before the coroutine starts.
        val password = binding.profilePwValidateActivityInput.text

        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.accountInfoCheckConfirmClick) }

        // Exceptions thrown by the check are left to the handler built from this tag.
        activityScope.launch(exceptionHandler("PROFILE_VALIDATE_CLICK_LOGIN")) {
            val validationResult = checkHsmoaValidate(password)

            if (validationResult) {
                val profileIntent = Intent(this@ProfilePwValidateActivity, ProfileActivity::class.java)
                // These extras tell ProfileActivity it was opened from this confirm step.
                profileIntent.putExtra("from", "account_info_check")
                profileIntent.putExtra("from_compo", "confirm")
                awaitActivityResult(profileIntent, RequestCode.MANAGE_ACCOUNT)
            }else{
                // A false return shows the generic error; the not-matching message comes only from
                // a ConflictException in errorHandler.
                ProductToastNotifier.show(this@ProfilePwValidateActivity, R.string.api_error)
            }
        }
    }


    override val errorHandler: (String, Throwable) -> Unit = { _: String, throwable: Throwable ->
        Logger.e("hsmoa validate error", throwable)
        when {
            // Checked in order: a wrong-password conflict gets its own message, cancellation is
            // only logged, and anything else gets the generic error.
            throwable is ConflictException && throwable.isPasswordIncorrect() -> ProductToastNotifier.show(this@ProfilePwValidateActivity, R.string.profile_pw_validate_error_not_matching)
            throwable is CancellationException -> Logger.log("작업 취소로 인한 예외는 무시")
            else -> ProductToastNotifier.show(this@ProfilePwValidateActivity, R.string.api_error)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only LEAVE_SUCCESS is forwarded; any other result leaves this screen's result unset,
        // whatever the request code.
        if (resultCode == ResultCode.LEAVE_SUCCESS) {
            setResult(ResultCode.LEAVE_SUCCESS)
        }
        finish()
    }

    companion object {
        /**
         * Prefixes the success report sent from checkHsmoaValidate.
         */
        private val TAG = javaClass.canonicalName
    }
}
