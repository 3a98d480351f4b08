/*
 * Holds the body of a successful order as a kotlinx.serialization data class, mapping snake_case
 * JSON keys onto Kotlin properties, and extends OrderResponse so it can be used wherever that type
 * is expected.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property without a default must be present in the JSON or decoding throws; the
 * virtual-account fields, productId, param1 and orderId become null, and vPaymentAmount becomes 0,
 * when their keys are absent.
 */
@Serializable
data class OrderSuccessResponse(
    val id: Int,

    @SerialName("order_code")
    val orderCode: String,

    @SerialName("shipping_address_name")
    val shippingAddressName: String,

    @SerialName("shipping_address") val shippingAddress: String,
    @SerialName("shipping_address_detail") val shippingAddressDetail: String,

    val recipient: String,
    @SerialName("phone_number1") val phoneNumber1: String,
    @SerialName("phone_number2") val phoneNumber2: String,

    @SerialName("shipping_message") val shippingMessage: String,

    @SerialName("zip_code") val zipCode: String,
    @SerialName("total_price") val totalPrice: Long,
    @SerialName("payment_type") val paymentType: String,

    @SerialName("v_payment_limit") val vPaymentLimit: String? = null,
    @SerialName("v_bank") val vBank: String? = null,
    @SerialName("v_account") val vAccount: String? = null,

    @SerialName("product_id") val productId: String? = null,
    val param1: String? = null,
    @SerialName("order_id") val orderId: String? = null,

    @SerialName("price_info") val priceInfoList: List<OrderSuccessPriceInfo>,

    @SerialName("v_payment_amount")
    val vPaymentAmount: Int = 0
) : OrderResponse()
