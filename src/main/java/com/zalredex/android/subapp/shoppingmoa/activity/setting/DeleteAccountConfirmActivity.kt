/*
 * Account deletion confirmation screen built on data binding. onCreate launches
 * AccountScreenCoroutine with the from and fromCompo values and observes the account. initLayout
 * fills the title with the account name and wires the back button, checkbox, delete button, reason
 * radio group and reason text to action objects that hold this activity. The free-text reason has
 * a live counter: 5 characters hides the error state, and exactly 100 turns the counter red.
 * getSelectedReason turns the checked radio into the string sent as the reason.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.setting

import coroutine.CoroutineScopeFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.user.Account
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import databinding.DeleteAccountConfirmActivityBinding

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks

class DeleteAccountConfirmActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    overridePendingTransition(R.anim.left_in, R.anim.hold)

    // binding is lateinit, so it must be assigned here before any other method touches it, or
    // access throws.
    binding = DataBindingUtil.setContentView(this, R.layout.delete_account_confirm_activity)
    val map = mapOf("from" to from, "from_compo" to fromCompo)
    // Launched on a fresh scope from CoroutineScopeFactory rather than on uiScope, which is used
    // for error handling.
    CoroutineScopeFactory.create().launch(
        block = AccountScreenCoroutine(map, this)
    )
    UserRepository.account.observe(this, DeleteAccountObserver(this))
  }

  override fun finish() {
    super.finish()

    overridePendingTransition(0, R.anim.right_out)
  }

  override fun onResume() {
    super.onResume()

    // Reported on every resume, not only on first creation.
    trackScreen("회원탈퇴")
  }

  lateinit var binding : DeleteAccountConfirmActivityBinding

  /**
   * Length at which the error view is hidden and the background reset.
   */
  private val minReasonLength = 5
  /**
   * Denominator of the counter text; reaching it exactly turns the counter red.
   */
  private val maxReasonLength = 100

  /*
     *
     * UI Actions
     *
     */
  private fun initLayout(account: Account) {
    // A null name falls back to "고객"; the title string resource is a format with one placeholder
    // and is rendered as HTML.
    val name = account.name ?: "고객"
    val title = String.format(getString(R.string.delete_account_confirm_title), name)
    binding.deleteAccountConfirmTitle.setText(Html.fromHtml(title))
    binding.deleteAccountConfirmReasonTextCount.setText("0/$maxReasonLength")
    // The reason field starts disabled, which also hides the error and resets its styling.
    setConfirmReasonTextViewEnabled(false)

    ViewClicks.singleClicks(binding.deleteAccountConfirmActivityBackBtn).subscribe(BackClickAction(this))
    binding.deleteAccountConfirmActivityCheckBox
        .setOnCheckedChangeListener(CheckBoxChangeListener(this))
    ViewClicks.singleClicks(binding.deleteAccountConfirmActivityDeleteAccountBtn)
        .subscribe(DeleteClickAction(this))
    binding.deleteAccountConfirmReasonRadioGroup
        .setOnCheckedChangeListener(ReasonRadioChangeListener(this))
    binding.deleteAccountConfirmReasonText.addTextChangedListener(ReasonTextWatcher(this))

    binding.deleteAccountConfirmReasonText.apply {
      addViewExceptFromKeyboardHiding(this)
    }
  }

  private fun setConfirmReasonTextViewEnabled(isEnabled: Boolean) {
    binding.deleteAccountConfirmReasonText.isEnabled = isEnabled
    if (isEnabled) {
      // Re-enabling recomputes the counter from any text already typed, then requests the keyboard
      // after the same delay used on resume.
      setConfirmReasonTextViewLayout(binding.deleteAccountConfirmReasonText.text.toString())
      // handle keyboard with delay
      val activity = this
      Handler(Looper.getMainLooper()).postDelayed(ShowKeyboardRunnable(activity),
          resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
    } else {
      binding.deleteAccountConfirmReasonErrorTextView.visibility = View.GONE
      binding.deleteAccountConfirmReasonText.setBackgroundResource(R.drawable.custom_edit_text_active)
      binding.deleteAccountConfirmReasonTextCount.setTextColor(
          ContextCompat.getColor(this, R.color.gray600))
    }
  }

  fun setConfirmReasonTextViewLayout(text: String) {
    // Example: "abc" gives "3/100" in gray800 and leaves the error view as it was; 5 characters
    // hides it; 100 turns the counter red. This method only hides the error, never shows it.
    val length = text.length
    val result = "${length}/$maxReasonLength"
    binding.deleteAccountConfirmReasonTextCount.text = result
    if (length >= minReasonLength) {
      binding.deleteAccountConfirmReasonErrorTextView.visibility = View.GONE
      binding.deleteAccountConfirmReasonText.setBackgroundResource(
          R.drawable.custom_edit_text_active)
    }
    if (length == maxReasonLength) {
      binding.deleteAccountConfirmReasonTextCount.setTextColor(
          ContextCompat.getColor(this, R.color.red500))
    } else {
      binding.deleteAccountConfirmReasonTextCount.setTextColor(
          ContextCompat.getColor(this, R.color.gray800))
    }
  }

  internal fun getSelectedReason(): String? {
    // The first checked radio wins. Radios 1–4 map to fixed string resources, radio 5 returns the
    // free text (empty if the text is null), and no checked radio returns null.
    var reason: String? = null
    if (binding.deleteAccountConfirmReasonRadio1.isChecked) {
      reason = getString(R.string.delete_account_confirm_reason_msg)
    } else if (binding.deleteAccountConfirmReasonRadio2.isChecked) {
      reason = getString(R.string.delete_account_confirm_reason_msg2)
    } else if (binding.deleteAccountConfirmReasonRadio3.isChecked) {
      reason = getString(R.string.delete_account_confirm_reason_msg3)
    } else if (binding.deleteAccountConfirmReasonRadio4.isChecked) {
      reason = getString(R.string.delete_account_confirm_reason_msg4)
    } else if (binding.deleteAccountConfirmReasonRadio5.isChecked) {
      reason = binding.deleteAccountConfirmReasonText.text?.toString() ?: ""
    }
    return reason
  }

  /**
   * Runs ErrorCoroutine on uiScope under a handler keyed by the error message, or an empty string
   * when the message is null.
   */
  private fun onClickDeleteAccount(e: Throwable): Job =
      uiScope.launch(uiExceptionHandler(e.message ?: ""), block = ErrorCoroutine(this, e))

  /**
   * First and last UI exceptions go to FirstErrorAction and LastErrorAction, each bound to this
   * activity.
   */
  override var uiFirstExceptionAction: (String, Throwable) -> Unit =
      FirstErrorAction(this)
  override var uiLastExceptionAction: (String, Throwable) -> Unit =
      LastErrorAction(this)
}
