/*
 * Suspend function value that asks the activity to reload shipping for the id captured at
 * construction, ignoring the scope it receives.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import kotlinx.coroutines.CoroutineScope

class ShowChangedDialogCoroutine(
    private val activity: ClaimDetailActivity,
    private val shippingId: ShippingId
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.updateShipping(shippingId)
    }
}
