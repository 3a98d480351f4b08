/*
 * Function object that, when invoked, closes the given claim detail activity.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

class FinishActivityAction(
    private val activity: ClaimDetailActivity
) : () -> Unit {
    override operator fun invoke() {
        activity.finish()
    }
}
