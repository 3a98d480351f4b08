/*
 * Lets a signed-in user delete their account. It shows a greeting, the available coupon count and
 * point balance, then collects a leave reason and a confirmation checkbox before sending the
 * delete request. onCreate binds the layout and observes UserRepository.account; a null account
 * closes the screen, and any other account goes to initLayout, which wires the listeners and
 * starts two background loads. Failures from those loads and from the deletion reach errorHandler,
 * keyed by the logic name passed to exceptionHandler. Stat events are sent from separately created
 * coroutine scopes rather than activityScope.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.account

import util.StatSender
import coroutine.CoroutineScopeFactory
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.util.http.hasErrorCode
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.Account
import com.zalredex.android.subapp.shoppingmoa.data.model.user.HsmoaAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import report.ErrorReporter
import databinding.SignoutActivityBinding2
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import session.onSignoutDone
import session.onSignoutStart
import toast.ProductToastNotifier
import java.net.URL
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.jakewharton.rxbinding3.view.clicks
import text.HtmlFormatter
import format.formatPrice
import util.toPriceString

class SignoutActivity : BaseActivity() {
    lateinit var binding: SignoutActivityBinding2

    /**
     * Checks the logic name first, so a failed coupon or point load only falls back to dash text
     * and never shows a toast. A ConflictException is cast to HsmoaApiException to read its error
     * code: an order in progress and a negative point balance each open their own popup with a
     * matching stat URL. A failure that is neither a named load nor a conflict shows the generic
     * API error toast.
     */
    override val errorHandler: ((String, Throwable) -> Unit)? = { logicName, e ->
        when {
            logicName == "SIGNOUT_COUPON_AVAILABLE" -> showCouponCount(-1)
            logicName == "SIGNOUT_POINT_AVAILABLE" -> showPointBalance(null)
            e is ConflictException -> {
                val apiException = e as HsmoaApiException
                when {
                    apiException.hasErrorCode("order:in_progress") -> {
                        showErrorPopup(R.string.signout_error_order_in_process, R.string.signout_error_order_in_process_sub, StatUrls.unavailableDeleteAccountPopupView)
                    }
                    apiException.hasErrorCode("point:minus_available") -> {
                        showErrorPopup(R.string.signout_error_minus_point, R.string.signout_error_minus_point_sub, StatUrls.unavailableDeleteAccountPopup2View)
                    }
                }
            }
            else -> {
                ProductToastNotifier.show(this@SignoutActivity, R.string.api_error)
            }
        }
    }

    /**
     * Sets RESULT_CANCELED whatever the logic name or error is.
     */
    override fun secondaryErrorHandler(): ((String, Throwable) -> Unit)? = { _, _ ->
        setResult(Activity.RESULT_CANCELED)
    }

    @SuppressLint("SetTextI18n")
    private fun initLayout(account: Account) {
        binding.signoutHeader.backButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.deleteAccountBackClick) }
            finish()
        }
        binding.signoutMessage.text = HtmlFormatter.toSpannable(getString(
            R.string.signout_message1,
            account.name ?: "고객"
        ))

        // The coupon and point loads run concurrently on activityScope. Each passes its own logic
        // name, so errorHandler can show a placeholder for just the one that failed.
        activityScope.launch(exceptionHandler("SIGNOUT_COUPON_AVAILABLE")) {
            showCouponCount(CouponRepository.getAvailableCoupon())
        }
        activityScope.launch(exceptionHandler("SIGNOUT_POINT_AVAILABLE")) {
            showPointBalance(PointRepository.getAvailablePoint()?.available)
        }
        // Starts with the free-text reason inactive and the counter showing 0/100.
        setReasonInputActive(false)
        binding.signoutReasonLength.text = "0/$MAX_REASON_LENGTH"
        // The submit stats are sent on every click, before validation. Validation then runs in
        // order: a reason must be selected, a free-text reason needs at least MIN_REASON_LENGTH
        // characters, and the confirmation box must be checked. Only then does the confirm dialog
        // appear.
        binding.signoutDeleteAccountButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.deleteAccountSubmitClick)

                // If the point load returns null, this uses "-", and the value is stringified for
                // the stat props.
                val holdingPointStr = PointRepository.getAvailablePoint()?.available ?: "-"
                val props = mapOf(
                    "from" to "delete_account",
                    "from_compo" to "confirm",
                    "holding_point" to holdingPointStr.toString()
                )
                StatSender.send(StatUrls.deleteAccountPopupView, props)
            }
            when {
                getSelectedReason() == null -> AlertDialogBuilder(this@SignoutActivity)
                    .setMessage(R.string.signout_error_reason_select)
                    .setPositiveButton(R.string.ok)
                    .show()
                // getSelectedReason() is non-null here because the previous branch already handled
                // null. For example, "abcd" with the free-text option checked has length 4, which
                // is less than 5, so it is rejected.
                binding.signoutReasonEtc.isChecked && getSelectedReason()!!.length < MIN_REASON_LENGTH -> AlertDialogBuilder(this@SignoutActivity)
                    .setMessage(R.string.signout_error_reason_input)
                    .setPositiveButton(R.string.ok)
                    .show()
                !binding.signoutConfirmCheckbox.isChecked -> AlertDialogBuilder(this@SignoutActivity)
                    .setMessage(R.string.signout_error_confirm_check_box)
                    .setPositiveButton(R.string.ok)
                    .show()
                else -> AlertDialogBuilder(this@SignoutActivity)
                    .setMessage(R.string.signout_dialog_text)
                    .setButtons(
                        R.string.signout_dialog_cancel, null, {
                            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.deleteAccountPopupCancelClick) }
                        },
                        R.string.signout_dialog_confirm, null, {
                            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.deleteAccountPopupConfirmClick) }
                            // Deletion starts only from this confirm button. The dialog is not
                            // cancelable, so the user has to press one of its two buttons.
                            signoutWithError(Throwable("DELETE_ACCOUNT_CLICK_DELETE"))
                        }
                    )
                    .setCancelable(false)
                    .show()
            }
        }

        // Only the free-text option activates the input; checking any other radio deactivates it.
        binding.signoutReasonGroup.setOnCheckedChangeListener { _, checkedId ->
            setReasonInputActive(checkedId == binding.signoutReasonEtc.id)
        }

        binding.signoutReasonEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as empty text, which gives 0/100.
                updateReasonCounter(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        // Focusing the text field checks the free-text option, and the radio-group listener then
        // activates the input.
        binding.signoutReasonEdittext.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) binding.signoutReasonEtc.isChecked = true
        }

        addViewExceptFromKeyboardHiding(binding.signoutReasonEdittext)
    }

    /**
     * A null account closes the screen instead of building the layout.
     */
    private fun onAccountChanged(account: Account?) {
        when (account) {
            null -> finish()
            else -> initLayout(account)
        }
    }

    /**
     * Called from showPointBalance, so this view stat fires after the point load either succeeds
     * or fails, with 0 on failure. couponTotal is read when the stat is sent, not when the coupon
     * load finishes.
     */
    private fun sendViewStat(holdingPoint: Long) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(
                StatUrls.deleteAccountView,
                mapOf(
                    "from" to from,
                    "from_compo" to fromCompo,
                    "holding_point" to holdingPoint.toString(),
                    "holding_coupon" to CouponRepository.couponTotal.toString()
                )
            )

            // Any from value other than "profile" is reported under the other gro value.
            val gro = if (from == "profile") "profile" else "kakao"
            HsmoaApplication.analytics.logEvent("delete_account_view", bundleOf("gro" to gro))
        }
    }

    /**
     * Shows the title and sub-message popup, then logs the given stat URL with fixed
     * delete-account popup props.
     */
    private fun showErrorPopup(titleRes: Int, contentRes: Int, url: URL) {
        AlertDialogBuilder(this)
            .setMessage(titleRes)
            .setSubMessage(contentRes)
            .setPositiveButton(R.string.ok)
            .show()

        CoroutineScopeFactory.create().launch {
            StatSender.send(
                url, mapOf(
                    "from" to "delete_account_popup",
                    "from_compo" to "confirm"
                )
            )
        }
    }

    private fun showCouponCount(couponCount: Int) {
        // A negative count is the failure marker that errorHandler passes as -1, and it renders as
        // a dash. A count of 3 renders as the formatted count in orange.
        val couponCountHtml: CharSequence = when {
            couponCount < 0 -> "-장"
            else -> HtmlFormatter.colorize("${couponCount.formatPrice()}장", R.color.orange500)
        }
        val coupon = HtmlFormatter.colorize("쿠폰\n", R.color.gray800).append(couponCountHtml)
        binding.signoutCouponText.text = coupon
    }

    private fun showPointBalance(availablePoint: Long?) {
        // A null balance renders as a dash amount; otherwise toPriceString formats the balance in
        // orange.
        val pointHtml = availablePoint?.let { HtmlFormatter.colorize(it.toPriceString(), R.color.orange500) } ?: HtmlFormatter.colorize("-원", R.color.orange500)
        val point = HtmlFormatter.colorize("포인트\n", R.color.gray800).append(pointHtml)
        binding.signoutPointText.text = point

        // A missing balance is reported as 0 in the view stat.
        sendViewStat(availablePoint ?: 0L)
    }

    /**
     * Activating refreshes the counter from the current text, focuses the field and opens the
     * keyboard. Deactivating resets the field background and the counter color.
     */
    private fun setReasonInputActive(active: Boolean) {
        if (active) {
            updateReasonCounter(binding.signoutReasonEdittext.text.toString())
            binding.signoutReasonEdittext.requestFocus()
            KeyboardUtils.showKeyboard(this, binding.signoutReasonEdittext)
        }
        else {
            binding.signoutReasonEdittext.setBackgroundResource(R.drawable.custom_edit_text_active)
            binding.signoutReasonLength.setTextColor(ContextCompat.getColor(this@SignoutActivity, R.color.gray600))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateReasonCounter(input: String) {
        // The counter turns orange only when the length equals MAX_REASON_LENGTH exactly. For
        // example, 100 characters gives "100/100" in orange, while 99 stays gray.
        binding.signoutReasonLength.text = "${input.length}/$MAX_REASON_LENGTH"
        binding.signoutReasonLength.setTextColor(
            ContextCompat.getColor(
                this@SignoutActivity,
                if (input.length == MAX_REASON_LENGTH) R.color.orange500 else R.color.gray800
            )
        )
    }

    /**
     * Uses the throwable's message as the logic name for exceptionHandler, so a failed
     * deleteAccount reaches errorHandler, where conflict codes are checked. The steps run in
     * order: report, mark sign-out start, set the result, await deleteAccount with the selected
     * reason, mark done, send stats, then finish.
     */
    private fun signoutWithError(e: Throwable) = activityScope.launch(exceptionHandler(e.message ?: "")) {
        ErrorReporter.report(e)
        onSignoutStart(this@SignoutActivity)
        // result code reported to the caller once the account is being deleted
        setResult(ResultCode.LEAVE_SUCCESS)
        // getSelectedReason() is non-null here, because the confirm dialog is only reached after
        // the null check on submit.
        UserRepository.deleteAccount(getSelectedReason()!!, Throwable(e.message ?: ""))
        ErrorReporter.report(e.message ?: "")
        onSignoutDone()

        // The account type is read after onSignoutDone, from whatever UserRepository.account holds
        // at that point.
        val isHsmoa = UserRepository.account.value is HsmoaAccount
        StatSender.sendWithFrom(
            StatUrls.deleteAccountDone,
            mapOf("type" to if (isHsmoa) "hsmoa" else "kakao"),
            from
        )
        HsmoaApplication.analytics.logEvent("delete_account_done", null)

        val gro = if (isHsmoa) "hsmoa" else "kakao"
        HsmoaApplication.analytics.logEvent("delete_account_view", bundleOf("gro" to gro))

        finish()
    }

    /**
     * Returns the string for the checked radio, or the typed text for the free-text option, which
     * may be empty. It returns null when nothing is selected.
     */
    private fun getSelectedReason() = binding.run {
        when {
            signoutReason1.isChecked -> getString(R.string.signout_reason_message1)
            signoutReason2.isChecked -> getString(R.string.signout_reason_message2)
            signoutReason3.isChecked -> getString(R.string.signout_reason_message3)
            signoutReason4.isChecked -> getString(R.string.signout_reason_message4)
            signoutReasonEtc.isChecked -> signoutReasonEdittext.text?.toString() ?: ""
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.signout_activity)
        // The observer is bound to this activity's lifecycle, so onAccountChanged runs while the
        // activity is active and again whenever the account changes.
        UserRepository.account.observe(this, ::onAccountChanged)
    }

    override fun onResume() {
        super.onResume()

        // The screen name is logged on every resume, not only on first creation.
        trackScreen("회원탈퇴")
    }

    /**
     * MAX_REASON_LENGTH appears in the counter and sets its orange threshold. MIN_REASON_LENGTH is
     * checked on submit, and only for the free-text reason.
     */
    private val MAX_REASON_LENGTH = 100
    private val MIN_REASON_LENGTH = 5
}
