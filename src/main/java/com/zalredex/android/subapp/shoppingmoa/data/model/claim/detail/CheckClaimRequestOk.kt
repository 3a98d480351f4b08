package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRequestProduct
import tracing.CallTracer

/**
 * Returns a ClaimRequestProduct, unlike checkClaimDetailOk, which returns a ClaimDetailProduct for
 * the same action and order product id.
 */
suspend fun checkClaimRequestOk(throwable: Throwable, claimAction: ClaimAction, orderProductId: Int): ClaimRequestProduct {
    CallTracer.start(throwable)
    val result = ClaimApi.checkClaimRequestOk(ClaimDetailRepository.currentUserAuth.accessToken, claimAction, orderProductId)
    CallTracer.finish(throwable)
    return result
}
