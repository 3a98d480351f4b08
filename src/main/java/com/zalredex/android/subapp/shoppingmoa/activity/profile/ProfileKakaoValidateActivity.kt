/*
 * Asks the user to confirm their account through Kakao login before opening the profile editor. On
 * creation it sends a view stat and wires the back and Kakao buttons. The Kakao button logs in on
 * the IO dispatcher and asks UserRepository to validate the Kakao account; only a true result
 * starts ProfileActivity. When that screen returns, onActivityResult passes on a leave-success
 * code and closes this screen. Failures from the click coroutine reach errorHandler, which picks a
 * toast by exception type.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import coroutine.CoroutineScopeFactory
import report.ErrorReporter
import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import databinding.ProfileKakaoValidateActivityBinding

import util.Logger
import util.StatSender

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import com.jakewharton.rxbinding3.view.clicks

import toast.ProductToastNotifier

import login.loginWithKakao

import com.zalredex.android.subapp.shoppingmoa.util.http.isAccountMismatch

class ProfileKakaoValidateActivity : BaseActivity() {

    companion object {
        const val REQUEST_CODE_UPDATE_PROFILE = 14

        private val TAG = this::class.java.canonicalName
    }

    /**
     * An account-mismatch conflict gets its own message. A cancellation is only logged, with no
     * toast. Any other error shows the generic API error.
     */
    override val errorHandler: (String, Throwable) -> Unit = { _, throwable ->

        Logger.e("kakao validate error", throwable)

        if (throwable is ConflictException && throwable.isAccountMismatch()) {
            ProductToastNotifier.show(this@ProfileKakaoValidateActivity, R.string.profile_kakao_validate_error_not_matching)
        } else if (throwable is CancellationException) {
            Logger.log("작업 취소로 인한 예외는 무시")
        } else {
            ProductToastNotifier.show(this@ProfileKakaoValidateActivity, R.string.api_error)
        }
    }

    lateinit var binding: ProfileKakaoValidateActivityBinding

    /**
     * Returns false without calling the repository when Kakao login fails; otherwise it returns
     * the repository's answer. ErrorReporter.end runs only after a successful login. The same code
     * string is used in the exceptionHandler at the click site.
     */
    private suspend fun checkKakaoValidate(): Boolean {
        val errorCode = "PROFILE_VALIDATE_CLICK_KAKAO_LOGIN"

        return withContext(Dispatchers.IO) {
            val loginResult = loginWithKakao(this@ProfileKakaoValidateActivity, Throwable(errorCode))
            if (loginResult) {
                val result = UserRepository.validateKakao(Throwable(errorCode))
                ErrorReporter.end(errorCode)
                Logger.log("$TAG kakao validate success")
                return@withContext result
            }
            return@withContext false
        }
    }

    /**
     * finish runs for every request and result code, so this screen closes whenever the profile
     * screen returns, even after a cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Pass result code 6 from the profile screen back to the caller
        if (resultCode == ResultCode.LEAVE_SUCCESS) {
            setResult(ResultCode.LEAVE_SUCCESS)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.profile_kakao_validate_activity)

        // These params tag the view stat with the screen's entry point.
        val params = mapOf("type" to "kakao", "from" to from, "from_compo" to fromCompo)

        // Stat sends use their own scope, apart from activityScope, so the screen's flow does not
        // wait on them.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.accountInfoCheckView, params)
        }

        binding.profileKakaoValidateActivityToolbar.backButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.accountInfoCheckBackClick)
            }

            finish()
        }

        binding.profileKakaoValidateActivityKakaoBtn.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.accountInfoCheckKakaoLoginClick)
            }

            activityScope.launch(exceptionHandler("PROFILE_VALIDATE_CLICK_KAKAO_LOGIN")) {
                if (checkKakaoValidate()) {
                    val intent = Intent(this@ProfileKakaoValidateActivity, ProfileActivity::class.java)
                    // These extras mark the profile screen as opened from this confirm step.
                    intent.putExtra("from", "account_info_check")
                    intent.putExtra("from_compo", "confirm")
                    awaitActivityResult(intent, REQUEST_CODE_UPDATE_PROFILE)
                }
            }
        }
    }
}
