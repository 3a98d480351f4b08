/*
 * Holds a saved delivery address decoded from snake_case JSON keys, builds display strings for its
 * phones and address, and copies it into an OrderShipping for an order.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.shipping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import text.HtmlFormatter

/**
 * Missing is_mountainous_area or shipping_message keys fall back to their defaults; isSelected is
 * a var, so callers can toggle it after decoding.
 */
@Serializable
data class Shipping (
    val id: ShippingId,
    val name: String,
    val address: String,
    @SerialName("detail_address")
    val detailAddress: String,
    @SerialName("zip_code")
    val zipCode: String,
    @SerialName("is_mountainous_area")
    val isMountainousArea: Boolean = false,
    @SerialName("is_default")
    val isDefault: Boolean,
    @SerialName("shipping_message")
    val shippingMessage: String = "",
    val recipient: String,
    @SerialName("phone_number1")
    val phoneNumber1: String,
    @SerialName("phone_number2")
    val phoneNumber2: String,
    var isSelected: Boolean = false
) {
    // Second number is appended after a slash only when present
    val combinedPhoneNumbers: String
        get() = StringBuilder(HtmlFormatter.formatPhoneNumber(phoneNumber1)).also {
            // An empty phoneNumber2 leaves only the first formatted number, but a value of just
            // spaces still counts as present.
            if(phoneNumber2.isNotEmpty()) {
                it.append("/${HtmlFormatter.formatPhoneNumber(phoneNumber2)}")
            }
        }.toString()

    /**
     * With zipCode 12345, address A and detailAddress B this yields "[12345] A B".
     */
    val fullAddress
        get() = "[$zipCode] $address $detailAddress"
}

/**
 * The id, isMountainousArea and isSelected values are not carried into the OrderShipping.
 */
fun Shipping.parse(
    isDefault: Boolean = false
) = OrderShipping(
    shippingAddressName = name,
    recipient = recipient,
    recipientPhone1 = phoneNumber1,
    recipientPhone2 = phoneNumber2,
    shippingAddress = address,
    shippingAddressDetail = detailAddress,
    shippingMessage = shippingMessage,
    zipCode = zipCode,
)
