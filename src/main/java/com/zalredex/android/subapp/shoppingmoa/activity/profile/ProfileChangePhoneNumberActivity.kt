/*
 * Lets the user change their phone number through a code check. The number field is prefilled from
 * the cached user and from a myInfo fetch. One action button requests a verification code while
 * the code field is empty, or submits the number with the code once one is typed. A resend button
 * clears the code and requests again. A successful request reveals the code field and resend
 * button, a successful submit toasts and closes the screen, the title comes from the launching
 * intent, and onResume focuses the number field after a configured delay.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import coroutine.CoroutineScopeFactory
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.input.InputTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks

class ProfileChangePhoneNumberActivity : BaseActivity() {

    private val clock = BirthDay.now()
    private val job = Job()

    /**
     * Reads both fields at click time. If changePhoneNumber throws, the toast and finish are
     * skipped because the exception leaves the coroutine there. No exception handler is passed, so
     * failures are left to uiScope.
     */
    private fun onClickAuth(e: Throwable?): Job =
        uiScope.launch {
            val phoneNumber = findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_phone_number).editText.text.toString()
            val authCode = findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_auth_code).editText.text.toString()
            UserRepository.changePhoneNumber(phoneNumber, authCode)

            Toast.makeText(applicationContext, "${phoneNumber}(으)로 휴대전화 번호가 변경되었습니다.", Toast.LENGTH_SHORT).show()
            finish()
        }

    /**
     * Only after requestPhoneNumberCheck returns are the resend button and code field made visible
     * and focused, so a failed request leaves the screen unchanged.
     */
    private fun onClickRequest(e: Throwable?): Job =
        uiScope.launch {
            val phoneNumber = findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_phone_number).editText.text.toString()
            UserRepository.requestPhoneNumberCheck(phoneNumber)

            findViewById<TextView>(ViewIds.profile_change_phone_number_activity_resend_btn).visibility = View.VISIBLE
            findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_auth_code).visibility = View.VISIBLE
            findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_auth_code).editText.requestFocus()
            Toast.makeText(applicationContext, "입력된 전화번호로 인증번호가 발송되었습니다.", Toast.LENGTH_SHORT).show()
        }

    fun onClickResend(e: Throwable?): Job =
        uiScope.launch {
            val phoneNumber = findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_phone_number).editText.text.toString()
            // Clearing the code fires its watcher with empty text, which disables the action
            // button until a new code is typed. While the field stays empty, a click on that
            // button routes back to a request.
            findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_auth_code).editText.setText("")
            UserRepository.requestPhoneNumberCheck(phoneNumber)

            findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_auth_code).editText.requestFocus()
            Toast.makeText(applicationContext, "인증번호가 재발송되었습니다.", Toast.LENGTH_SHORT).show()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.left_in, R.anim.hold)
        setContentView(R.layout.profile_change_phone_number_activity)
        // A missing account or number becomes an empty string, and the view update is moved to the
        // main thread.
        CoroutineScopeFactory.create().launch {
            val phoneNumber = UserRepository.myInfo().account?.phoneNumber ?: ""
            withContext(Dispatchers.Main) {
                findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_phone_number).editText.setText(phoneNumber)
            }
        }

        // Without a "title" extra this is null, which shows as empty text.
        findViewById<TextView>(ViewIds.profile_change_phone_number_activity_title).text = intent.getStringExtra("title")

        ViewClicks.singleClicks(findViewById<ImageView>(ViewIds.profile_change_phone_number_activity_back_btn))
            .subscribe {
                finish()
            }

        // Both watchers set the same button, so its state follows whichever field changed last.
        // For example, with the number filled, typing a code and then erasing it disables the
        // button until either field changes again.
        val phoneNumberTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(ViewIds.profile_change_phone_number_activity_btn).isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_phone_number)
            .editText
            .addTextChangedListener(phoneNumberTextWatcher)

        val authCodeTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(ViewIds.profile_change_phone_number_activity_btn).isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_auth_code)
            .editText
            .addTextChangedListener(authCodeTextWatcher)

        // Shows the cached number at once, with the watcher already attached so the button state
        // matches it. The fetch above overwrites the text later.
        findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_phone_number).editText.setText(UserRepository.user.account?.phoneNumber ?: "")

        ViewClicks.singleClicks(findViewById<TextView>(ViewIds.profile_change_phone_number_activity_btn))
            .subscribe {
                val authCode = findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_auth_code).editText.text.toString()

                // Empty means no code has been entered yet, so the click requests one; any text
                // sends the number and code for verification.
                if (authCode.isEmpty()) {
                    // 인증요청
                    onClickRequest(it)
                } else {
                    onClickAuth(it)
                }
            }

        ViewClicks.singleClicks(findViewById<TextView>(ViewIds.profile_change_phone_number_activity_resend_btn))
            .subscribe {
                onClickResend(it)
            }

        val _inputTextView = findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_phone_number)
        this.addViewExceptFromKeyboardHiding(_inputTextView)

        findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_auth_code)
            .also { inputTextView ->
                this.addViewExceptFromKeyboardHiding(inputTextView)
            }

        findViewById<TextView>(ViewIds.profile_change_phone_number_activity_btn)
            .also { textView ->
                this.addViewExceptFromKeyboardHiding(textView)
            }

    }

    override fun onResume() {
        super.onResume()

        // Waits for activity_keyboard_show_time, then focuses the number field, moves the cursor
        // to its end and asks for the soft keyboard.
        Handler(Looper.getMainLooper())
            .postDelayed({
                val editText = findViewById<InputTextView>(ViewIds.profile_change_phone_number_activity_phone_number)
                    .editText
                editText.requestFocus()
                editText.setSelection(editText.length())

                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish on every close path, including the back button and a
        // successful change.
        overridePendingTransition(0, R.anim.right_out)
    }

}
