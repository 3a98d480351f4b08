/*
 * Suspend function value that reloads the activity's shipping for the id captured at construction;
 * the scope parameter is not used.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import kotlinx.coroutines.CoroutineScope

class UiFirstExceptionShippingCoroutine(
    private val activity: ClaimDetailActivity,
    private val shippingId: ShippingId
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.updateShipping(shippingId)
    }
}
