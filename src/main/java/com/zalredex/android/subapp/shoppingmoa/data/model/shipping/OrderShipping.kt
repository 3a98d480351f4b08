/*
 * Holds an order's shipping details decoded from snake_case JSON keys. It builds display strings
 * for the phone numbers and address, and parse maps it into a Shipping with nulls turned into
 * empty strings.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.shipping

import text.HtmlFormatter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the payload still decode: strings to null and
 * the button flag to false.
 */
@Serializable
data class OrderShipping(
    @SerialName("shipping_address_name")
    val shippingAddressName: String? = null,
    val recipient: String? = null,
    @SerialName("recipient_phone1")
    val recipientPhone1: String? = null,
    @SerialName("recipient_phone2")
    val recipientPhone2: String? = null,
    @SerialName("shipping_address")
    val shippingAddress: String? = null,
    @SerialName("shipping_address_detail")
    val shippingAddressDetail: String? = null,
    @SerialName("shipping_message")
    val shippingMessage: String? = null,
    @SerialName("zip_code")
    val zipCode: String? = null,
    @SerialName("show_shipping_address_change_button")
    val showShippingAddressChangeButton: Boolean = false,
) {
    // The second phone number is appended after a slash only when present.
    val combinedPhoneNumbers: String get() = StringBuilder(HtmlFormatter.formatPhoneNumber(recipientPhone1)).also { sb ->
        if (recipientPhone2.isNullOrEmpty().not()) {
            // The second number is added only if it is neither null nor empty, so phones "A" and
            // "B" give "A/B", and "A" alone gives just the formatted "A".
            sb.append("/${HtmlFormatter.formatPhoneNumber(recipientPhone2)}")
        }
    }.toString()

    /**
     * Zip "12345", address "Main St", detail "101" gives "[12345] Main St 101"; a null part shows
     * as the text null.
     */
    val fullAddress get() = "[$zipCode] $shippingAddress $shippingAddressDetail"
}

/**
 * The result carries ShippingId.Empty and is neither selected nor default.
 */
fun OrderShipping.parse() =
    Shipping(
        id = ShippingId.Empty,
        name = this.shippingAddressName ?: "",
        address = this.shippingAddress ?: "",
        detailAddress = this.shippingAddressDetail ?: "",
        zipCode = this.zipCode ?: "",
        isSelected = false,
        isDefault = false,
        shippingMessage = this.shippingMessage ?: "",
        recipient = this.recipient ?: "",
        phoneNumber1 = this.recipientPhone1 ?: "",
        phoneNumber2 = this.recipientPhone2 ?: "",
    )
