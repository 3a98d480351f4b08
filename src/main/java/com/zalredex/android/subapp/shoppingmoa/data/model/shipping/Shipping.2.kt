package com.zalredex.android.subapp.shoppingmoa.data.model.shipping

/**
 * isDefault is not copied from Shipping; it is false unless passed.
 */
fun Shipping.parse(
    isDefault: Boolean = false
) = OrderShipping(
    name = name,
    recipient = recipient,
    phoneNumber1 = phoneNumber1,
    phoneNumber2 = phoneNumber2,
    address = address,
    detailAddress = detailAddress,
    shippingMessage = shippingMessage,
    zipCode = zipCode,
    isDefault = isDefault
)
