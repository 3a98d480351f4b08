/*
 * Function object that flags the activity for reload, then launches a shipping update for the
 * captured id under the activity's exception handler.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import kotlinx.coroutines.launch

class UiFirstExceptionShippingAction(
    private val activity: ClaimDetailActivity,
    private val shippingId: ShippingId
) : () -> Unit {
    override operator fun invoke() {
        // Set before launching, so the flag holds even if the update throws.
        activity.reloadRequired = true
        activity.refundAccountShow() 
            .launch(activity.exceptionHandler(""), block = UiFirstExceptionShippingCoroutine(activity, shippingId))
    }
}
