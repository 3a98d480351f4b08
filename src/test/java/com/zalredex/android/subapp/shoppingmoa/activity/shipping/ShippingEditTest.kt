/*
 * Tests the address editor that the order form and the address list open. The first test finds an
 * address through the postcode search screen. It sends that screen a bridge message and hands its
 * result back to the editor, then saves the address. The other tests submit missing fields, or
 * delete a stored address after the repository has been reloaded. Results are checked through the
 * editor's result code and the server's address list, read with addresses.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.shipping

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop.press
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingRepository
import com.zalredex.android.subapp.shoppingmoa.runOnApp
import databinding.ShippingEditActivityBinding
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The address editor, as the order form (its add button) and the address list open it. */
@RunWith(RobolectricTestRunner::class)
class ShippingEditTest {
    /**
     * A new host for each test, since JUnit makes a new instance per test.
     */
    private val host = AppHost()
    /**
     * The application, used as the context for the intents that start the editor.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The server's stored addresses, taken from the "results" array of the address list endpoint.
     */
    private fun addresses() = Shop.call("GET", "/order/v1/shipping_address").second["results"]!!.jsonArray.map { it.jsonObject }

    @Test
    fun aFirstAddressIsFoundByItsPostcodeAndSavedAsTheDefault() {
        Shop.login()
        val editor = host.start(Intent(app, ShippingEditActivity::class.java).putExtra("from", "order"))
        val binding = Shop.bindingOf<ShippingEditActivityBinding>(editor)

        binding.shippingEditAddressFind.performClick()
        val search = host.waitFor<ShippingSearchActivity>()
        // Sends the search screen a bridge call named postcode, as its page would, carrying the
        // found address.
        Shop.bridge(search, """{"function": "postcode", "object": {"zonecode": "06236", "roadAddress": "서울 강남구 테헤란로 152", "bname": "역삼동", "buildingName": "강남파이낸스센터"}}""")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Going back finishes the search screen; deliverResult then hands its result to the
        // editor.
        search.onBackPressed()
        host.deliverResult(search, editor)
        host.runUntil { binding.shippingEditAddressPost.text.takeIf { it.isNotEmpty() } }
        assertEquals("06236", binding.shippingEditAddressPost.text.toString())
        // The main line is the road address followed by bname and buildingName in parentheses,
        // separated by a comma.
        assertEquals("서울 강남구 테헤란로 152 (역삼동, 강남파이낸스센터)", binding.shippingEditAddressMain.text.toString())

        binding.shippingEditReceiverInput.setText("김모아")
        // Worked example: the eight digits "12345678" are saved as "01012345678".
        binding.shippingEditTel1InputDefault.setText("12345678")
        binding.shippingEditAddressDetail.setText("10층")
        binding.shippingEditBottomOk.performClick()

        host.runUntil { editor.takeIf { it.isFinishing } }
        assertEquals(18, shadowOf(editor).resultCode)
        val saved = addresses().single()
        assertEquals("01012345678", saved["phone_number1"]!!.jsonPrimitive.content)
        // The first address saved becomes the default.
        assertEquals("true", saved["is_default"]!!.jsonPrimitive.content)
    }

    @Test
    fun missingRequiredFieldsAreMarkedAndNothingIsSaved() {
        Shop.login()
        val editor = host.start(Intent(app, ShippingEditActivity::class.java))
        val binding = Shop.bindingOf<ShippingEditActivityBinding>(editor)
        // A one-letter receiver gets the minimum-length error; the empty phone and address fields
        // show their own errors.
        binding.shippingEditReceiverInput.setText("김")

        binding.shippingEditBottomOk.performClick()

        assertEquals(app.getString(com.zalredex.android.subapp.shoppingmoa.R.string.shipping_edit_receiver_error_text_minimum),
            binding.shippingEditReceiverError.errorText.text.toString())
        assertTrue(binding.shippingEditTel1Error.root.isShown)
        assertTrue(binding.shippingEditAddressError.root.isShown)
        assertTrue(!editor.isFinishing)
        assertTrue(addresses().isEmpty())
    }

    @Test
    fun anAddressThatIsNotTheDefaultIsDeleted() {
        Shop.login()
        Shop.addAddress()
        Shop.addAddress(recipient = "이모아")
        // Reloads the app's address repository so both addresses exist in the app before the
        // editor opens one by id.
        runOnApp { ShippingRepository.reloadShippings(ShippingId.Empty) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Opens the address whose recipient is "김모아", passing its server id as an Int extra.
        val editor = host.start(Intent(app, ShippingEditActivity::class.java).putExtra("shipping_id", addresses().first { it["recipient"]!!.jsonPrimitive.content == "김모아" }["id"]!!.jsonPrimitive.content.toInt()))
        val binding = Shop.bindingOf<ShippingEditActivityBinding>(editor)

        binding.shippingEditBottomDelete.performClick()
        // Confirming the delete dialog removes the address.
        host.runUntil { Shop.dialog() }.press()

        host.runUntil { editor.takeIf { it.isFinishing } }
        assertEquals(20, shadowOf(editor).resultCode)
        // Only the other address remains on the server.
        assertEquals(listOf("이모아"), addresses().map { it["recipient"]!!.jsonPrimitive.content })
    }
}
