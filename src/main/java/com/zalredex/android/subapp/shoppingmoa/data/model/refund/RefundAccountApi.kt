/*
 * Exposes the commerce service's refund-account endpoints as suspend calls. Each call switches to
 * Dispatchers.IO, takes the COMMERCE client from ApiClientProvider, sends a request carrying the
 * caller's access token, and decodes the JSON reply with JsonConverter into RefundAccount values.
 * Create and edit build the same three-field body and differ only in sending POST or PUT to the
 * same URL. The bank list instead reads an "items" array from a separate URL. This object holds no
 * fields, so its calls need no particular order.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.refund

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.request

object RefundAccountApi {

    /**
     * Posts a new account to ApiUrls.refundAccount and returns the RefundAccount decoded from the
     * reply, not the values passed in.
     */
    suspend fun createRefundAccount(
        token: com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken,
        accountName: String,
        accountNumber: String,
        bankCode: String
    ): RefundAccount =
        withContext(Dispatchers.IO) {
            // Values are written as escaped JSON string literals
            val body = jsonBody(
                """
                {
                  "account_name": ${JsonPrimitive(accountName)},
                  "account_number": ${JsonPrimitive(accountNumber)},
                  "bank_code": ${JsonPrimitive(bankCode)}
                }
                """
            )
            // The client is looked up on every call rather than kept in a field.
            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            val json = client.request(
                url = ApiUrls.refundAccount,
                method = HttpMethod.POST,
                accessToken = token,
                body = body
            )
            JsonConverter.decode(RefundAccount.serializer(), json)
        }

    /**
     * Uses the same body and URL as createRefundAccount but sends it with PUT, and decodes the
     * reply into the same RefundAccount shape.
     */
    suspend fun editRefundAccount(
        token: com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken,
        accountName: String,
        accountNumber: String,
        bankCode: String
    ): RefundAccount =
        withContext(Dispatchers.IO) {
            // Values are written as escaped JSON string literals
            val body = jsonBody(
                """
                {
                  "account_name": ${JsonPrimitive(accountName)},
                  "account_number": ${JsonPrimitive(accountNumber)},
                  "bank_code": ${JsonPrimitive(bankCode)}
                }
                """
            )
            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            val json = client.request(
                url = ApiUrls.refundAccount,
                method = HttpMethod.PUT,
                accessToken = token,
                body = body
            )
            JsonConverter.decode(RefundAccount.serializer(), json)
        }

    /**
     * Sends a GET with no body, so the request carries only the URL and the token.
     */
    suspend fun getRefundAccount(
        token: com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
    ): RefundAccount =
        withContext(Dispatchers.IO) {
            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            val json = client.request(
                url = ApiUrls.refundAccount,
                method = HttpMethod.GET,
                accessToken = token
            )
            JsonConverter.decode(RefundAccount.serializer(), json)
        }

    /**
     * Each list element is decoded with RefundAccount.serializer(), so every bank entry is read in
     * the same shape as an account.
     */
    suspend fun getRefundAccountBanks(
        token: com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
    ): List<RefundAccount> =
        withContext(Dispatchers.IO) {
            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            val json = client.request(
                url = ApiUrls.refundAccountBanks,
                method = HttpMethod.GET,
                accessToken = token
            )
            // A reply without an "items" key throws NullPointerException here. jsonArray throws
            // IllegalArgumentException when the value is not an array.
            val items = json["items"]!!
            // Elements are decoded one by one in array order, and an empty array gives an empty
            // list.
            items.jsonArray.map { JsonConverter.decode(RefundAccount.serializer(), it) }
        }
}
