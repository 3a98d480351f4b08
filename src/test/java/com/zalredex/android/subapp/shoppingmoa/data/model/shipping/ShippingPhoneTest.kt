/*
 * Checks how a shipping address joins its two phone numbers for display.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.shipping

import org.junit.Assert.assertEquals
import org.junit.Test

class ShippingPhoneTest {

    private fun shipping(phone1: String, phone2: String) = Shipping(
        id = ShippingId(1), name = "집", address = "서울시 중구", detailAddress = "1층", zipCode = "04500",
        isDefault = true, recipient = "홍길동", phoneNumber1 = phone1, phoneNumber2 = phone2
    )

    @Test
    fun bothNumbersShownWithDashesAndASlash() {
        // An 11-digit mobile number splits 3-4-4, and a 9-digit 02 number splits 2-3-4.
        assertEquals("010-1234-5678/02-123-4567", shipping("01012345678", "021234567").combinedPhoneNumbers)
    }

    @Test
    fun secondNumberLeftOutWhenEmpty() {
        // A 10-digit 031 number splits 3-3-4, and an empty second number leaves no slash.
        assertEquals("031-123-4567", shipping("0311234567", "").combinedPhoneNumbers)
    }
}
