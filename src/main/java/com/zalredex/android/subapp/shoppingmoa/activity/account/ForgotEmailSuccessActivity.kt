/*
 * Shows the email address found by an email lookup, passed in the "account_email" extra, and
 * offers three actions: back, reset password or log in. Each action first sends a click stat in
 * its own coroutine scope and then navigates. Creating the screen pushes it onto ActivityTracker
 * and sends a view stat, and going back pops it.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.launch
import tracker.ActivityTracker
import databinding.ForgotEmailSuccessActivityBinding
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory

class ForgotEmailSuccessActivity : BaseActivity() {

    /**
     * Kept so that code inside Intent.apply, where this means the Intent, can still pass the
     * activity as the Context.
     */
    private val self: ForgotEmailSuccessActivity = this
    lateinit var binding: ForgotEmailSuccessActivityBinding

    override fun onBackPressed() {
        // The header back button also calls this method, so both the system back key and the
        // header button pop the tracker before the activity finishes.
        ActivityTracker.pop()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.push(this)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.forgot_email_success_activity
        )

        CoroutineScopeFactory.create().launch {

            // The view stat carries the screen's from and from_compo values so the visit can be
            // linked to where the user came from.
            StatSender.send(
                StatUrls.forgotEmailResultView,
                mapOf(
                    "from" to from,
                    "from_compo" to fromCompo,
                )
            )
            trackScreen("forgot_email_result")
        }

        binding.forgotEmailSuccessActivityHeader.backButton
            .clicks()
            .subscribe {
                // The click stat runs in a separate scope without being awaited, so onBackPressed
                // runs right away.
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.forgotEmailResultBackClick)
                }
                onBackPressed()
            }

        binding.forgotEmailSuccessActivityForgotPasswordButton
            .clicks()
            .subscribe {
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.forgotEmailResultForgotPasswordClick)
                }
                Intent().apply {
                    setClass(self, ForgotPasswordActivity::class.java)
                    // The original from value is passed on, while from_compo is set to mark this
                    // screen's button as the entry point.
                    putExtra("from", from)
                    putExtra("from_compo", "forgot_password")
                }.let {
                    startActivity(it)
                }
            }

        binding.forgotEmailSuccessActivityLoginButton
            .clicks()
            .subscribe {
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.forgotEmailResultLoginClick)
                }
                activityScope.launch {
                    Intent().apply {
                        setClass(self, EmailLoginActivity::class.java)
                        putExtra("from", from)
                        putExtra("from_compo", "email_login")
                    }.let {
                        startActivity(it)
                    }
                }
            }

        // If the extra is missing, getStringExtra returns null and the TextView shows empty text.
        binding.forgotEmailSuccessActivityEmail.text = intent.getStringExtra("account_email")

    }
}
