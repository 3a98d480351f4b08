/*
 * Asks ClaimApi to retract the checked claim products for the given action and returns its Boolean
 * result.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import report.ErrorReporter

suspend fun ClaimDetailRepository.retractClaimProducts(throwable: Throwable, checkedProducts: List<Int>, claimAction: ClaimAction): Boolean {
    ErrorReporter.begin(throwable)
    // An empty list makes check throw IllegalStateException before any network call, so
    // ErrorReporter.end is not reached.
    check(checkedProducts.isNotEmpty()) { "철회할 클레임 상품이 없습니다." }
    val retracted = ClaimApi.postClaimRetract(currentUserAuth.accessToken, claimAction, checkedProducts)
    ErrorReporter.end(throwable)
    return retracted
}
