/*
 * Function object that launches StartClaimPaymentCoroutine in the scope returned by
 * refundAccountShow, with no extra context or handler.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import kotlinx.coroutines.launch

class StartClaimPaymentAction(
    private val activity: ClaimDetailActivity
) : () -> Unit {
    override operator fun invoke() {
        activity.refundAccountShow().launch(block = StartClaimPaymentCoroutine(activity))
    }
}
