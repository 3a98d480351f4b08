/*
 * Posts the claim through the activity's claimRepository, stores any per-product results, decides
 * whether a fee payment is due and opens ClaimResultActivity with the outcome. A null reason skips
 * the post. The response is then null, so the result gets group id -1, no status and no payment
 * flag. Collect details come from the courier step's collectInfo when that step has one; for a
 * cancel they are null.
 */
package claim

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimRequestActivity
import com.zalredex.android.subapp.shoppingmoa.activity.claim.result.ClaimResultActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRequestRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.RequestReason
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ShippingFeePaymentMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderShippingMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping

/**
 * Sends the claim the request screen holds and shows its result (ClaimResultActivity). The
 * checked products, and how the item goes back, come from the screen's steps. Without a
 * [reason] nothing is sent: the result shows the claim as not made (the order changed meanwhile).
 * An exchange refused because products changed (answered without a claim group) keeps those
 * products for the result screen. The result asks for the fee's payment when the user chose to
 * pay it by card and there is a fee.
 */
suspend fun ClaimRequestActivity.requestClaim(
    from: String,
    sfrom: String,
    claimAction: ClaimAction,
    reason: RequestReason?,
    orderProductId: Int,
    memo: String,
    otherPriceMethod: ShippingFeePaymentMethod?,
    shipping: Shipping?,
    refundAccountAdded: Boolean,
    shippingMethod: OrderShippingMethod?,
) {
    val response = reason?.let {
        val collect = courierView?.collectInfo
        // If the courier field still shows the courier dialog's title, no courier was picked, and
        // null is sent instead.
        val courier = collect?.selectedCollectCourier?.takeIf { name -> name != getString(R.string.courier_dialog_title) }
        claimRepository.postClaimRequest(claimAction, it, memo, otherPriceMethod, collect?.selectedCollectMethodKey,
            courier, collect?.selectedCollectInvoiceCode.orEmpty(), shipping, Throwable(CoroutineKey.CLAIM_REQUEST(claimAction)))
    }
    // Stored whenever the response carries results, whatever the claim group turned out to be.
    response?.results?.let { ClaimRequestRepository.setFailProducts(it) }
    // The fee is the exchange's total when exchange fee info exists, else the original return
    // shipping fee, else 0. For example, card payment chosen with a 5000 return fee gives true;
    // with 0 it gives false.
    val needsPayment = otherPriceMethod == ShippingFeePaymentMethod.CLAIM_GROUP_PAYMENT &&
        (ClaimRequestRepository.exchangeOtherPriceInfo?.totalExchangePrice ?: claimRepository.claimOtherPriceInfo?.orgReturnShippingFee ?: 0L) > 0
    // Started without a request code, so the request screen gets no result back from it.
    startActivity(Intent(this, ClaimResultActivity::class.java).apply {
        putExtra("from", from)
        putExtra("sfrom", sfrom)
        putExtra("claim_action", claimAction.name)
        putExtra("claim_request_group_id", response?.claimGroupId ?: -1)
        putExtra("claim_request_status", response?.orderProductStatus)
        // Payment is asked for only with a response that has a real claim group. A group of -1
        // never triggers it, even when a fee is due.
        putExtra("claim_is_payment_result", response != null && response.claimGroupId != -1 && needsPayment)
        putExtra("claim_order_product_id", orderProductId)
        putExtra("order_shipping_method", shippingMethod?.name)
        putExtra("refund_account_added", refundAccountAdded)
    })
}
