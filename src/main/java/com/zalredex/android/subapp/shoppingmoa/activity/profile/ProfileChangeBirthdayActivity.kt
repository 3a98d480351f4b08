/*
 * Screen for editing the account birthday. It prefills an input from the current account as
 * yyyyMMdd and routes back and OK taps through single-click streams to action objects. It also
 * observes the account so later updates reach BirthdayAccountObserver, requests the keyboard after
 * a resource-defined delay on every resume, and hands first UI errors to ProfileErrorAction.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.profile

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository

import kotlinx.android.synthetic.main.profile_change_birthday_activity.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks

class ProfileChangeBirthdayActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    overridePendingTransition(R.anim.left_in, R.anim.hold)

    setContentView(R.layout.profile_change_birthday_activity)
    profile_change_birthday_activity_back_btn.apply {
      ViewClicks.singleClicks(this)
          .subscribe(BackClickAction(this@ProfileChangeBirthdayActivity))
    }

    profile_change_birthday_activity_input.apply {
      // The watcher is attached before the initial setText, so it also sees the prefilled value; a
      // missing account or birthday yields an empty string.
      editText.addTextChangedListener(BirthdayTextWatcher(this@ProfileChangeBirthdayActivity))
      editText.setText(UserRepository.account.value?.birthday?.format("yyyyMMdd") ?: "")
    }
    profile_change_birthday_activity_ok_btn.apply {
      ViewClicks.singleClicks(this).subscribe(OkClickAction(this@ProfileChangeBirthdayActivity))
    }

    profile_change_birthday_activity_input.apply {
      addViewExceptFromKeyboardHiding(this@apply)
    }
    profile_change_birthday_activity_ok_btn.apply {
      addViewExceptFromKeyboardHiding(this@apply)
    }

    // Observation is bound to this activity's lifecycle, so account updates arrive only while the
    // screen is alive.
    UserRepository.account.observe(this, BirthdayAccountObserver(this))
  }

  override fun onResume() {
    super.onResume()

    // handle keyboard with delay
    val activity = this
    // Runs on every resume, including a return from background; the delay is the
    // activity_keyboard_show_time integer, in milliseconds.
    Handler(Looper.getMainLooper()).postDelayed(ShowKeyboardRunnable(activity),
        resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
  }

  override fun finish() {
    super.finish()

    // Called after super.finish so the exit plays right_out instead of the default transition,
    // with no enter animation for the screen beneath.
    overridePendingTransition(0, R.anim.right_out)
  }


  // for UI errors handling
  private fun onClickOk(e: Throwable): Job =
      uiScope.launch(uiExceptionHandler(e.message ?: ""), block = ErrorCoroutine(this, e))

  /**
   * First UI exceptions go to ProfileErrorAction bound to this activity.
   */
  override var uiFirstExceptionAction: (String, Throwable) -> Unit =
      ProfileErrorAction(this)
}
