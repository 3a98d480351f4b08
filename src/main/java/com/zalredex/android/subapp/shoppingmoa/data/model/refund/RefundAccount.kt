/*
 * Holds a refund bank account decoded from snake_case JSON keys; only bankName and bankCode lack
 * defaults, so they are required.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.refund

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefundAccount(
    @SerialName(value = "account_number")
    val accountNumber: String = "",
    @SerialName(value = "id")
    val id: Int = REFUND_ACCOUNT_EMPTY_ID,
    @SerialName(value = "account_name")
    val accountName: String = "",
    @SerialName(value = "bank_name")
    val bankName: String,
    @SerialName(value = "bank_code")
    val bankCode: String
) {
    companion object {
        /**
         * Default id used when the payload omits "id".
         */
        const val REFUND_ACCOUNT_EMPTY_ID = -2
    }
}
