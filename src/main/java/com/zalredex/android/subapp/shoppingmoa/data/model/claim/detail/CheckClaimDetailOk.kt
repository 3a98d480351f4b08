/*
 * Fetches the claim detail product for one order product and claim action. It uses
 * ClaimDetailRepository's access token and places the ClaimApi call between ErrorReporter.begin
 * and end on the given throwable.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi

suspend fun checkClaimDetailOk(throwable: Throwable, claimAction: ClaimAction, orderProductId: Int): ClaimDetailProduct {
    ErrorReporter.begin(throwable)
    val result = ClaimApi.checkClaimRequestProduct(ClaimDetailRepository.currentUserAuth.accessToken, claimAction, orderProductId)
    ErrorReporter.end(throwable)
    return result
}
