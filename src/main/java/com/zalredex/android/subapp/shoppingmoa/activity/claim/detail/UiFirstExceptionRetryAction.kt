/*
 * Function object that launches UiFirstExceptionRetryCoroutine in the refundAccountShow scope,
 * passing the activity's exception handler as context.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import kotlinx.coroutines.launch

class UiFirstExceptionRetryAction(
    private val activity: ClaimDetailActivity
) : () -> Unit {
    override operator fun invoke() {
        activity.refundAccountShow()
            .launch(activity.exceptionHandler(""), block = UiFirstExceptionRetryCoroutine(activity))
    }
}
