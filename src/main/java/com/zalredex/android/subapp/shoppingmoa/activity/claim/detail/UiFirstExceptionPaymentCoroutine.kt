package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import kotlinx.coroutines.CoroutineScope

// Reloads the claim's shipping, falling back to the empty id when none is set.
class UiFirstExceptionPaymentCoroutine(private val activity: ClaimDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The repository's shipping is read at run time, so a change made after construction is
        // used.
        activity.updateShipping(ClaimDetailRepository.claimShipping?.id ?: ShippingId.Empty)
    }
}
