package com.zalredex.android.subapp.shoppingmoa.data.model.claim.payment

import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentCards

object ClaimPaymentRepository {
    /**
     * One process-wide shared slot; null means no failure response is held.
     */
    var claimPaymentFailureResponse: ClaimPaymentFailureResponse? = null

    /** The card the user chose for a claim's fee when requesting the claim; the payment screen starts with it. */
    var selectedCard: PaymentCards? = null
}
