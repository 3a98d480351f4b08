/*
 * A confirmation screen shown after a reset email is sent. It displays the email from the
 * "account_email" extra inside formatted text. Close, OK and back each call
 * ActivityTracker.startNewFlow with EMAIL_LOGIN. Close and OK also send their own stat, and back
 * then falls through to the default back handling.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserFlowNewStartType

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import coroutine.CoroutineScopeFactory

import databinding.ForgotPasswordSuccessActivityBinding

import kotlinx.coroutines.launch

import util.StatSender

import text.HtmlFormatter

import tracker.ActivityTracker
import com.jakewharton.rxbinding3.view.clicks


class ForgotPasswordSuccessActivity : BaseActivity() {
    lateinit var binding: ForgotPasswordSuccessActivityBinding

    init {
        activityType = BaseActivity.ActivityType.BOTTOM
    }

    private fun showSuccessText() {
        // The extra is set by ForgotPasswordActivity. getStringExtra gives null if the extra is
        // absent.
        val intentAccountEmail = intent.getStringExtra("account_email")
        // The email is substituted into the resource string first, and the result is then turned
        // into a spannable so its markup shows as styling.
        val successText = HtmlFormatter.toSpannable(getString(R.string.forgot_password_success_text_2, intentAccountEmail))
        binding.forgotPasswordActivitySuccessText.text = successText
    }

    /**
     * Back starts the same new login flow as the buttons before the default back handling runs.
     */
    override fun onBackPressed() {
        ActivityTracker.startNewFlow(UserFlowNewStartType.EMAIL_LOGIN)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityTracker.push(this)

        binding = DataBindingUtil.setContentView(this, R.layout.forgot_password_success_activity)

        val scope = mapOf(
            "from" to from,
            "from_compo" to fromCompo,
        )

        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.forgotPasswordResultView, scope)
        }

        binding.forgotPasswordActivitySuccessCloseButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.forgotPasswordResultCloseClick)
            }
            ActivityTracker.startNewFlow(UserFlowNewStartType.EMAIL_LOGIN)
        }

        // Behaves like the close button apart from the stat URL it sends.
        binding.forgotPasswordActivitySuccessOkButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.forgotPasswordResultConfirmClick)
            }
            ActivityTracker.startNewFlow(UserFlowNewStartType.EMAIL_LOGIN)
        }

        // Called last because it writes into binding, which is only set by setContentView above.
        showSuccessText()
    }

}
