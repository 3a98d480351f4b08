/*
 * Shows the refund section of a claim request: either a list of refund details for a known refund
 * account, or an "add account" button with an empty-account error. `initLayout` must run first,
 * because it stores the host activity and view binding that `showRefundInfos` needs. Before that,
 * `showRefundInfos` does nothing. Adding an account opens the account screen and waits for its
 * result. When the host is a `ClaimRequestActivity`, the result reloads accounts into that
 * activity's `paymentView`, which also owns the binding of the refund list.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.layout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimRequestActivity
import com.zalredex.android.subapp.shoppingmoa.activity.refund.RefundAccountManageActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccountRepository
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import kotlinx.coroutines.launch
import databinding.RefundInfoLayoutBinding
import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import refund.RefundInfoAdapter
import refund.RefundInfoItem

class RefundInfoLayout(context : Context, attrs : AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Null until `initLayout`; `showRefundInfos` returns early while this or `binding` is unset.
     */
    private var activity: BaseActivity? = null

    private var binding: RefundInfoLayoutBinding? = null

    fun initLayout(activity : BaseActivity, claimAction : ClaimAction, binding : RefundInfoLayoutBinding) {
        this.activity = activity
        this.binding = binding

        // The tooltip click acts only when the host is a `ClaimRequestActivity`, asking its
        // payment view to refresh cards; other hosts ignore it.
        binding.refundInfoToolTipBtn.clicks().subscribe {
            if(activity is ClaimRequestActivity) {
                activity.paymentView?.refreshCardList()
            }
        }

        binding.refundInfoAddAccount.clicks().subscribe {
            // Launching in the activity's scope lets `awaitActivityResult` suspend until the
            // account screen closes; errors go to the activity's handler with an empty message.
            activity.activityScope.launch(activity.exceptionHandler("")) {
                val intent = Intent(activity, RefundAccountManageActivity::class.java)
                // Both extras are the claim action's value followed by a fixed step suffix, for
                // example "X_request_step3" when the value is "X".
                intent.putExtra("from", "${claimAction.value}_request_step3")
                intent.putExtra("sfrom", "${claimAction.value}_request_step2")
                val result = activity.awaitActivityResult(intent, RequestCode.REFUND_ACCOUNT_MANAGE)
                // Only `RESULT_OK` triggers a reload; a cancelled account screen leaves the
                // current account state untouched.
                if (result.resultCode == Activity.RESULT_OK) {
                    if(activity is ClaimRequestActivity) {
                        activity.refundAccountAdded = true
                        activity.paymentView?.run {
                            // The accounts are set before `getSelectedRefundAccount` is read, so
                            // the selection is rebound from the freshly loaded list.
                            val account = RefundAccountRepository.reload(Throwable(""))
                            this.setRefundAccount(account)
                            this.bindRefundAccount(this.getSelectedRefundAccount())
                        }
                    }
                }
            }

            // This is a separate launch that starts at click time, so the click is reported even
            // when the account screen is cancelled.
            CoroutineScopeFactory.create().launch{
                StatSender.send(StatUrls.claimRequestStep3InsertRefundAccountClick(claimAction))
            }
        }
    }

    fun showRefundInfos(refundAccount : RefundAccount?, items: List<RefundInfoItem>, adapter: RefundInfoAdapter?){
        val binding = binding ?: return
        val activity = activity ?: return
        // With an account, the list is shown and the add button, error and bottom spacer are
        // hidden.
        if(refundAccount != null){
            binding.refundInfos.show()
            binding.refundInfoAddAccount.hide()
            binding.refundInfoAccountError.defaultErrorLayout.hide()
            binding.refundInfoBottomSpace.hide()

            if (activity is ClaimRequestActivity) {
                // A new adapter is only created (and handed on) when none was passed in
                val refundInfoAdapter = if (adapter == null) RefundInfoAdapter(activity, items, "CLAIM_REFUND_INFO", 1) else null
                // The payment view does the list binding, so hosts other than
                // `ClaimRequestActivity` only get the visibility switch.
                activity.paymentView?.bindRefundInfos(
                    binding.refundInfos,
                    refundInfoAdapter,
                    items,
                    "CLAIM_REFUND_INFO"
                )
            }
        } else  {
            // Without an account, the visibility is reversed and the error shows the
            // empty-account-number message.
            binding.refundInfos.hide()
            binding.refundInfoAddAccount.show()
            binding.refundInfoAccountError.errorText.text = context.getString(R.string.claim_method_account_number_empty_error)
            binding.refundInfoAccountError.defaultErrorLayout.show()
            binding.refundInfoBottomSpace.show()
        }
    }
}
