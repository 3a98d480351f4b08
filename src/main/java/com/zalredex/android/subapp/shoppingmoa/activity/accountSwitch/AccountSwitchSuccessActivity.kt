/*
 * Shows a confirmation screen after an account migration, with the migrated email taken from the
 * intent extra "account_email". On creation it logs a "migrate_done" analytics event and sends two
 * stat events. The close button, the OK button and the back button all lead to navigateToLogin.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.accountSwitch

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity.ActivityType
import databinding.AccountSwitchSuccessActivityBinding
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.account.LoginActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserFlowNewStartType
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.launch
import tracker.ActivityTracker
import util.StatSender
import text.HtmlFormatter
import com.jakewharton.rxbinding3.view.clicks

class AccountSwitchSuccessActivity : BaseActivity() {
    private lateinit var binding: AccountSwitchSuccessActivityBinding

    init {
        // Set in the initializer, so it is assigned at construction, before super.onCreate runs.
        activityType = ActivityType.BOTTOM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.push(this)

        // Must be assigned before showAccountEmail and the click subscriptions, because both read
        // the lateinit binding.
        binding = DataBindingUtil.setContentView(this, R.layout.account_switch_success_activity)

        HsmoaApplication.analytics.logEvent("migrate_done", null)
        val params = mapOf(
            "from" to from,
            "from_compo" to fromCompo
        )
        // The two stat sends run in order inside one coroutine: first migrateDone with only the
        // source, then the result-view event with both source values.
        CoroutineScopeFactory.create().launch {
            StatSender.sendWithFrom(
                StatUrls.migrateDone,
                from
            )
            StatSender.send(
                StatUrls.migrateIdResultView,
                params
            )
        }

        // show migrated account email
        showAccountEmail()

        binding.accountSwitchSuccessCloseButton.clicks().subscribe(this::onMigrateCloseClicked)
        binding.accountSwitchSuccessOkButton.clicks().subscribe(this::onMigrateConfirmClicked)
    }

    /**
     * Replaces the default back behaviour, so back also starts the login flow.
     */
    override fun onBackPressed() {
        navigateToLogin()
    }

    private fun showAccountEmail() {
        val email: String? = intent.getStringExtra("account_email")
        // Formats the email into the string resource, then parses the result as HTML, so markup in
        // the resource is shown as styled text.
        binding.accountSwitchSuccessText.text = HtmlFormatter.toSpannable(
            getString(
                R.string.account_switch_success_text_2,
                email
            )
        )
    }

    /**
     * Close and confirm differ only in the stat event they send. Both go to login without waiting
     * for that send to finish.
     */
    private fun onMigrateCloseClicked(ignore: Any) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.migrateIdResultCloseClick)
        }
        navigateToLogin()
    }

    private fun onMigrateConfirmClicked(ignore: Any) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.migrateIdResultConfirmClick)
        }
        navigateToLogin()
    }

    private fun navigateToLogin() {
        // move to LoginActivity
        ActivityTracker.startNewFlow(UserFlowNewStartType.EMAIL_LOGIN)
    }
}
