package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import kotlinx.coroutines.CoroutineScope

// Reloads the claim's shipping, falling back to the empty id when none is set.
class UiFirstExceptionRetryCoroutine(private val activity: ClaimDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Looked up on each invoke, so a retry sees whatever shipping the repository holds by
        // then.
        activity.updateShipping(ClaimDetailRepository.claimShipping?.id ?: ShippingId.Empty)
    }
}
