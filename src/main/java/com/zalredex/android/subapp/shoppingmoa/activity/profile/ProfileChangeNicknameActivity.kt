/*
 * Lets the user edit their nickname. The input field is filled from the cached user and then from
 * a fresh myInfo fetch, and a text watcher enables the OK button only while the field has text.
 * Tapping the field fills in a recommended nickname, and OK sends the change and closes the
 * screen. Both click actions run as coroutines on uiScope with exceptionHandler, and onResume
 * focuses the field and opens the keyboard after a configured delay.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import coroutine.CoroutineScopeFactory
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.input.InputTextView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks

class ProfileChangeNicknameActivity : BaseActivity() {

    /**
     * Reads the field at click time. The toast and finish run only if changeNickname returns
     * without throwing. The handler's message comes from e, not from the failure, so a null e or a
     * message-less one gives an empty string and shows no toast.
     */
    private fun onClickOk(e: Throwable?): Job =
        uiScope.launch(exceptionHandler(e?.message ?: "")) {
            val nickname = findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input)
                .editText
                .text
                .toString()
            UserRepository.changeNickname(nickname)

            Toast.makeText(applicationContext,
                "닉네임이 \"${nickname}\"(으)로 변경되었습니다.",
                Toast.LENGTH_SHORT)
                .show()
            finish()
        }

    private fun onClickRecoNickname(e: Throwable): Job =
        uiScope.launch(exceptionHandler(e.message ?: "")) {
            // Replacing the text fires the watcher, so a non-empty recommendation enables OK.
            val recommend = UserRepository.recommendNickname()
            findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input)
                .editText
                .setText(recommend)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.left_in, R.anim.hold)
        setContentView(R.layout.profile_change_nickname_activity)
        // A missing account or nickname becomes an empty string, and the view update is moved to
        // the main thread because views may only be touched there.
        CoroutineScopeFactory.create().launch {
            val nickname = UserRepository
                .myInfo()
                .account
                ?.nickname
                ?: ""

            withContext(Dispatchers.Main) {
                findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input).editText.setText(nickname)
            }
        }

        ViewClicks.singleClicks(findViewById<ImageView>(ViewIds.profile_change_nickname_activity_back_btn))
            .subscribe {
                finish()
            }

        val nicknameTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(ViewIds.profile_change_nickname_activity_ok_btn).isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        // The watcher is attached before the setText below, so OK's enabled state already matches
        // the prefilled nickname.
        findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input)
            .editText
            .addTextChangedListener(nicknameTextWatcher)

        // Shows the cached nickname at once; the fetched value from the coroutine above overwrites
        // it when it arrives.
        findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input)
            .editText
            .setText(UserRepository.user.account?.nickname ?: "")

        findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input)
            .innerTextView
            .setText(R.string.profile_change_nickname_reco_nickname)

        // Clicks on the input view itself ask for a recommendation, matching the label set on
        // innerTextView.
        ViewClicks.singleClicks(findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input))
            .subscribe {
                onClickRecoNickname(it)
            }

        ViewClicks.singleClicks(findViewById<TextView>(ViewIds.profile_change_nickname_activity_ok_btn))
            .subscribe {
                onClickOk(it)
            }

        val view = findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input)
        
        this.addViewExceptFromKeyboardHiding(view)

        findViewById<TextView>(ViewIds.profile_change_nickname_activity_ok_btn)
            .also { textView ->
                this.addViewExceptFromKeyboardHiding(textView)
            }
        
    }
    
    override fun onResume() {
        super.onResume()
        
        // Waits for activity_keyboard_show_time before focusing, placing the cursor after the last
        // character and asking for the soft keyboard.
        Handler(Looper.getMainLooper())
            .postDelayed({
                val editText = findViewById<InputTextView>(ViewIds.profile_change_nickname_activity_input)
                    .editText
                editText.requestFocus()
                editText.setSelection(editText.length())

                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
    }
    
    override fun finish() {
        super.finish()
        
        // Runs after super.finish on every close path, including the back button and a successful
        // change.
        overridePendingTransition(0, R.anim.right_out)
    }

    private fun exceptionHandler(message: String): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, _ ->
            if (message.isNotEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
    
}
