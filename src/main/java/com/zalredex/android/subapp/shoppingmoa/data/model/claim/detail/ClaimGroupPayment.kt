/*
 * Holds the payment details of a claim group, decoded with kotlinx.serialization from snake_case
 * keys that the SerialName annotations map onto the properties. The class has no logic; callers
 * read its fields directly.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentType
import java.net.URL
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

/**
 * Every property is nullable and has a default, so a key missing from the input still decodes. The
 * amount and group id then become 0 and both payment flags false, while the rest become null. The
 * receipt URL needs URLSerializer because java.net.URL has no built-in serializer.
 */
@Serializable
data class ClaimGroupPayment (
    @SerialName(value = "payment_type")
    val paymentType: PaymentType? = null,
    @SerialName(value = "payment_method")
    val paymentMethod: List<String>? = null,
    @SerialName(value = "transaction_date")
    val transactionDate: String? = null,
    @SerialName(value = "total_payment_amount")
    val totalPaymentAmount: Long? = 0,
    @SerialName(value = "card_company_name")
    val cardCompanyName: String? = null,
    @SerialName(value = "card_company_code")
    val cardCompanyCode: String? = null,
    @SerialName(value = "installment_month")
    val installmentMonth: String? = null,
    @Serializable(with = URLSerializer::class) @SerialName(value = "receipt_url")
    val receiptUrl: URL? = null,
    @SerialName(value = "payment_completed_on")
    val paymentCompletedOn: BirthDay? = null,
    @SerialName(value = "claim_group_id")
    val claimGroupId: Int? = 0,
    @SerialName(value = "is_kakao_payment")
    val isKakaoPayment : Boolean? = false,
    @SerialName(value = "is_naver_payment")
    val isNaverPayment : Boolean? = false,
)
