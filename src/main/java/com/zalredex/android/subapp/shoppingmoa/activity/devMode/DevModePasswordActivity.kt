/*
 * Guards a bottom-style developer screen behind a password. The OK button and the keyboard's done
 * or enter action both lead to checkPasswordAndFinish, which compares the typed text with a value
 * decrypted by PasswordCipher. A wrong entry closes the screen at once. A match hides the keyboard
 * and closes the screen only when LoginHelper reports a logged-in user; otherwise it stays open
 * until onActivityResult closes it for a request code LoginHelper accepts.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity.ActivityType
import com.zalredex.android.subapp.shoppingmoa.R
import report.ErrorReporter.report
import crypto.PasswordCipher
import databinding.DevModePasswordActivityBinding
import login.LoginHelper
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.jakewharton.rxbinding3.view.clicks

class DevModePasswordActivity : BaseActivity() {
    val viewCache = mutableMapOf<Int, View>()

    init {
        // Set during construction, so the type is in place before any lifecycle callback,
        // including super.onCreate.
        activityType = ActivityType.BOTTOM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: DevModePasswordActivityBinding =
            DataBindingUtil.setContentView(this, R.layout.dev_mode_password_activity)

        binding.devModePasswordActivityOkButton.clicks().subscribe {
            checkPasswordAndFinish(binding, this, it)
        }

        binding.devModePasswordActivityEditText.setOnEditorActionListener { v, actionId, event ->
            onPasswordEditorAction(binding, v, actionId, event)
        }

        binding.devModePasswordActivityEditText.run {
            isEnabled = true
            isFocusable = true
            requestFocus()
        }
    }

    private fun onPasswordEditorAction(
        binding: DevModePasswordActivityBinding,
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // IME_NULL arrives for an enter key and IME_ACTION_DONE for the soft keyboard's done key,
        // and both go through the button's click so there is one checking path.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)
            binding.devModePasswordActivityOkButton.performClick()

        // Returning false leaves the event unconsumed, so the editor's default handling still
        // follows.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (LoginHelper.onActivityResult(this, requestCode)) finish()
    }

    private fun checkPasswordAndFinish(
        binding: DevModePasswordActivityBinding,
        activity: DevModePasswordActivity,
        it: Any?
    ) {
        val validPassword = run {
            try {
                // A failed decrypt is reported and yields null. Since the typed text is never
                // null, the comparison then fails and the screen closes.
                PasswordCipher.decrypt(PasswordCipher.key(), "8hG//+ZPmmS5UO+lqcKN1A==")
            } catch (th: Throwable) {
                th.printStackTrace()
                report(th)
                null
            }
        }

        if (binding.devModePasswordActivityEditText.text.toString() == validPassword) {
            KeyboardUtils.hideKeyboard(activity, activity.currentFocus)

            if (LoginHelper.isLoggedIn(activity)) {
                finish()
            }
        } else {
            finish()
        }
    }
}
