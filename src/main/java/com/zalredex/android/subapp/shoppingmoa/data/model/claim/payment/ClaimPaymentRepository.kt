package com.zalredex.android.subapp.shoppingmoa.data.model.claim.payment

object ClaimPaymentRepository {
    /**
     * One process-wide shared slot; null means no failure response is held.
     */
    var claimPaymentFailureResponse: ClaimPaymentFailureResponse? = null
}
