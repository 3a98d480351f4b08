/*
 * Reports whether ClaimApi lists any retract products for a claim group. It logs the call, fetches
 * the list with ClaimDetailRepository's token between ErrorReporter.begin and end, and tests
 * whether the results are empty.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import util.Logger
suspend fun ClaimDetailRepository.checkClaimRetractOk(claimAction: ClaimAction, claimGroupId: Int, throwable: Throwable): Boolean {
    Logger.log("checkClaimRetractOk")
    ErrorReporter.begin(throwable)
    // An empty results list gives false, and one or more entries give true.
    val result = !ClaimApi.getClaimRetractProducts(ClaimDetailRepository.currentUserAuth.accessToken, claimAction, claimGroupId).results.isEmpty()
    ErrorReporter.end(throwable)
    return result
}
