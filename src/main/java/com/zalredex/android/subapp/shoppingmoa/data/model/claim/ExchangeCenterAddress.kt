/*
 * Holds a seller's return address and courier details read from snake_case JSON keys, with two
 * computed getters that build display strings from those fields.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeCenterAddress(
    @SerialName("seller_name") val sellerName: String,
    @SerialName("contact") val contact: String,
    @SerialName("base") val base: String,
    @SerialName("detail") val detail: String,
    @SerialName("zip_code") val zipCode: String,
    @SerialName("courier") val courier: String? = "CJ대한통운",
    @SerialName("courier_contact") val courierContact: String? = "010-1234-1234"
) {
    // Courier name marked as cash on delivery, unless it already is
    val courierWithCash: String?
        get() = courier?.let {
            // The contains check stops a second suffix from being added, and a null courier stays
            // null.
            if (!it.contains("착불")) "$it (착불)" else it
        }
    /**
     * Example: zipCode 12345, base "A", detail "B" gives "[12345] A B". An empty detail leaves a
     * trailing space.
     */
    val fullAddress: String
        get() = "[$zipCode] $base $detail"
}
