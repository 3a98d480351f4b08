/*
 * Lets the user edit a refund account: a holder name, a bank chosen from a loaded list, and an
 * account number. onCreate wires the listeners, then loads the bank list into accounts before
 * reloading the repository's refundAccount LiveData. The observer fills the three fields and maps
 * the stored bank code back to selectedBankIndex, which the save button uses to pick the bank code
 * sent to editRefundAccount. Each field's validator sets its own border and error view, and
 * checkFormValid combines all three. Exceptions from coroutines started with exceptionHandler go
 * to ValidateErrorHandler, which turns server error codes into dialogs or toasts.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.refund

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomEditText
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccountRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException

import text.FontProvider
import text.NameValidator

import logging.ActivityLogger
import ui.BankPicker

import dialog.AlertDialogBuilder

import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

import databinding.RefundAccountManageActivityBinding

import util.Logger
import util.NetworkChecker
import util.StatSender

import toast.ProductToastNotifier
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import com.zalredex.android.subapp.shoppingmoa.util.http.hasCode
import com.zalredex.android.subapp.shoppingmoa.util.http.detail
import com.zalredex.android.subapp.shoppingmoa.util.http.title
import util.dp
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import format.PhoneText

class RefundAccountManageActivity: BaseActivity() {
    lateinit var binding: RefundAccountManageActivityBinding

    /**
     * Bank entries filled once by the load coroutine in onCreate. Their order sets the indexes
     * used by bankCodes, bankNames and selectedBankIndex.
     */
    val accounts = mutableListOf<RefundAccount>()

    /**
     * Rebuilt from accounts on every read, so position i always matches accounts[i].
     */
    val bankCodes: List<String> get() = accounts.map { it.bankCode }
    val bankNames: List<String> get() = accounts.map { it.bankName }

    /**
     * The primary handler resolves to the ValidateErrorHandler instance and the secondary one to
     * the shared no-op handler.
     */
    override val errorHandler: (String, Throwable) -> Unit get() = validateErrorHandler
    override fun secondaryErrorHandler(): (String, Throwable) -> Unit = fallbackErrorHandler
    private var validateErrorHandler: (String, Throwable) -> Unit = ValidateErrorHandler()
    private var fallbackErrorHandler: (String, Throwable) -> Unit = NoOpErrorHandler.instance

    /**
     * Index into accounts, bankCodes and bankNames; -1 means no bank is matched or chosen.
     */
    var selectedBankIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.refund_account_manage_activity)
        binding.lifecycleOwner = this

        ActivityLogger.start(this)

        addViewExceptFromKeyboardHiding(binding.refundAccountManageAccountNumberInput)

        binding.header.backButton.clicks().subscribe {
            onBackPressed()
        }

        binding.refundAccountManageBankNameInput.clicks().subscribe {
            activityScope.launch(exceptionHandler("")) {
                // Keeps the earlier choice so a dismissed picker can restore it. For example, with
                // index 3 selected, a negative result from pick sets the index back to 3 instead
                // of leaving -1.
                val stat = selectedBankIndex
                selectedBankIndex = BankPicker.pick(
                        binding.refundAccountManageBankNameInput,
                        context = this@RefundAccountManageActivity,
                        anchor = binding.root as ViewGroup,
                        items = bankNames.toTypedArray(),
                        messageRedId = R.string.refund_account_manage_bank_title
                )
                if (selectedBankIndex >= 0) {
                    validateBankName()
                    binding.refundAccountManageBankNameInput.setText(bankNames[selectedBankIndex])
                } else {
                    selectedBankIndex = stat
                }
            }
        }

        // Gaining focus restores the normal border even if validation had turned it red; the error
        // text is left unchanged.
        binding.refundAccountManageAccountNumberInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v?.setBackgroundResource(R.drawable.gray800_white_radius_4dp)
            }
        }

        binding.refundAccountManageAccountNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // before + count == 1 matches a single typed or deleted character, such as before
                // 0 and count 1 for one new digit. Pastes and multi-character setText calls do not
                // validate here, and clearing the field skips validation through the non-empty
                // check.
                if (s.isNotEmpty() && before + count == 1) {
                    validateAccountNumber()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        binding.refundAccountManageBottomOkBtn.typeface = FontProvider.getTypeface(this)
        // On a click, nothing happens without a network connection. With one, the click stat is
        // sent on its own scope whether or not the form turns out valid.
        binding.refundAccountManageBottomOkBtn.clicks().subscribe {
            activityScope.launch(exceptionHandler("REFUND_ACCOUNT_MANAGE_UPDATE")) {
                if (NetworkChecker.isConnected(this@RefundAccountManageActivity)) {
                    CoroutineScopeFactory.create().launch {
                        StatSender.send(StatUrls.refundAccountManagerSaveClick)
                    }
                    if (checkFormValid()) {
                        ActivityLogger.start(this@RefundAccountManageActivity)

                        val accountName = binding.refundAccountManageNameInput.text.toString()
                        val accountNumber =
                                binding.refundAccountManageAccountNumberInput.text.toString()
                        // This relies on selectedBankIndex pointing into accounts, which the
                        // picker or the observer set.
                        val bankCode = accounts[selectedBankIndex].bankCode

                        // If this throws, the exception reaches the handler given to launch, and
                        // the result and finish lines below are skipped, so the screen stays open.
                        RefundAccountRepository.editRefundAccount(
                                accountName = accountName,
                                accountNumber = accountNumber,
                                bankCode = bankCode,
                                throwable = Throwable("REFUND_ACCOUNT_MANAGE_UPDATE")
                        )

                        ActivityLogger.stop()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }

        binding.refundAccountManageNameInput.apply {
            // This is a second watcher on the number input. It runs after the validation watcher
            // added above and rewrites the text in place.
            binding.refundAccountManageAccountNumberInput.addTextChangedListener(AccountNumberFormatWatcher(binding.refundAccountManageAccountNumberInput))

            // The IME "next" action on the name field opens the bank picker through performClick,
            // which fires the clicks subscription above. Returning true consumes the action so
            // focus does not move on its own.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    binding.refundAccountManageBankNameInput.performClick()
                    KeyboardUtils.hideKeyboard(this@RefundAccountManageActivity, this)
                    return@setOnEditorActionListener true
                }

                false
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    validateAccountName()
                }
            }
        }

        // A null account gives empty fields. If this fires before accounts is filled, indexOfFirst
        // finds nothing and leaves -1. Calling setText here also runs the number input's watchers.
        RefundAccountRepository.refundAccount.observe(this@RefundAccountManageActivity) {
            binding.refundAccountManageNameInput.setText(it?.accountName)
            binding.refundAccountManageBankNameInput.setText(it?.bankName ?: "")
            binding.refundAccountManageAccountNumberInput.setText(it?.accountNumber ?: "")

            selectedBankIndex = bankCodes.indexOfFirst { bankCode ->
                bankCode == it?.bankCode
            }
        }

        val statParams = mapOf("from" to from, "sfrom" to sfrom)
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.refundAccountManagerView, statParams)
        }

        // load refundAccount
        activityScope.launch(exceptionHandler("")) {
            // 은행 목록을 불러오자.
            val banks = RefundAccountRepository.getRefundAccountBanks()
            // Banks are added before the reload so that later emissions can resolve bankCode to an
            // index.
            accounts.addAll(banks)

            // 계좌 정보를 새로 조회하자.
            RefundAccountRepository.reload(Throwable("REFUND_ACCOUNT_UPDATE"))

            ActivityLogger.stop()
        }
    }

    /**
     * All three validators run before combining, with no short-circuit, so every invalid field
     * shows its error state at once. The reduce over three booleans is a plain logical AND.
     */
    private fun checkFormValid(): Boolean {
        val nameValid = validateAccountName()
        val bankValid = validateBankName()
        val accountNumberValid = validateAccountNumber()

        return listOf(nameValid, bankValid, accountNumberValid).reduce { acc, next -> acc && next }
    }

    private fun validateAccountName(): Boolean {
        var valid = true
        val name = binding.refundAccountManageNameInput
        // The name must have at least two characters and pass NameValidator. A one-character name
        // such as "A" fails on length alone.
        if (name.text.toString().length <= 1 || !NameValidator.isValid(name.text.toString())) {
            valid = false
        }
        name.setBackgroundResource(
                if (valid) R.drawable.gray800_white_radius_4dp
                else R.drawable.red600_white_radius_4dp
        )

        binding.refundAccountManageNameError.errorText.text =
                if (valid) ""
                else getString(R.string.refund_account_manage_account_name_error)

        binding.refundAccountManageNameError.root.show(valid)
        return valid
    }

    /**
     * Only checks that the bank field has text; it does not look at selectedBankIndex. The valid
     * border here is gray200, while the other two fields use gray800.
     */
    private fun validateBankName(): Boolean {
        var valid = true
        val bankName = binding.refundAccountManageBankNameInput
        binding.refundAccountManageBankNameError.errorText.text =
                if (bankName.text.isNullOrEmpty()) {
                    valid = false
                    getString(R.string.refund_account_manage_bank_name_error)
                } else {
                    ""
                }

        if (!valid) {
            bankName.setBackgroundResource(R.drawable.red600_white_radius_4dp)
        } else {
            bankName.setBackgroundResource(R.drawable.gray200_white_radius_4dp)
            valid = true
        }
        binding.refundAccountManageBankNameError.root.show(valid)
        return valid
    }

    /**
     * The error text doubles as the flag: it is set first, and an empty text then means valid. So
     * the result is true exactly when the input is non-empty.
     */
    private fun validateAccountNumber(): Boolean {
        var valid = false

        binding.refundAccountManageAccountNumberError.errorText.text =
                if (binding.refundAccountManageAccountNumberInput.text.isNullOrEmpty()) {
                    getString(R.string.refund_account_manage_account_number_error)
                } else {
                    ""
                }

        if (binding.refundAccountManageAccountNumberError.errorText.text.isNullOrEmpty()) {
            binding.refundAccountManageAccountNumberInput.setBackgroundResource(R.drawable.gray800_white_radius_4dp)
            binding.refundAccountManageAccountNumberError.root.hide()
            valid = true
        } else {
            binding.refundAccountManageAccountNumberInput.setBackgroundResource(R.drawable.red600_white_radius_4dp)
            binding.refundAccountManageAccountNumberError.root.show()
        }

        return valid
    }

    /**
     * Replaces the field's content with PhoneText.digitsOnly of it whenever they differ. The
     * setText call runs this watcher again, but the second pass sees equal strings and stops.
     */
    private class AccountNumberFormatWatcher(
            private val text: CustomEditText
    ): TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Edits that replace text with the same length, where before equals count, are
            // skipped.
            if (before != count) {
                val newValue = PhoneText.digitsOnly(s.toString())
                if (s.toString() != newValue) {
                    val selectionStart = text.selectionStart
                    text.setText(newValue)

                    // After an insertion, or when the old cursor would fall past the new end, the
                    // cursor goes to the end. Otherwise it stays put: after a deletion with the
                    // cursor at 5 and a new length of 8, it remains at 5.
                    if (count > 0 || newValue.length < selectionStart) {
                        text.setSelection(newValue.length)
                    } else {
                        text.setSelection(selectionStart)
                    }
                }
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Stateless handler shared through one companion instance; it ignores every error.
     */
    private class NoOpErrorHandler: (String, Throwable) -> Unit {
        companion object {
            val instance = NoOpErrorHandler()
        }

        override fun invoke(code: String, cause: Throwable) {
            // no operation
        }
    }

    /**
     * Branches are checked in order, so a ConflictException with a code not listed here falls
     * through to the later branches.
     */
    private inner class ValidateErrorHandler: (String, Throwable) -> Unit {
        override fun invoke(code: String, cause: Throwable) {
            Logger.e("hsmoa validate error", cause)

            when {
                // Title and detail are joined with a space, and a missing part becomes an empty
                // string.
                cause is ConflictException && cause.hasCode("refund_account:invalid") -> {
                    val title = cause.title.orEmpty()
                    val message = cause.detail.orEmpty()

                    AlertDialogBuilder(this@RefundAccountManageActivity)
                            .setMessage("$title $message")
                            .setPositiveButton(R.string.ok, null)
                            .setCancelable(false)
                            .show(16.dp)
                }
                cause is ConflictException && cause.hasCode("refund_account:invalid_name") -> {
                    AlertDialogBuilder(this@RefundAccountManageActivity)
                            .setMessage(R.string.refund_account_manage_invalid_name_dialog)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelable(false)
                            .show(16.dp)
                }
                // Either of the two forbidden codes shows a dialog whose OK button closes the
                // screen.
                cause is ForbiddenException &&
                (cause.hasCode("commerce_user:forbidden") ||
                        cause.hasCode("resource:forbidden")) -> {
                    AlertDialogBuilder(this@RefundAccountManageActivity)
                            .setPositiveButton(R.string.ok) {
                                finish()
                            }
                            .setMessage(R.string.forbidden_error)
                            .show()
                }
                // Kotlin coroutine cancellation on the JVM throws this exception type, so
                // cancelled work is only logged and shows nothing to the user.
                cause is CancellationException -> {
                    Logger.log("작업 취소로 인한 예외는 무시")
                }
                // Shows the exception's description, or the generic API error text when there is
                // none.
                cause is HsmoaApiException -> {
                    ProductToastNotifier.show(
                            this@RefundAccountManageActivity,
                            cause.description ?: getString(R.string.api_error)
                    )
                }
                else -> {
                    ProductToastNotifier.show(
                            this@RefundAccountManageActivity,
                            R.string.api_error
                    )
                }
            }
        }
    }
}
