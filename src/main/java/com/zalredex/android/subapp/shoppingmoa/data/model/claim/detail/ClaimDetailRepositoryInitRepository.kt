/*
 * Loads a claim's detail into claimDetail, reloads redelivery shipping with the given id, then
 * sets up seller info and returns the stored detail.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import util.Logger
import report.ErrorReporter

/**
 * throwable is only passed to ErrorReporter.begin and end and is never thrown; newShippingId
 * defaults to ShippingId.Empty.
 */
suspend fun ClaimDetailRepository.initRepository(
    claimAction: ClaimAction,
    claimGroupId: Int,
    newShippingId: ShippingId = ShippingId.Empty,
    throwable: Throwable,
): ClaimDetailResponse {
    Logger.log("initRepository")
    ErrorReporter.begin(throwable)
    claimDetail = ClaimApi.getClaimDetailResponse(currentUserAuth.accessToken, claimAction, claimGroupId)
    reloadRedeliveryShipping(newShippingId)
    // Initial sellerInfo
    initSellerInfo()
    ErrorReporter.end(throwable)
    return claimDetail!!
}
