/*
 * Function object that sets result code 24 with no data, then finishes the activity.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

class FinishWithResultAction(
    private val activity: ClaimDetailActivity
) : () -> Unit {
    override operator fun invoke() {
        activity.setResult(24, null)
        activity.finish()
    }
}
