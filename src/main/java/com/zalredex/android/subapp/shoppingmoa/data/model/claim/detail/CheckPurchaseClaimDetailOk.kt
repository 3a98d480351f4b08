/*
 * Fetches a ClaimDetailProduct through ClaimApi.checkPurchaseClaimRequestOk for one order product
 * and claim action. It uses ClaimDetailRepository's access token inside an ErrorReporter begin and
 * end pair.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
suspend fun checkPurchaseClaimDetailOk(throwable: Throwable, claimAction: ClaimAction, orderProductId: Int): ClaimDetailProduct {
    ErrorReporter.begin(throwable)
    val result = ClaimApi.checkPurchaseClaimRequestOk(ClaimDetailRepository.currentUserAuth.accessToken, claimAction, orderProductId)
    ErrorReporter.end(throwable)
    return result
}
