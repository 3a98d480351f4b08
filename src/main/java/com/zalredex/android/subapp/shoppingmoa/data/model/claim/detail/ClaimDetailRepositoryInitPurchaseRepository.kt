/*
 * Loads a purchase claim's detail into claimDetail, then reloads redelivery shipping and sets up
 * seller info before returning the stored detail.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import report.ErrorReporter

suspend fun ClaimDetailRepository.initPurchaseRepository(claimAction: ClaimAction, claimGroupId: Int, throwable: Throwable): ClaimDetailResponse {
    ErrorReporter.begin(throwable)
    claimDetail = ClaimApi.getPurchaseClaimDetailResponse(currentUserAuth.accessToken, claimAction, claimGroupId)
    // ShippingId.Empty is passed fixed, so this path never selects a new redelivery shipping id.
    reloadRedeliveryShipping(ShippingId.Empty)
    // Initial sellerInfo
    initSellerInfo()
    ErrorReporter.end(throwable)
    // The !! throws if claimDetail is null when read here.
    return claimDetail!!
}
