/*
 * Wraps the claim fee payment screen in suspend calls. requestPayment checks the claim, then
 * starts ClaimPaymentActivity with the claim's ids and returns its result. run calls onPaid only
 * when that result is RESULT_OK.
 */
package claimaction

import android.app.Activity
import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.claim.payment.ClaimPaymentActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.checkClaimDetailOk

/** Pays a claim's fee (an exchange's shipping fee) from the screens that offer it. */
object ClaimActionService {

    /**
     * Checks with the server that the claim of [orderProductId] still waits for its fee, then
     * opens the payment screen (request 125) and resumes when it closes: RESULT_OK once paid,
     * 25 when the user gave up.
     */
    suspend fun requestPayment(activity: BaseActivity, claimAction: ClaimAction, orderProductId: Int, throwable: Throwable): BaseActivity.ActivityResult {
        // The product returned by the check supplies the claim group id sent to the payment
        // screen.
        val product = checkClaimDetailOk(throwable, claimAction, orderProductId)
        // The calling activity's own from and sfrom are passed on with the claim's ids.
        val intent = Intent(activity, ClaimPaymentActivity::class.java)
            .putExtra("from", activity.from)
            .putExtra("sfrom", activity.sfrom)
            .putExtra("claim_action", claimAction.name)
            .putExtra("claim_order_product_id", orderProductId)
            .putExtra("claim_request_group_id", product.claimGroupId)
        // Suspends until the payment screen closes; the caller resumes with its result.
        return activity.awaitActivityResult(intent, RequestCode.CLAIM_PAYMENT)
    }

    /** As [requestPayment]; [onPaid] runs once the fee is paid. */
    suspend fun run(activity: BaseActivity, claimAction: ClaimAction, orderProductId: Int, throwable: Throwable, onPaid: () -> Unit) {
        // Any code other than RESULT_OK, including the give-up code, skips onPaid.
        if (requestPayment(activity, claimAction, orderProductId, throwable).resultCode == Activity.RESULT_OK) onPaid()
    }
}
