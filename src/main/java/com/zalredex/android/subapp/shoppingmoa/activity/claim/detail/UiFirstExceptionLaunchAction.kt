/*
 * Function object that launches UiFirstExceptionPaymentCoroutine in the refundAccountShow scope,
 * with the activity's exception handler as launch context.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import kotlinx.coroutines.launch

class UiFirstExceptionLaunchAction(
    private val activity: ClaimDetailActivity
) : () -> Unit {
    override operator fun invoke() {
        activity.refundAccountShow() 
            .launch(activity.exceptionHandler(""), block = UiFirstExceptionPaymentCoroutine(activity))
    }
}
