package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import util.Logger
import tracing.CallTracer

suspend fun checkClaimRetractOk(throwable: Throwable, claimAction: ClaimAction, claimGroupId: Int): Boolean {
    // Logged before tracing starts, so the log entry comes even before the request is made.
    Logger.log("checkClaimRetractOk")
    CallTracer.start(throwable)
    // True when at least one retractable product comes back. An empty results list gives false.
    val result = !ClaimApi.getClaimRetractProducts(ClaimDetailRepository.currentUserAuth.accessToken, claimAction, claimGroupId).results.isEmpty()
    CallTracer.finish(throwable)
    return result
}
