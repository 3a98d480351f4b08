/*
 * Sends an exchange claim's shipping edit to ClaimApi. The top-level function takes every field as
 * a String and brackets the call with ErrorReporter. The repository extension accepts any subset
 * of fields, fills the rest from claimShipping and forwards to the top-level function.
 */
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
    val result = ClaimApi.editExchangeClaim(ClaimDetailRepository.currentUserAuth.accessToken, claimGroupId, shippingMessage, recipient, recipientPhone1, recipientPhone2, shippingAddress, shippingAddressDetail, zipCode)
    ErrorReporter.end(throwable)
    return result
}

/**
 * Changes an exchange's redelivery address or its memo (the address and memo screens opened from
 * the claim detail): what is not given stays as the claim holds it ([ClaimDetailRepository.claimShipping]).
 */
suspend fun ClaimDetailRepository.editExchangeClaim(
    claimGroupId: Int,
    shippingMessage: String? = null,
    recipient: String? = null,
    phoneNumber1: String? = null,
    phoneNumber2: String? = null,
    address: String? = null,
    detailAddress: String? = null,
    zipCode: String? = null,
    throwable: Throwable = Throwable("CLAIM_EDIT_EXCHANGE"),
): Boolean {
    // claimShipping is read once, so every filled-in field comes from the same snapshot. If it is
    // null, each missing field becomes an empty string.
    val held = claimShipping
    // Only null triggers the fallback. Passing address = "" sends an empty address, while omitting
    // it sends held.address. For example, giving only zipCode keeps the held recipient, phones and
    // addresses.
    return editExchangeClaim(
        throwable, claimGroupId, shippingMessage ?: held?.shippingMessage.orEmpty(), recipient ?: held?.recipient.orEmpty(),
        phoneNumber1 ?: held?.phoneNumber1.orEmpty(), phoneNumber2 ?: held?.phoneNumber2.orEmpty(), address ?: held?.address.orEmpty(),
        detailAddress ?: held?.detailAddress.orEmpty(), zipCode ?: held?.zipCode.orEmpty(),
    )
}
