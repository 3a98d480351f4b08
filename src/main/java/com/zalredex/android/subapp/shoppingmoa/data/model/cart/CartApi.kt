/*
 * Exposes the commerce service's cart endpoints as suspend calls that run on the IO dispatcher.
 * Each call builds a URL from ApiUrls, and for writes a body from ParamBuilder, then sends it
 * through the COMMERCE client with the caller's token and decodes the returned JSON into a
 * response model with JsonConverter. Most calls bracket the request with ErrorReporter.begin and
 * end on the passed throwable, and end is reached only after decoding succeeds.
 * validateCartProducts also leaves the raw response in CartRepository.jsonBody, which other code
 * can read afterwards.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import util.toSqrBrackets
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder
internal object CartApi {
    internal suspend fun getCartProducts(
        token: ZalredexAccessToken,
        throwable: Throwable? = null
    ): CartProductResponse = withContext(Dispatchers.IO) {
        // onRequestEnd runs only after the request and parsing succeed, so a failed request or a
        // non-object body skips it.
        ErrorReporter.begin(throwable)
        val requestUrl = ApiUrls.cartProducts
        return@withContext (
            ApiClientProvider.getClient(ServiceType.COMMERCE).request(requestUrl, HttpMethod.GET, token)).let { json ->
        JsonConverter.fromJson<CartProductResponse>(CartProductResponse.serializer(), json).apply {
            ErrorReporter.end(throwable)
            }
        }
    }

    /**
     * Follows the same steps as getCartProducts against the badge URL, so ErrorReporter.end is
     * skipped whenever the request or decoding throws.
     */
    internal suspend fun getCartBadge(
        token: ZalredexAccessToken,
        throwable: Throwable? = null
    ): CartBadgeResponse = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val requestUrl = ApiUrls.cartProductsBadge
        return@withContext (
            ApiClientProvider.getClient(ServiceType.COMMERCE).request(requestUrl, HttpMethod.GET, token)).let { json ->
        JsonConverter.fromJson<CartBadgeResponse>(CartBadgeResponse.serializer(), json).apply {
            ErrorReporter.end(throwable)
            }
        }
    }

    /**
     * Fetches the banner data for an empty cart; its request and decoding steps match getCartBadge
     * apart from the URL and response type.
     */
    internal suspend fun getCartEmptyBanner(
        token: ZalredexAccessToken,
        throwable: Throwable? = null
    ): CartEmptyBannerResponse = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val requestUrl = ApiUrls.cartEmptyBanner
        return@withContext (
            ApiClientProvider.getClient(ServiceType.COMMERCE).request(requestUrl, HttpMethod.GET, token)).let { json ->
        JsonConverter.fromJson<CartEmptyBannerResponse>(CartEmptyBannerResponse.serializer(), json).apply {
            ErrorReporter.end(throwable)
            }
        }
    }

    /**
     * Sets one is_selected value for every id in productsIds in a single PATCH on the collection
     * URL, and decodes the cart the server returns after the change.
     */
    internal suspend fun patchCartProducts(
        token: ZalredexAccessToken,
        isSelected: Boolean,
        productsIds: List<Int>,
        throwable: Throwable? = null
    ): CartProductResponse = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val requestUrl = ApiUrls.cartProducts
        val postData = ParamBuilder().put("is_selected", isSelected).put("ids", productsIds).build()
        return@withContext (
            ApiClientProvider.getClient(ServiceType.COMMERCE).request(requestUrl, HttpMethod.PATCH, token, postData)).let { json ->
        JsonConverter.fromJson<CartProductResponse>(CartProductResponse.serializer(), json).apply {
            ErrorReporter.end(throwable)
            }
        }
    }

    /**
     * Targets a single cart line through the URL built from id. It always sends both is_selected
     * and quantity, so a caller changing only one of them still passes the current value of the
     * other.
     */
    internal suspend fun patchCartProduct(
        token: ZalredexAccessToken,
        id: Int,
        isSelected: Boolean,
        quantity: Int,
        throwable: Throwable? = null
    ): CartProductResponse = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val requestUrl = ApiUrls.cartProductsDetailPatch(id)
        val postData = ParamBuilder().put("is_selected", isSelected).put("quantity", quantity).build()
        return@withContext (
            ApiClientProvider.getClient(ServiceType.COMMERCE).request(requestUrl, HttpMethod.PATCH, token, postData)).let { json ->
        JsonConverter.fromJson<CartProductResponse>(CartProductResponse.serializer(), json).apply {
            ErrorReporter.end(throwable)
            }
        }
    }

    internal suspend fun validateCartProducts(
        token: ZalredexAccessToken,
        productsIds: List<Int>,
        shippingId: Int = -1,
        isDirect: Boolean? = false,
        throwable: Throwable? = null
    ): CartProductResponse = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        // The ids go through toSqrBrackets before being sent as a query value. A null isDirect
        // becomes the text "null" through the string template.
        val args = mutableMapOf(
            "cart_product_ids" to productsIds.toSqrBrackets(),
            "is_direct" to "$isDirect"
        )
        // A negative id means no shipping address was chosen
        if (shippingId > -1) args["shipping_address_id"] = "$shippingId"
        // This is a GET, so the arguments travel in the query string that appendParams adds to the
        // URL, not in a request body.
        val requestUrl = ApiUrls.cartProducts.appendParams(args)
        return@withContext (
            ApiClientProvider.getClient(ServiceType.COMMERCE).request(requestUrl, HttpMethod.GET, token)).let { json ->
        JsonConverter.fromJson<CartProductResponse>(CartProductResponse.serializer(), json).apply {
            // The raw JSON is stored before ErrorReporter.end and only after decoding succeeds, so
            // a failed parse leaves the previous body in place.
            CartRepository.jsonBody = json
            ErrorReporter.end(throwable)
            }
        }
    }

    /**
     * Removes every id in productsIds with one DELETE that carries the ids in its body.
     */
    internal suspend fun deleteCartProducts(
        token: ZalredexAccessToken,
        productsIds: List<Int>,
        throwable: Throwable? = null
    ): Unit = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val requestUrl = ApiUrls.cartProducts
        val postData = ParamBuilder().put("ids", productsIds).build()
        // The response is not decoded, and the function returns Unit whatever the server sends.
        ApiClientProvider.getClient(ServiceType.COMMERCE).request(requestUrl, HttpMethod.DELETE, token, postData)
    }

    /**
     * Puts [quantity] of the product [productId] in the cart, as a product page does; a direct
     * purchase ("buy now") stays out of the cart's list. The new cart product's id.
     */
    internal suspend fun addCartProduct(
        token: ZalredexAccessToken,
        productId: String,
        quantity: Int,
        isDirect: Boolean,
    ): Int = withContext(Dispatchers.IO) {
        // is_direct is sent together with the product and quantity, which lets the server keep a
        // direct purchase out of the cart's list.
        val postData = ParamBuilder().put("product_id", productId).put("quantity", quantity).put("is_direct", isDirect).build()
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).request(ApiUrls.cartProducts, HttpMethod.POST, token, postData)
        // If the response has no id key, the !! throws NullPointerException. If id is not an
        // integer, the int accessor throws, so the caller gets no id back in either case.
        json["id"]!!.jsonPrimitive.int
    }
}
