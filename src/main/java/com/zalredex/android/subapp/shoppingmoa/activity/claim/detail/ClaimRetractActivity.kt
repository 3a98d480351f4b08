/*
 * Screen for withdrawing a claim on some of the products in one claim request group. The product
 * list and its check state live in ClaimRetractRepository. The adapter's check callback and the
 * check-all listener write into the repository, then re-read it to refresh the checked-count
 * title, the check-all box and the bottom button. Once connected, onCreate loads the products in
 * activityScope before it attaches the adapter. Confirming the dialog calls retractClaimProducts,
 * shows a toast, waits 1.5 s and finishes with ResultCode.CLAIM_RETRACT_FINISH. errorHandler turns
 * known API error keys into finishing dialogs, and anything else into a toast.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import adapter.ProductAdapter
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiErrorChecker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimRetractRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import coroutine.CoroutineScopeFactory
import databinding.ClaimRetractActivityBinding
import dialog.AlertDialogBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.ActivityLogger
import util.NetworkChecker
import util.StatSender
import toast.ProductToastNotifier
import com.jakewharton.rxbinding3.view.clicks

class ClaimRetractActivity : BaseActivity() {
    lateinit var binding: ClaimRetractActivityBinding
    /**
     * Re-read from the intent on every access and parsed by name; a missing "claim_action" extra
     * is passed on as "EMPTY".
     */
    private val claimAction: ClaimAction
        get() = ClaimAction.valueOf(intent.getStringExtra("claim_action") ?: "EMPTY")
    /**
     * -1 stands for a missing "claim_request_group_id" extra and is tested in the load coroutine.
     */
    private val requestGroupId: Int
        get() = intent.getIntExtra("claim_request_group_id", -1)
    /**
     * Drives both the bottom button's enabled state and the guard in its click handler, so the two
     * stay consistent with the repository.
     */
    private val hasCheckedProducts: Boolean
        get() = !ClaimRetractRepository.getClaimProductIsCheckedEmpty()

    // Guards against check listeners re-entering while the check state is being synced
    var updating = false

    /**
     * Created on first access, which in onCreate happens only after initRetractedProducts has run.
     * The callback gets the row index and its new checked value. updateCheckAll sets the check-all
     * box, which fires that box's listener; the updating flag makes the listener skip, so one row
     * click is not turned into a checkAllProducts call.
     */
    private val adapter: ProductAdapter by lazy {
        ProductAdapter(this, ArrayList()) { index, value ->
            if (!updating) {
                updating = true
                ClaimRetractRepository.checkProduct(index, value)
                updateCheckedTitle()
                updateCheckAll()
                updateBottomButton()
                updating = false
            }
        }
    }

    /**
     * Chooses the reaction from the exception type and an API error key checked through
     * ApiErrorChecker.
     */
    override val errorHandler: (String, Throwable) -> Unit = { logicName, error ->
        when {
            error is HsmoaApiException
                    && ApiErrorChecker[error, "order_product:is_changed"] -> {
                // The action's Korean name fills two placeholders in the same string.
                val message = getString(
                    R.string.claim_retract_order_product_changed_dialog,
                    claimAction.valueKorean,
                    claimAction.valueKorean
                )

                fun setResultAndFinish() {
                    // Setting the result and finishing happen inside activityScope, under
                    // exceptionHandler("").
                    activityScope.launch(exceptionHandler("")) {
                        setResult(ResultCode.CLAIM_RETRACT_FINISH, null)
                        finish()
                    }
                }

                AlertDialogBuilder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok) { setResultAndFinish() }
                    .show()
            }
            // Matches only when logicName is the retract key, which is the name requestRetract
            // gives to exceptionHandler for its coroutine.
            error is ConflictException
                    && ApiErrorChecker[error, "order_product_ids:invalid"]
                    && logicName == CoroutineKey.CLAIM_RETRACT(claimAction) -> {
                val message = getString(R.string.order_invalid_product_ids)

                fun setResultAndFinish() {
                    setResult(ResultCode.CLAIM_RETRACT_FINISH, null)
                    finish()
                }

                AlertDialogBuilder(this)
                    .setPositiveButton(R.string.ok) { setResultAndFinish() }
                    .setMessage(message)
                    .show()
            }
            else -> {
                // Any other error, including this conflict raised under a different logicName,
                // only gets the generic toast.
                ProductToastNotifier.show(this, R.string.api_error)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.claim_retract_activity)

        // Runs on a scope from CoroutineScopeFactory, separate from activityScope, and sends the
        // view stat with from/sfrom before it sets the referrer and screen name.
        CoroutineScopeFactory.create().launch {
            StatSender.send(
                StatUrls.claimRetractView(claimAction),
                mapOf("from" to from, "sfrom" to sfrom)
            )
            setReferrer(from)
            trackScreen("${claimAction.value}_retract")
        }

        binding.claimRetractHeaderCloseBtn.clicks().subscribe {
            onBackPressed()
        }
        binding.claimRetractHeader.title.text = getString(R.string.claim_retract_title, claimAction.valueKorean)
        binding.claimRetractBottomOk.text = getString(R.string.claim_retract_bottom_ok, claimAction.valueKorean)
        // Clicks are ignored when nothing is checked, even if the button happened to be enabled.
        binding.claimRetractBottomOk.clicks().subscribe {
            if (hasCheckedProducts) {
                requestRetract()
            }
        }

        // Without a connection, only the header and bottom button are wired. The product list is
        // never loaded and the adapter is never attached.
        if (!NetworkChecker.isConnected(this)) {
            return
        }

        activityScope
            .launch(exceptionHandler("CLAIM_DETAIL_UI_INIT")) {
                // -1 means no group id extra was given.
                if (requestGroupId == -1) {
                    finish()
                }

                // The throwable carries the same key as this coroutine's exceptionHandler. The
                // list read in updateProductList comes from the state this call fills.
                ClaimRetractRepository.initRetractedProducts(
                    claimAction = claimAction,
                    claimGroupId = requestGroupId,
                    throwable = Throwable("CLAIM_DETAIL_UI_INIT")
                )

                binding.claimRetractProductsTitle.text =
                    getString(R.string.claim_retract_products_title, claimAction.valueKorean)
                binding.claimRetractRecyclerView.adapter = adapter
                updateProductList()
                updateCheckedTitle()
                updateBottomButton()
                // The listener is registered only after the initial load and UI refresh.
                binding.claimRetractCheckAll.setOnCheckedChangeListener { _, isChecked ->
                    if (!updating) {
                        updating = true
                        // ActivityLogger brackets the bulk check and the view updates.
                        ActivityLogger.start(this@ClaimRetractActivity)
                        ClaimRetractRepository.checkAllProducts(isChecked)
                        adapter.checkAll(isChecked)
                        updateCheckedTitle()
                        updateBottomButton()
                        ActivityLogger.stop()
                        updating = false
                    }
                }
            }
    }

    private fun updateProductList() {
        adapter.updateProducts(ClaimRetractRepository.claimReactedProducts)
    }

    private fun updateCheckAll() {
        binding.claimRetractCheckAll.isChecked = ClaimRetractRepository.getClaimProductIsAllChecked()
    }

    private fun updateCheckedTitle() {
        binding.claimRetractCheckedTitle.text = ClaimRetractRepository.getClaimProductCheckedProductsTitle()
    }

    private fun updateBottomButton() {
        binding.claimRetractBottomOk.setEnabled(hasCheckedProducts)
    }

    private fun requestRetract() {
        // Used both as the exceptionHandler name and as the repository throwable's message, and
        // compared in errorHandler.
        val clickKey = CoroutineKey.CLAIM_RETRACT(claimAction)
        val message = getString(
            R.string.claim_retract_dialog_title,
            "${ClaimRetractRepository.getClaimCheckedReactProducts().size}개",
            claimAction.valueKorean
        )
        AlertDialogBuilder(this)
            .setButtons(
                R.string.claim_retract_dialog_cancel,
                null,
                {
                    // Cancel only sends a stat; the dialog's null arguments leave the other button
                    // options at their defaults.
                    CoroutineScopeFactory.create().launch {
                        StatSender.send(StatUrls.retractClaimPopupCloseClick(claimAction))
                    }
                },
                R.string.claim_retract_dialog_ok,
                null,
                {
                    CoroutineScopeFactory.create().launch {
                        StatSender.send(StatUrls.retractClaimPopupConfirmClick(claimAction))
                    }
                    // Any failure of retractClaimProducts skips the toast and result below and
                    // goes to exceptionHandler(clickKey).
                    activityScope.launch(exceptionHandler(clickKey)) {
                        ClaimRetractRepository.retractClaimProducts(
                            claimAction = claimAction,
                            throwable = Throwable(clickKey)
                        )
                        val successMessage = getString(
                            R.string.claim_retract_request_toast_success,
                            claimAction.valueKorean
                        )
                        ProductToastNotifier.show(this@ClaimRetractActivity, successMessage)
                        // finish is held back 1500 ms after the success toast is shown.
                        delay(1500)
                        val intent = Intent()
                        // Reports the repository's all-checked state as read after the retract
                        // call.
                        intent.putExtra(
                            "claim_retract_is_empty",
                            ClaimRetractRepository.getClaimProductIsAllChecked()
                        )
                        setResult(ResultCode.CLAIM_RETRACT_FINISH, intent)
                        finish()
                    }
                }
            )
            .setMessage(message)
            .showWithCallback {
                // Sent through showWithCallback's callback, so the popup view stat uses the same
                // from/sfrom pair as the screen view stat.
                val param = mapOf("from" to from, "sfrom" to sfrom)
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.retractClaimPopupView(claimAction), param)
                }
            }
    }
}
