package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
suspend fun editExchangeClaim(
    throwable: Throwable,
    claimGroupId: Int,
    shippingMessage: String,
    recipient: String,
    recipientPhone1: String,
    recipientPhone2: String,
    shippingAddress: String,
    shippingAddressDetail: String,
    zipCode: String
): Boolean {
    ErrorReporter.begin(throwable)
    // Arguments are passed by position in declaration order. All but claimGroupId are Strings, so
    // a swapped pair would still compile.
    val result = ClaimApi.editExchangeClaim(ClaimDetailRepository.currentUserAuth.accessToken, claimGroupId, shippingMessage, recipient, recipientPhone1, recipientPhone2, shippingAddress, shippingAddressDetail, zipCode)
    ErrorReporter.end(throwable)
    return result
}
