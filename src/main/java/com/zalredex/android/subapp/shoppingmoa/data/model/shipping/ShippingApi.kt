/*
 * Wraps the commerce service's shipping-address endpoints in suspend calls that add, edit, list
 * and delete a user's addresses. Each call switches to the IO dispatcher and calls
 * ErrorReporter.begin. It then sends an authenticated request through the commerce client and
 * calls ErrorReporter.report only after the reply has been handled. Add and edit build their JSON
 * body with ShippingBuilder, whose map of snake_case keys becomes a JsonObject, and decode the
 * reply into a Shipping. Listing decodes each entry of a results array.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.shipping

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import com.zalredex.android.subapp.shoppingmoa.util.http.toRequestBody

/**
 * Every method passes its throwable argument only to ErrorReporter.begin and ErrorReporter.report;
 * it plays no part in building or sending the request.
 */
object ShippingApi {
    suspend fun addShipping(
            name: String,
            address: String,
            detailAddress: String,
            zipCode: String,
            isDefault: Boolean,
            shippingMessage: String,
            recipient: String,
            phoneNumber1: String,
            phoneNumber2: String,
            accessToken: ZalredexAccessToken,
            throwable: Throwable?
    ): Shipping {
        // Dispatchers.IO runs the request away from the caller's dispatcher, so callers may invoke
        // these functions from any coroutine context.
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)

            val url = ApiUrls.shippingAddress
            // Every argument is non-null here, so init takes its field-by-field branch and writes
            // all nine keys. The keys id and is_mountainous_area are not included in the body.
            val content = ShippingBuilder().init(
                    name = name,
                    address = address,
                    detailAddress = detailAddress,
                    zipCode = zipCode,
                    isDefault = isDefault,
                    shippingMessage = shippingMessage,
                    recipient = recipient,
                    phoneNumber1 = phoneNumber1,
                    phoneNumber2 = phoneNumber2
            )
            // init returns the builder's map itself, so wrapping it in JsonObject and calling
            // toString yields compact JSON text holding those nine keys.
            val body = JsonObject(content).toString().toRequestBody()

            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            // request throws if the response body is not a JSON object.
            val result = client.request(
                    url = url,
                    method = HttpMethod.POST,
                    accessToken = accessToken,
                    body = body
            )

            val shipping = JsonConverter.decode(Shipping.serializer(), result)
            // This is reached only when both the request and the decode succeed. An exception from
            // either goes straight to the caller, and report is not called.
            ErrorReporter.report(throwable)
            return@withContext shipping
        }
    }

    /**
     * Sends the same nine-field body as addShipping, but as a PATCH to the URL of one existing
     * address, and decodes the reply the same way.
     */
    suspend fun editShipping(
            shippingId: ShippingId,
            name: String,
            address: String,
            detailAddress: String,
            zipCode: String,
            isDefault: Boolean,
            shippingMessage: String,
            recipient: String,
            phoneNumber1: String,
            phoneNumber2: String,
            accessToken: ZalredexAccessToken,
            throwable: Throwable?
    ): Shipping {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            
            val url = ApiUrls.shippingAddressId(shippingId)
            val content = ShippingBuilder().init(
                    name = name,
                    address = address,
                    detailAddress = detailAddress,
                    zipCode = zipCode,
                    isDefault = isDefault,
                    shippingMessage = shippingMessage,
                    recipient = recipient,
                    phoneNumber1 = phoneNumber1,
                    phoneNumber2 = phoneNumber2
            )
            val body = JsonObject(content).toString().toRequestBody()

            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            val result = client.request(
                    url = url,
                    method = HttpMethod.PATCH,
                    accessToken = accessToken,
                    body = body
            )

            val shipping = JsonConverter.decode(Shipping.serializer(), result)
            ErrorReporter.report(throwable)
            return@withContext shipping
        }
    }

    suspend fun getShippings(accessToken: ZalredexAccessToken, throwable: Throwable?): List<Shipping> {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)

            val url = ApiUrls.shippingAddress
            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            val result = client.request(
                    url = url,
                    method = HttpMethod.GET,
                    accessToken = accessToken
            )

            // The response must carry a results key holding an array: a missing key fails at the
            // !! and a non-array value fails at jsonArray. Each element is decoded separately, so
            // an empty array gives an empty list.
            val shippings = result["results"]!!.jsonArray.map { JsonConverter.decode(Shipping.serializer(), it) }
            ErrorReporter.report(throwable)
            return@withContext shippings
        }
    }

    suspend fun deleteShipping(
            shippingId: ShippingId,
            accessToken: ZalredexAccessToken,
            throwable: Throwable?
    ): Boolean {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)

            val url = ApiUrls.shippingAddressId(shippingId)
            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            // The response body is not read. The method returns true whenever request returns, and
            // any failure from request reaches the caller as an exception, so this code never
            // returns false.
            client.request(
                    url = url,
                    method = HttpMethod.DELETE,
                    accessToken = accessToken
            )

            ErrorReporter.report(throwable)
            return@withContext true
        }
    }

    /**
     * Collects request fields into content under snake_case keys. The map outlives a single call,
     * so a second init on the same builder adds to the first call's keys or overwrites them.
     */
    class ShippingBuilder {
        internal val content = mutableMapOf<String, JsonElement>()

        // With a shipping, all of its fields are written; otherwise only the non-null arguments.
        internal fun init(
                shipping: Shipping? = null,
                name: String? = null,
                address: String? = null,
                detailAddress: String? = null,
                zipCode: String? = null,
                isDefault: Boolean? = null,
                shippingMessage: String? = null,
                recipient: String? = null,
                phoneNumber1: String? = null,
                phoneNumber2: String? = null
        ) = content.apply {
            if (shipping != null) {
                // Only this branch sends id and is_mountainous_area, with the id written as its
                // plain int.
                put("id", JsonPrimitive(shipping.id.asInt))
                put("name", JsonPrimitive(shipping.name))
                put("address", JsonPrimitive(shipping.address))
                put("detail_address", JsonPrimitive(shipping.detailAddress))
                put("zip_code", JsonPrimitive(shipping.zipCode))
                put("is_mountainous_area", JsonPrimitive(shipping.isMountainousArea))
                put("is_default", JsonPrimitive(shipping.isDefault))
                put("shipping_message", JsonPrimitive(shipping.shippingMessage))
                put("recipient", JsonPrimitive(shipping.recipient))
                put("phone_number1", JsonPrimitive(shipping.phoneNumber1))
                put("phone_number2", JsonPrimitive(shipping.phoneNumber2))
            } else {
                // Each let skips a null argument, so that key is left out entirely rather than
                // sent as JSON null; e.g. init(name = "Home") gives just {"name":"Home"}.
                name?.let { put("name", JsonPrimitive(it)) }
                address?.let { put("address", JsonPrimitive(it)) }
                detailAddress?.let { put("detail_address", JsonPrimitive(it)) }
                zipCode?.let { put("zip_code", JsonPrimitive(it)) }
                isDefault?.let { put("is_default", JsonPrimitive(it)) }
                shippingMessage?.let { put("shipping_message", JsonPrimitive(it)) }
                recipient?.let { put("recipient", JsonPrimitive(it)) }
                phoneNumber1?.let { put("phone_number1", JsonPrimitive(it)) }
                phoneNumber2?.let { put("phone_number2", JsonPrimitive(it)) }
            }
        }
    }
}
