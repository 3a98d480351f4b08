package claim

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.claim.result.ClaimResultActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction

/**
 * Shows how a claim's payment ended: the claim result screen for [claimAction], with the claim
 * group [requestGroupId] on success or -1 with [message] on failure.
 */
fun BaseActivity.processClaimAction(
    from: String,
    sfrom: String,
    claimAction: ClaimAction,
    message: String? = null,
    requestGroupId: Int = -1,
    orderProductId: Int = -1,
) {
    startActivityForResult(Intent(this, ClaimResultActivity::class.java)
        .putExtra("from", from)
        .putExtra("sfrom", sfrom)
        .putExtra("claim_action", claimAction.name)
        .putExtra("claim_is_payment_result", true)
        .putExtra("claim_request_group_id", requestGroupId)
        .putExtra("claim_order_product_id", orderProductId)
        .putExtra("claim_result_error_message", message), RequestCode.CLAIM_RESULT)
}
