/*
 * Calls ClaimApi.checkClaimRequestOk for one order product and claim action with
 * ClaimDetailRepository's access token and returns its ClaimRequestProduct. The call sits between
 * ErrorReporter.begin and end for the same throwable.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRequestProduct
suspend fun checkClaimRequestOk(throwable: Throwable, claimAction: ClaimAction, orderProductId: Int): ClaimRequestProduct {
    ErrorReporter.begin(throwable)
    val result = ClaimApi.checkClaimRequestOk(ClaimDetailRepository.currentUserAuth.accessToken, claimAction, orderProductId)
    ErrorReporter.end(throwable)
    return result
}
