/*
 * ClaimApi is a stateless singleton that wraps the commerce service's HTTP endpoints for cancel,
 * return and exchange claims. Each suspend function moves to Dispatchers.IO and picks a URL from
 * ApiUrls or WebUrls, usually by ClaimAction. It then gets the COMMERCE client from
 * ApiClientProvider and sends a GET, POST or PATCH carrying the caller's access token. The JSON
 * reply is either decoded by JsonConverter into a model or reduced to a Boolean that is true when
 * the response body is not empty. No shared state is kept between calls, so the functions can be
 * called in any order.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimRetractsResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice.ExchangeRefundPrice
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice.RefundPrice
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice.ReturnRefundPriceResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.courier.Courier
import com.zalredex.android.subapp.shoppingmoa.data.model.seller.SellerAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder
import util.toSqrBrackets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonArray
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.requestJsonWithCode
import com.zalredex.android.subapp.shoppingmoa.util.http.requestRaw
import com.zalredex.android.subapp.shoppingmoa.util.http.requestWithBody

/**
 * Holds no fields: every function builds its URL, client and body afresh, so concurrent calls do
 * not interfere.
 */
object ClaimApi {

    /**
     * 클레임 신청 가능여부 체크
     */
    suspend fun checkClaimRequestOk(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        orderProductId: Int
    ): ClaimRequestProduct = withContext(Dispatchers.IO) {
        // CANCEL and RETURN get their own validate URLs. Every other ClaimAction value, EXCHANGE
        // included, falls through to the exchange validate URL.
        val url = when (claimAction) {
            ClaimAction.CANCEL -> ApiUrls.cancelClaimValidateCheck(orderProductId)
            ClaimAction.RETURN -> ApiUrls.returnClaimValidateCheck(orderProductId)
            else -> ApiUrls.exchangeClaimValidateCheck(orderProductId)
        }
        // The status code from requestJsonWithCode is discarded, so the decode below runs on
        // whatever body comes back.
        val (_, body) = ApiClientProvider.getHttpClient(ServiceType.COMMERCE).requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )
        JsonConverter.decode(ClaimRequestProduct.serializer(), body)
    }

    /**
     * 클레임 신청 가능여부 체크
     */
    suspend fun checkClaimRequestProduct(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        orderProductId: Int
    ): ClaimDetailProduct = withContext(Dispatchers.IO) {
        // Uses the same action mapping as checkClaimRequestOk but hits the product-check
        // endpoints. The reply is decoded as ClaimDetailProduct rather than ClaimRequestProduct.
        val url = when (claimAction) {
            ClaimAction.CANCEL -> ApiUrls.cancelClaimCheckProduct(orderProductId)
            ClaimAction.RETURN -> ApiUrls.returnClaimCheckProduct(orderProductId)
            else -> ApiUrls.exchangeClaimCheckProduct(orderProductId)
        }
        val (_, body) = ApiClientProvider.getHttpClient(ServiceType.COMMERCE).requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )
        JsonConverter.decode(ClaimDetailProduct.serializer(), body)
    }

    /**
     * 클레임 신청 가능여부 체크
     */
    suspend fun checkPurchaseClaimRequestOk(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        orderProductId: Int
    ): ClaimDetailProduct = withContext(Dispatchers.IO) {
        // The URL depends only on orderProductId and always points at the purchase-cancel check,
        // whatever claimAction is passed.
        val url = ApiUrls.purchaseCancelClaim(orderProductId)

        val (_, body) = ApiClientProvider.getHttpClient(ServiceType.COMMERCE).requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )
        JsonConverter.decode(ClaimDetailProduct.serializer(), body)
    }

    /**
     * 클레임 신청
     * @params
     * orderProductIds: 클레임 신청할 상품 ID 로 배열 구성
     * requestReasonKey: 신청 사유
     * requestReasonDetail: 상세 사유
     * shipping: 회수 배송 정보 (교환 신청 시 전송)
     */
    suspend fun postClaimRequest(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        orderProductIds: List<Int>,
        requestReasonKey: String,
        requestReasonDetail: String,
        shippingFeePaymentMethod: String?,
        collectMethod: String? = null,
        collectCourier: String? = null,
        collectInvoiceCode: String? = null,
        shipping: Shipping? = null
    ): ClaimRequestResponse = withContext(Dispatchers.IO) {
        // Anything not CANCEL or RETURN posts to the exchange request URL. The body built below
        // must match this choice, because both are chosen from the same claimAction.
        val url = when (claimAction) {
            ClaimAction.CANCEL -> ApiUrls.cancelClaimRequest
            ClaimAction.RETURN -> ApiUrls.returnClaimRequest
            else -> ApiUrls.exchangeClaimRequest
        }
        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)

        // The payload grows with the action. Cancel sends ids and reasons, return adds the fee
        // method and collect fields, and exchange further adds the pickup shipping fields.
        val body = when (claimAction) {
            // A cancel carries no pickup or fee data, so shippingFeePaymentMethod and the collect
            // arguments are ignored on this path.
            ClaimAction.CANCEL -> ParamBuilder()
                .put("order_product_ids", orderProductIds)
                .put("request_reason_key", requestReasonKey)
                .put("request_reason_detail", requestReasonDetail)
                .build()
            // The three collect fields are passed with a third argument of true, while
            // shippingFeePaymentMethod is put without it. Any change to one field should keep this
            // difference in mind.
            ClaimAction.RETURN -> ParamBuilder()
                .put("order_product_ids", orderProductIds)
                .put("request_reason_key", requestReasonKey)
                .put("request_reason_detail", requestReasonDetail)
                .put("shipping_fee_payment_method", shippingFeePaymentMethod)
                .put("collect_method", collectMethod, true)
                .put("collect_courier", collectCourier, true)
                .put("collect_invoice_code", collectInvoiceCode, true)
                .build()
            else -> {
                // A builder is kept in a variable here, instead of a single chain, so that the
                // optional shipping keys below can be appended conditionally before build().
                val builder = ParamBuilder()
                    .put("order_product_ids", orderProductIds)
                    .put("request_reason_key", requestReasonKey)
                    .put("request_reason_detail", requestReasonDetail)
                    .put("shipping_fee_payment_method", shippingFeePaymentMethod)
                    .put("collect_method", collectMethod, true)
                    .put("collect_courier", collectCourier, true)
                    .put("collect_invoice_code", collectInvoiceCode, true)
                // 회수 배송 정보는 값이 있는 항목만 전송
                shipping?.recipient?.let { builder.put("recipient", it) }
                // If shipping itself is null, none of these keys are added, and the exchange
                // request goes out with only the claim and collect fields.
                shipping?.phoneNumber1?.let { builder.put("recipient_phone1", it) }
                shipping?.phoneNumber2?.let { builder.put("recipient_phone2", it) }
                shipping?.address?.let { builder.put("shipping_address", it) }
                shipping?.detailAddress?.let { builder.put("shipping_address_detail", it) }
                // The Shipping property names are mapped onto API keys here: phoneNumber1 becomes
                // recipient_phone1 and address becomes shipping_address. These are the same keys
                // editExchangeClaim sends, so a rename must be made in both places.
                shipping?.zipCode?.let { builder.put("zip_code", it) }
                shipping?.shippingMessage?.let { builder.put("shipping_message", it) }
                builder.build()
            }
        }

        // The status code is kept here, unlike most calls in this object, because the exchange
        // branch below depends on it.
        val (responseCode, responseBody) = client.requestWithBody(
            url = url,
            method = HttpMethod.POST,
            accessToken = accessToken,
            body = body
        )
        // For EXCHANGE only, a 200 response is decoded as ClaimExchangeFailResponse and wrapped as
        // ClaimRequestResponse(-1, null, results). For example, an exchange that returns 201, or a
        // return that returns 200, takes the else branch and is decoded directly as
        // ClaimRequestResponse.
        if (claimAction == ClaimAction.EXCHANGE && responseCode == 200) {
            ClaimRequestResponse(-1, null,
                JsonConverter.decode(ClaimExchangeFailResponse.serializer(), responseBody).results)
        } else {
            JsonConverter.decode(ClaimRequestResponse.serializer(), responseBody)
        }
    }


    /**
     * 클레임 및 배송 신청 정보 수정 (claim_group 으로 신청건을 특정)
     * @params
     * claimGroupId: 클레임 요청 상품 그룹 아이디
     * shippingMessage: 회수 배송 - 배송 메세지
     * recipient: 수취인
     * recipientPhone1: 회수 배송 - 핸드폰 번호
     * recipientPhone2: 회수 배송 - 자택 연락처
     * shippingAddress: 회수 배송 - 주소지
     * shippingAddressDetail: 회수 배송 - 상세주소
     * zipCode: 우편번호
     */
    suspend fun editExchangeClaim(
        accessToken: ZalredexAccessToken,
        claimGroupId: Int,
        shippingMessage: String,
        recipient: String,
        recipientPhone1: String,
        recipientPhone2: String,
        shippingAddress: String,
        shippingAddressDetail: String,
        zipCode: String
    ): Boolean = withContext(Dispatchers.IO) {
        // The same URL that getClaimDetailResponse reads with GET for exchanges is used here with
        // PATCH, and the target is chosen by claim group rather than by product.
        val url = ApiUrls.exchangeClaimDetail(claimGroupId)
        // All seven fields are non-nullable parameters and are always sent, so the caller must
        // supply the full address set, even unchanged values.
        val body = ParamBuilder()
            .put("shipping_message", shippingMessage)
            .put("recipient", recipient)
            .put("recipient_phone1", recipientPhone1)
            .put("recipient_phone2", recipientPhone2)
            .put("shipping_address", shippingAddress)
            .put("shipping_address_detail", shippingAddressDetail)
            .put("zip_code", zipCode)
            .build()

        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)
        val (_, responseBody) = client.requestWithBody(
            url = url,
            method = HttpMethod.PATCH,
            accessToken = accessToken,
            body = body
        )
        // Success is judged only by a non-empty response body. The status code is ignored, so an
        // error reply that has a body would also yield true.
        responseBody.isNotEmpty()
    }

    /**
     * 반품&교환 수거 송장 수정
     */
    suspend fun editInvoiceCode(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        orderProductIds: List<Int>,
        collectCourier: String,
        collectInvoiceCode: String
    ): Boolean = withContext(Dispatchers.IO) {
        // Only RETURN uses the return invoice URL. Every other action, CANCEL included, goes to
        // the exchange invoice URL.
        val url = if (claimAction == ClaimAction.RETURN) ApiUrls.returnModifyInvoice
        else ApiUrls.exchangeModifyInvoice

        val body = ParamBuilder()
            .put("order_product_ids", orderProductIds)
            .put("collect_courier", collectCourier)
            .put("collect_invoice_code", collectInvoiceCode)
            .build()

        // Ids, courier and invoice code are all sent on every call; there are no optional fields,
        // unlike postClaimRequest.
        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)
        val (_, responseBody) = client.requestWithBody(
            url = url,
            method = HttpMethod.POST,
            accessToken = accessToken,
            body = body
        )
        responseBody.isNotEmpty()
    }

    /**
     * 클레임 회수
     * @params
     * orderProductIds: 회수할 상품 ID 리스트
     */
    suspend fun postClaimRetract(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction?,
        orderProductIds: List<Int>
    ): Boolean = withContext(Dispatchers.IO) {
        // claimAction is nullable here, and null falls into else, so a null action retracts
        // through the exchange URL.
        val url = when (claimAction) {
            ClaimAction.CANCEL -> ApiUrls.cancelClaimRetract
            ClaimAction.RETURN -> ApiUrls.returnClaimRetract
            else -> ApiUrls.exchangeClaimRetract
        }
        val body = ParamBuilder()
            .put("order_product_ids", orderProductIds)
            .build()

        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)
        val (_, responseBody) = client.requestWithBody(
            url = url,
            method = HttpMethod.POST,
            accessToken = accessToken,
            body = body
        )
        // As in the other mutating calls, the result is true whenever the reply body is non-empty,
        // regardless of status.
        responseBody.isNotEmpty()
    }

    /**
     * 클레임 그룹 결제 요청
     */
    suspend fun getClaimGroupPayments(
        accessToken: ZalredexAccessToken,
        claimGroupId: Int,
        cardCompanyCode: String?,
        installmentMonth: String?
    ): Boolean = withContext(Dispatchers.IO) {
        // Null card code or installment month is sent as an empty string rather than dropped. For
        // example, a null code with installmentMonth "3" yields card_company_code empty and
        // installment_month 3. payment_type is always CARD, and the base URL comes from WebUrls,
        // not ApiUrls.
        val url = WebUrls.claimGroupPayments.appendParams("claim_group_id" to claimGroupId.toString(), "payment_type" to "CARD", "card_company_code" to (cardCompanyCode ?: ""), "installment_month" to (installmentMonth ?: ""))
        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)
        // requestRaw's result is returned as this function's Boolean with no decoding.
        client.requestRaw(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )
    }

    /**
     * 환불액 조회
     */
    suspend fun getClaimRequestResponse(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        orderProductIds: List<Int>,
        requestReasonKey: String?
    ): ReturnRefundPriceResponse = withContext(Dispatchers.IO) {
        // EXCHANGE and any other action throw a Throwable before any request is made. Exchange
        // refunds go through getClaimRequestExchangeResponse instead, because that call also needs
        // address data.
        val url = when (claimAction) {
            ClaimAction.CANCEL -> ApiUrls.cancelClaimRefundPrice
            ClaimAction.RETURN -> ApiUrls.returnClaimRefundPrice
            else -> throw Throwable("취소, 반품 외에는 환불액 데이터를 가져올 수 없습니다.")
        }
        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)
        // The ids are sent as a single query value formatted by toSqrBrackets, next to the
        // optional reason key.
        val (_, responseBody) = client.requestJsonWithCode(
            url = url.appendParams("order_product_ids" to orderProductIds.toSqrBrackets(), "request_reason_key" to requestReasonKey),
            method = HttpMethod.GET,
            accessToken = accessToken
        )

        // The two actions return different shapes. A cancel reply is decoded as RefundPrice and
        // placed in deduction of a new ReturnRefundPriceResponse, whose other constructor
        // parameters take their defaults. A return reply is decoded as the full response.
        when (claimAction) {
            ClaimAction.CANCEL -> ReturnRefundPriceResponse(
                deduction = JsonConverter.decode(RefundPrice.serializer(), responseBody),
            )
            else -> {
                val data = JsonConverter.decode(ReturnRefundPriceResponse.serializer(), responseBody)
                data
            }
        }

    }

    /**
     * 클레임 회수요청 승인
     * @params
     * orderProductId: 클레임 상품 ID
     */
    suspend fun postClaimApprove(
        accessToken: ZalredexAccessToken, claimAction: ClaimAction, orderProductId: Int
    ): Boolean = withContext(Dispatchers.IO) {
        // Only CANCEL uses the cancel approve URL. RETURN, EXCHANGE and anything else go to the
        // return approve URL.
        val url = if (claimAction == ClaimAction.CANCEL) ApiUrls.cancelClaimApprove
        else ApiUrls.returnClaimApprove

        // This endpoint takes one product under the singular key order_product_id, not the
        // order_product_ids list that the other calls send.
        val body = ParamBuilder()
            .put("order_product_id", orderProductId)
            .build()

        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)
        val (_, responseBody) = client.requestWithBody(
            url = url,
            method = HttpMethod.POST,
            accessToken = accessToken,
            body = body
        )
        responseBody.isNotEmpty()
    }

    /**
     * 클레임 신청 상세 조회
     */
    suspend fun getClaimDetailResponse(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        claimGroupId: Int,
    ): ClaimDetailResponse = withContext(Dispatchers.IO) {
        // The exchange branch reuses exchangeClaimDetail, the URL that editExchangeClaim PATCHes.
        // Reads and edits of an exchange group therefore share one resource.
        val url = when (claimAction) {
            ClaimAction.CANCEL -> ApiUrls.getCancelClaimDetail(claimGroupId)
            ClaimAction.RETURN -> ApiUrls.getReturnClaimDetail(claimGroupId)
            else -> ApiUrls.exchangeClaimDetail(claimGroupId)
        }
        val (_, body) = ApiClientProvider.getHttpClient(ServiceType.COMMERCE).requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )
        JsonConverter.decode(ClaimDetailResponse.serializer(), body)
    }

    /**
     * 클레임 회수 결과 조회
     */
    suspend fun getClaimRetractProducts(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction?,
        claimGroupId: Int,
    ): ClaimRetractsResponse = withContext(Dispatchers.IO) {
        // A null claimAction falls into else and fetches exchange retract results, matching the
        // null handling in postClaimRetract.
        val url = when (claimAction) {
            ClaimAction.CANCEL -> ApiUrls.getCancelRetracts(claimGroupId)
            ClaimAction.RETURN -> ApiUrls.getReturnRetracts(claimGroupId)
            else -> ApiUrls.getExchangeRetracts(claimGroupId)
        }

        val (_, body) = ApiClientProvider.getHttpClient(ServiceType.COMMERCE).requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )
        JsonConverter.decode(ClaimRetractsResponse.serializer(), body)
    }

    /**
     * 클레임 신청 상세 조회
     */
    suspend fun getPurchaseClaimDetailResponse(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        claimGroupId: Int
    ): ClaimDetailResponse = withContext(Dispatchers.IO) {
        // The URL depends only on claimGroupId and always reads the purchase-cancel detail,
        // whatever claimAction is.
        val url = ApiUrls.getPurchaseCancelClaimDetail(claimGroupId)

        val (_, body) = ApiClientProvider.getHttpClient(ServiceType.COMMERCE).requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )
        JsonConverter.decode(ClaimDetailResponse.serializer(), body)
    }

    /**
     * 교환 환불액 조회
     */
    suspend fun getClaimRequestExchangeResponse(
        accessToken: ZalredexAccessToken,
        orderProductIds: List<Int>,
        requestReasonKey: String?,
        zipCode: String,
        shippingAddress: String,
    ): ExchangeRefundPrice = withContext(Dispatchers.IO) {
        // Unlike the cancel and return refund lookup, this query also carries zip_code and
        // shipping_address. Both are required here, while requestReasonKey may be null.
        val url = ApiUrls.exchangeClaimRefundPrice
        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)
        val (_, responseBody) = client.requestJsonWithCode(
            url = url.appendParams("order_product_ids" to orderProductIds.toSqrBrackets(), "request_reason_key" to requestReasonKey, "zip_code" to zipCode, "shipping_address" to shippingAddress),
            method = HttpMethod.GET,
            accessToken = accessToken
        )

        JsonConverter.decode(ExchangeRefundPrice.serializer(), responseBody)
    }

    /**
     * 판매자 계좌 조회
     */
    suspend fun getSellerAccount(
        accessToken: ZalredexAccessToken,
        sellerId: Int
    ): SellerAccount = withContext(Dispatchers.IO) {
        // The seller id is placed in the URL path, and the whole reply body is decoded as one
        // SellerAccount.
        val url = ApiUrls.getSellerAccount(sellerId)
        val client = ApiClientProvider.getHttpClient(ServiceType.COMMERCE)
        val (_, responseBody) = client.requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )

        JsonConverter.decode(SellerAccount.serializer(), responseBody)

    }

    /**
     * 배송사 목록 조회
     */
    suspend fun getCouriers(
        accessToken: ZalredexAccessToken
    ): List<Courier> = withContext(Dispatchers.IO) {
        // The courier list needs no parameters beyond the token.
        val url = ApiUrls.getCouriers()
        val (_, responseBody) = ApiClientProvider.getHttpClient(ServiceType.COMMERCE).requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )

        // The reply must have a top-level results array. A missing key makes the !! throw a
        // NullPointerException, and an empty array gives an empty list. Each element is decoded on
        // its own into a Courier.
        responseBody["results"]!!.jsonArray.map { JsonConverter.decode(Courier.serializer(), it) }


    }

    /**
     * 클레임 신청 정보 조회
     */
    suspend fun getClaimRequestResponse(
        accessToken: ZalredexAccessToken,
        claimAction: ClaimAction,
        orderProductId: Int
    ): ClaimResponse = withContext(Dispatchers.IO) {
        // This overload shares its name with the refund lookup above. Kotlin chooses between them
        // by the argument list: a single orderProductId here, versus a List of ids plus a reason
        // key there.
        val url = when (claimAction) {
            ClaimAction.CANCEL -> ApiUrls.cancelClaimRequest(orderProductId)
            ClaimAction.RETURN -> ApiUrls.returnClaimRequest(orderProductId)
            else -> ApiUrls.exchangeClaimRequest(orderProductId)
        }

        val (_, body) = ApiClientProvider.getHttpClient(ServiceType.COMMERCE).requestJsonWithCode(
            url = url,
            method = HttpMethod.GET,
            accessToken = accessToken
        )
        // The status code is discarded and the body is decoded as ClaimResponse, the same pattern
        // as the other GET lookups.
        JsonConverter.decode(ClaimResponse.serializer(), body)
    }

}
