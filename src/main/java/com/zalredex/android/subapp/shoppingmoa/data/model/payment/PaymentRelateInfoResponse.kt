/*
 * Holds the JSON payment data: installments, card benefits, latest payment info and moapay key and
 * methods. setMoapayInfo replaces the two moapay fields with those from a MoapayInfoResponse.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentRelateInfoResponse(
    @SerialName("card_installments") val cardInstallments: List<CardInstallments>,
    @SerialName("card_benefits") val cardBenefits: List<CardBenefit>,
    @SerialName("latest_payment_info") val latestPaymentInfo: LatestPaymentInfo,
    @SerialName("moapay_userkey") var moapayUserkey: String? = null,
    @SerialName("moapay_methods") var moapayMethods: List<MoapayMethod>
) {
    /**
     * Builds one bullet line per benefit, with newlines only between lines, e.g. two benefits give
     * "• A x\n• B y"; an empty list returns "".
     */
    fun getCardBenefitString(): String {
        var benefitString = ""
        cardBenefits.forEachIndexed { index, it ->
            benefitString += "• ${it.cardName} ${it.description}"
            if(index < cardBenefits.size - 1) {
                benefitString += "\n"
            }
        }
        return benefitString
    }

    fun setMoapayInfo(moapayResponse: MoapayInfoResponse) {
        moapayUserkey = moapayResponse.moapayUserkey
        moapayMethods = moapayResponse.moapayMethods
    }
}
