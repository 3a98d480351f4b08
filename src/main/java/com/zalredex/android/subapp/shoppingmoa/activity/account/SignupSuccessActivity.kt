/*
 * Shows the post-signup result screen and closes the signup flow from it. onCreate registers the
 * activity with ActivityTracker, inflates the layout, sends a view statistic with from and
 * fromCompo, fills the message and binds two buttons. Each button sends its own click statistic
 * and then calls onBackPressed, so the close button, the confirm button and the system back key
 * all end in the same ActivityTracker.complete call.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import coroutine.CoroutineScopeFactory
import util.Logger
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserFlowNewStartType
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.launch
import tracker.ActivityTracker
import databinding.SignupSuccessActivityBinding
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
class SignupSuccessActivity : BaseActivity() {
    init { activityType = ActivityType.BOTTOM }

    lateinit var binding: SignupSuccessActivityBinding

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pushed on every creation; the matching ActivityTracker.complete call happens in
        // onBackPressed.
        ActivityTracker.push(this)

        Logger.log("onCreate")

        binding = DataBindingUtil.setContentView(this, R.layout.signup_success_activity)

        val params = mapOf(
            "from" to from,
            "from_compo" to fromCompo
        )
        // The send runs in a scope from CoroutineScopeFactory.create() rather than activityScope,
        // and launch returns at once, so screen setup does not wait for it.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.signupResultView, params)
        }

        setSuccessMessage()

        binding.signupSuccessBackButton.clicks().subscribe(::onBackClick)
        binding.signupSuccessOkButton.clicks().subscribe(::onConfirmClick)
    }

    /**
     * super is not called, so the back key does not finish the activity here; closing is left
     * entirely to ActivityTracker.complete.
     */
    override fun onBackPressed() {
        ActivityTracker.complete(UserFlowNewStartType.LOGIN, true, 8)
    }

    //============================================================================
    // View Setter
    //============================================================================

    private fun setSuccessMessage() {
        val message = getString(R.string.signup_success_message_2)

        // No spans are added, so the message shows exactly as the string resource reads.
        val str = SpannableStringBuilder(message)

        binding.signupSuccessMessage.text = str
    }

    //============================================================================
    // Listener
    //============================================================================

    private fun onBackClick(it: Any) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.signupResultCloseClick)
        }
        onBackPressed()
    }

    private fun onConfirmClick(it: Any) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.signupResultConfirmClick)
        }
        onBackPressed()
    }
}
