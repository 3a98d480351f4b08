/*
 * Robolectric tests of the refund-account screen opened from my menu. Each test checks the views
 * through the screen's binding, and the stored account through Shop.call, whose pair holds the
 * status code first and the JSON body second. Shop.login comes before open(). open() starts the
 * screen and picks a bank, and host.runUntil repeats its block until the block gives a non-null
 * value, which it returns.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.refund

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop
import databinding.RefundAccountManageActivityBinding
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The refund bank account, as my menu's refund-account row opens it. */
@RunWith(RobolectricTestRunner::class)
class RefundAccountManageTest {
    /**
     * JUnit creates a new test-class instance for each test, so each test gets its own host.
     */
    private val host = AppHost()

    private fun open(): Pair<Activity, RefundAccountManageActivityBinding> {
        val screen = host.start(Intent(RuntimeEnvironment.getApplication(), RefundAccountManageActivity::class.java).putExtra("from", "mymenu"))
        val binding = Shop.bindingOf<RefundAccountManageActivityBinding>(screen)
        // Nothing is clicked until the screen's accounts list is non-empty.
        host.runUntil { (screen as RefundAccountManageActivity).accounts.takeIf { it.isNotEmpty() } }
        binding.refundAccountManageBankNameInput.performClick()
        // The elvis applies before the comparison, so a list with no adapter counts as zero rows
        // and the wait goes on.
        val banks = host.runUntil { Shop.dialog()?.listView?.takeIf { it.adapter?.count ?: 0 > 0 } }
        // Position 1 is the second bank: the first test expects its name in the bank field and
        // code 088 on the server.
        shadowOf(banks).performItemClick(1)
        return screen to binding
    }

    @Test
    fun anAccountIsRegisteredWithItsBank() {
        Shop.login()
        val (screen, binding) = open()
        assertEquals("신한은행", binding.refundAccountManageBankNameInput.text.toString())
        binding.refundAccountManageNameInput.setText("김모아")
        binding.refundAccountManageAccountNumberInput.setText("11012345678")

        binding.refundAccountManageBottomOkBtn.performClick()

        // The result code and the stored account are read only once the screen is finishing.
        host.runUntil { screen.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val account = Shop.call("GET", "/order/v1/refund-account").second
        assertEquals("088", account["bank_code"]!!.jsonPrimitive.content)
        assertEquals("11012345678", account["account_number"]!!.jsonPrimitive.content)
    }

    @Test
    fun aRegisteredAccountIsChangedToTheNewNumber() {
        Shop.login()
        // An account exists before the screen opens, so the save below has to replace it.
        Shop.call("POST", "/order/v1/refund-account", buildJsonObject { put("account_name", "김모아"); put("account_number", "11012345678"); put("bank_code", "088") })
        val (screen, binding) = open()
        binding.refundAccountManageNameInput.setText("김모아")
        binding.refundAccountManageAccountNumberInput.setText("11098765432")

        binding.refundAccountManageBottomOkBtn.performClick()

        // Gives runUntil 10_000 as its first argument, where the other tests use its default.
        host.runUntil(10_000) { screen.takeIf { it.isFinishing } }
        assertEquals("11098765432", Shop.call("GET", "/order/v1/refund-account").second["account_number"]!!.jsonPrimitive.content)
    }

    @Test
    fun emptyFieldsAreMarkedAndNothingIsSent() {
        Shop.login()
        val (screen, binding) = open()

        // The name and the account number are still empty; only the bank was set by open().
        binding.refundAccountManageBottomOkBtn.performClick()
        host.runUntil { binding.refundAccountManageAccountNumberError.root.takeIf { it.isShown } }

        assertTrue(!screen.isFinishing)
        // A 404 here means no refund account is stored.
        assertEquals(404, Shop.call("GET", "/order/v1/refund-account").first)
    }

    @Test
    fun anAccountNumberTheBankRefusesIsExplained() {
        Shop.login()
        val (screen, binding) = open()
        binding.refundAccountManageNameInput.setText("김모아")
        // Four digits, fewer than the 10 to 16 that the expected message names.
        binding.refundAccountManageAccountNumberInput.setText("1234")

        binding.refundAccountManageBottomOkBtn.performClick()

        val dialog = host.runUntil { Shop.dialog() }
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("계좌번호는 숫자 10~16자리"))
        assertTrue(!screen.isFinishing)
    }
}
