/*
 * Posts a claim approval for one order product and claim action and returns ClaimApi's Boolean
 * result. The call runs between ErrorReporter.begin and end.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
suspend fun claimApprove(throwable: Throwable, claimAction: ClaimAction, orderProductId: Int): Boolean {
    ErrorReporter.begin(throwable)
    // The token here comes from UserRepository.userAuth, not from
    // ClaimDetailRepository.currentUserAuth as in the other calls in this package.
    val result = ClaimApi.postClaimApprove(UserRepository.userAuth.accessToken, claimAction, orderProductId)
    ErrorReporter.end(throwable)
    return result
}
