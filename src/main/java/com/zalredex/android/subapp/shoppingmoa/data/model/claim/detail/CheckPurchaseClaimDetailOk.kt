package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import tracing.CallTracer

suspend fun checkPurchaseClaimDetailOk(throwable: Throwable, claimAction: ClaimAction, orderProductId: Int): ClaimDetailProduct {
    CallTracer.start(throwable)
    // Uses the purchase variant of the endpoint but returns the same ClaimDetailProduct type as
    // checkClaimDetailOk.
    val result = ClaimApi.checkPurchaseClaimRequestOk(ClaimDetailRepository.currentUserAuth.accessToken, claimAction, orderProductId)
    CallTracer.finish(throwable)
    return result
}
