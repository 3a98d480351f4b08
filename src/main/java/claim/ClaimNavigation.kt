/*
 * Opens ClaimResultActivity with the source tags, the claim action's name, the claim group and
 * order product ids, and the error message. Both ids default to the values in the caller's intent,
 * or -1 when absent. The screen is started with RequestCode.CLAIM_RESULT so the caller gets its
 * result back.
 */
package claim

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.claim.result.ClaimResultActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction

/**
 * Shows how a claim's payment ended: the claim result screen for [claimAction] and the claim group
 * [requestGroupId] (by default the one this payment screen was opened for); with [message] the
 * payment failed and the fee can be paid again from there.
 */
fun BaseActivity.processClaimAction(
    from: String,
    sfrom: String,
    claimAction: ClaimAction,
    message: String? = null,
    requestGroupId: Int = intent.getIntExtra("claim_request_group_id", -1),
    orderProductId: Int = intent.getIntExtra("claim_order_product_id", -1),
) {
    startActivityForResult(Intent(this, ClaimResultActivity::class.java)
        .putExtra("from", from)
        .putExtra("sfrom", sfrom)
        .putExtra("claim_action", claimAction.name)
        .putExtra("claim_is_payment_result", message != null)
        .putExtra("claim_request_group_id", requestGroupId)
        .putExtra("claim_order_product_id", orderProductId)
        .putExtra("claim_result_error_message", message), RequestCode.CLAIM_RESULT)
}
