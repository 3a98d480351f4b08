/*
 * Holds one shipping address and turns it into a JsonObject through ParamBuilder, with each
 * property under a snake_case key.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder
import kotlinx.serialization.json.JsonObject

data class KakaoShippingAddress(
    val name: String?,
    val isDefault: Boolean,
    val address: String?,
    val detailAddress: String?,
    val shippingMessage: String?,
    val recipient: String?,
    val phoneNumber1: String?,
    val phoneNumber2: String?,
    val zipCode: String?
){
    /**
     * Computed on every read, so each access builds a fresh JsonObject from the current values and
     * nothing is cached.
     */
    val asJsonObject: JsonObject
        get() = ParamBuilder()
            .put("name", name)
            .put("is_default", isDefault)
            .put("address", address)
            .put("detail_address", detailAddress)
            .put("shipping_message", shippingMessage)
            .put("recipient", recipient)
            .put("phone_number1", phoneNumber1)
            .put("phone_number2", phoneNumber2)
            .put("zip_code", zipCode)
            .build()
}
