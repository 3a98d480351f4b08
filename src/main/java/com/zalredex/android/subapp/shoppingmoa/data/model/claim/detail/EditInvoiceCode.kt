/*
 * Updates the collection courier and invoice code for the products checked in the current claim
 * detail. It uses ClaimDetailRepository's access token inside an ErrorReporter begin and end pair.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
suspend fun ClaimDetailRepository.editInvoiceCode(claimAction: ClaimAction, collectCourier: String, collectInvoiceCode: String, throwable: Throwable): Boolean {
    ErrorReporter.begin(throwable)
    val repository = ClaimDetailRepository
    // The product ids come from getCheckedProductIds over claimDetail's results, so the products
    // checked at call time decide which ones change.
    val result = ClaimApi.editInvoiceCode(repository.currentUserAuth.accessToken, claimAction, repository.getCheckedProductIds(repository.claimDetail?.results), collectCourier, collectInvoiceCode)
    ErrorReporter.end(throwable)
    return result
}
