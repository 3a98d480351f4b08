/*
 * An email-change screen for account switching. It pushes itself onto ActivityTracker in onCreate
 * and pops off on back, sends view, back and submit stat events, and enables the submit button
 * only while the email field has text. On submit it checks the input, then calls
 * UserRepository.switchAccountFinally inside activityScope. If the old user's type is OLD, it
 * opens the agreement screen and waits for its result before starting the success screen. Failures
 * of the change-id request are turned into a toast or a dialog by ChangeIdErrorHandler, and each
 * resume posts a delayed focus that also raises the keyboard.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.accountSwitch

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserType
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.DuplicateEmailException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenEmailException
import coroutine.CoroutineScopeFactory
import dialog.AlertDialogBuilder
import databinding.AccountSwitchChangeIdActivityBinding
import kotlinx.coroutines.launch
import tracker.ActivityTracker
import util.StatSender
import toast.ProductToastNotifier
import utils.InputValidator
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.jakewharton.rxbinding3.view.clicks

class AccountSwitchChangeIdActivity : BaseActivity() {
  private lateinit var binding : AccountSwitchChangeIdActivityBinding

  /**
   * Chooses user feedback by exception type: a forbidden email gives a toast, a duplicate email
   * gives a modal dialog with only an OK button, and any other throwable gives the generic API
   * error toast. The scope string is passed along but never read.
   */
  private inner class ChangeIdErrorHandler : Function2<String, Throwable, Unit> {
    override fun invoke(scope: String, throwable: Throwable) {
      handleError(scope, throwable)
    }

    private fun handleError(scope: String, throwable: Throwable) {
      when (throwable) {
        is ForbiddenEmailException -> {
          ProductToastNotifier.show(this@AccountSwitchChangeIdActivity, R.string.account_switch_change_id_forbidden_email_error)
        }
        is DuplicateEmailException -> {
          AlertDialogBuilder(this@AccountSwitchChangeIdActivity)
            .setMessage(R.string.account_switch_change_id_duplicate_email_error)
            .setPositiveButton(R.string.ok, null)
            .show()
        }
        else -> {
          ProductToastNotifier.show(this@AccountSwitchChangeIdActivity, R.string.api_error)
        }
      }
    }
  }

  /**
   * Built once when the activity is constructed, so the handler already exists before onCreate
   * runs.
   */
  override val errorHandler: Function2<String, Throwable, Unit> = ChangeIdErrorHandler()


  /** 이메일 입력란이 비어있는 경우 변경하기 버튼 비활성화 */
  private fun setSubmitEnabled(status: Boolean) {
    binding.accountSwitchChangeIdChangeIdButton.run {
      // The background drawable follows the same flag as isEnabled, so the button looks clickable
      // exactly when it is.
      val drawableResId = if (status) {
        R.drawable.orange500_radius_4dp
      } else {
        R.drawable.gray200_radius_4dp_bg
      }

      isEnabled = status
      setBackgroundResource(drawableResId)
    }
  }

  /**이메일 입력란 포커스 및 키보드 띄움 */
  private fun focusEmailInput() {
    with(binding.accountSwitchChangeIdPhoneInputTextView.editText) {
      requestFocus()
      KeyboardUtils.showKeyboard(this@AccountSwitchChangeIdActivity, this)
    }
  }
  /**
   * Pops the tracker before the default back handling, which balances the push in onCreate. The
   * header back button also routes through here, so that path pops exactly once as well.
   */
  override fun onBackPressed() {
    ActivityTracker.pop()
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ActivityTracker.push(this)

    val activity = this
    binding = DataBindingUtil.setContentView(this, R.layout.account_switch_chnage_id_activity)

    // Firebase 로그 이벤트 전송
    HsmoaApplication.analytics.logEvent("migrate_email_view", null)

    // Copied into locals so the coroutines below read the values as they were at creation.
    val from = this.from
    val fromCompo = this.fromCompo

    val classNameAndMethodName = mapOf(
      "from" to from,
      "from_compo" to fromCompo
    )

    // The inner launch uses its own scope, so the migrateEmailView stat is sent independently of
    // migrateIdView and neither waits for the other.
    CoroutineScopeFactory.create().launch {
      CoroutineScopeFactory.create().launch {
        StatSender.sendWithFrom(StatUrls.migrateEmailView, from)
      }
      StatSender.send(StatUrls.migrateIdView, classNameAndMethodName)
    }

    binding.accountSwitchChangeIdHeader.backButton.clicks().subscribe {
      CoroutineScopeFactory.create().launch {
        StatSender.send(StatUrls.migrateIdBackClick)
      }
      activity.onBackPressed()
    }

    binding.accountSwitchChangeIdPhoneInputTextView.editText.addTextChangedListener(
      object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
          // Runs on every edit. Deleting the last character makes s empty and disables the button
          // again.
          setSubmitEnabled(!TextUtils.isEmpty(s))
        }
      }
    )

    /** 변경하기 버튼 눌렀을 때 발생하는 이벤트 */
    binding.accountSwitchChangeIdChangeIdButton.clicks()
      .subscribe {
        val newEmail = binding.accountSwitchChangeIdPhoneInputTextView.text
        // Checked in order: emptiness first, then email format, each with its own error message.
        // Either failure returns before any stat is sent or any network call is made.
        if (!InputValidator.isFilled(newEmail)) {
          binding.accountSwitchChangeIdPhoneInputTextView.setError(
            true,
            getString(R.string.account_switch_change_invalid_email_error)
          )
          return@subscribe
        } else if (!InputValidator.isEmail(newEmail)) {
          binding.accountSwitchChangeIdPhoneInputTextView.setError(
            true,
            getString(R.string.account_switch_change_id_invalid_email_error)
          )
          return@subscribe
        }

        // Fire-and-forget on a separate scope, so sending the stat does not delay the account
        // switch.
        CoroutineScopeFactory.create().launch {
          StatSender.send(StatUrls.migrateIdSubmitClick)
        }

        // The exceptionHandler tag and the Throwable passed to the repository use the same string.
        activityScope.launch(exceptionHandler("ACCOUNT_SWITCH_CHANGE_CLICK_CHANGE_ID")) {
          UserRepository.switchAccountFinally(
            newEmail,
            Throwable("ACCOUNT_SWITCH_CHANGE_CLICK_CHANGE_ID")
          )
          // The old account is asked to agree to the integrated terms before it is used.
          if (UserRepository.oldUser.type == UserType.OLD) {
            val agree = Intent(this@AccountSwitchChangeIdActivity, AccountSwitchAgreeActivity::class.java)
            // This runs before startActivity in the same coroutine, so an OLD account reaches the
            // agreement screen before the success screen starts.
            awaitActivityResult(agree.putExtra("account_email", newEmail), RequestCode.ACCOUNT_SWITCH_AGREE)
          }
          // The success screen receives the email plus from/from_compo values that name this
          // screen and its submit button.
          val newIntent = Intent()
          newIntent.run {
            setClass(this@AccountSwitchChangeIdActivity, AccountSwitchSuccessActivity::class.java)
            putExtra("account_email", newEmail)
            putExtra("from", "migrate_id")
            putExtra("from_compo", "submit")
          }
          startActivity(newIntent)
        }
      }

    // The field starts empty and the TextWatcher only fires on changes, so the initial disabled
    // state has to be set here.
    setSubmitEnabled(false)
    addViewExceptFromKeyboardHiding(binding.accountSwitchChangeIdPhoneInputTextView)
    addViewExceptFromKeyboardHiding(binding.accountSwitchChangeIdChangeIdButton)
  }

  override fun onResume() {
    super.onResume()

    // The delay comes from an integer resource. Posting it on every resume also refocuses the
    // field when the user returns from another screen.
    Handler(Looper.getMainLooper()).postDelayed(
      ::focusEmailInput,
      resources.getInteger(R.integer.activity_keyboard_show_time).toLong()
    )
  }
}
