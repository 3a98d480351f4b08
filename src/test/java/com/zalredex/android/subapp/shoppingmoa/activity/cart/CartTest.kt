/*
 * Adds products to the cart through Shop, opens CartActivity as from my menu, and checks its
 * totals, quantity buttons and order button. openCart waits for the list to fill, and productRow
 * finds a row's binding by product name. cartQuantity reads a cart product's quantity back from
 * /order/v1/cart_products, so the checks cover both the screen and the server.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.cart

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.AppHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop
import com.zalredex.android.subapp.shoppingmoa.activity.order.Shop.press
import com.zalredex.android.subapp.shoppingmoa.activity.order.order.OrderActivity
import databinding.CartActivityBinding2
import databinding.CartProductItemBinding
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The cart as the my-menu cart button opens it, over what product pages put in it. */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val host = AppHost()

    /**
     * Starts the cart with "from" set to mymenu and retries until the adapter exists and holds
     * more than one item.
     */
    private fun openCart(): CartActivityBinding2 {
        val cart = host.start(Intent(RuntimeEnvironment.getApplication(), CartActivity::class.java).putExtra("from", "mymenu"))
        val binding = Shop.bindingOf<CartActivityBinding2>(cart)
        host.runUntil { binding.cartList.adapter?.takeIf { it.itemCount > 1 } }
        return binding
    }

    /** The row of [name], scrolling down to it. */
    private fun productRow(binding: CartActivityBinding2, name: String): CartProductItemBinding = host.runUntil {
        // Only rows on screen have child views. When the name isn't among them, the list scrolls
        // down 200 px and the block returns null so runUntil tries again.
        val list = binding.cartList
        (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(it) as? CartProductItemBinding }
            .firstOrNull { it.cartProductName.text == name } ?: run { list.scrollBy(0, 200); null }
    }

    /**
     * The response groups cart products under each result. Flattening the groups and matching the
     * id gives the quantity; a missing id makes first throw NoSuchElementException.
     */
    private fun cartQuantity(cartId: Int): Int = Shop.call("GET", "/order/v1/cart_products").second["results"]!!.jsonArray
        .flatMap { it.jsonObject["cart_products"]!!.jsonArray }.map { it.jsonObject }
        .first { it["id"]!!.jsonPrimitive.int == cartId }["quantity"]!!.jsonPrimitive.int

    @Test
    fun theCartTotalsWhatWasAddedWithItsShippingAndOrdersTheSelection() {
        Shop.login()
        val sunscreen = Shop.addToCart(110)
        Shop.addToCart(101)
        val cart = openCart()
        // 32,900 + 129,000, and 3,000 shipping: the sunscreen's seller is below 50,000.
        host.runUntil { cart.cartTotalPrice.text.toString().takeIf { it == "164,900원" } }

        // The plus button adds a second sunscreen, and the server must record that as well.
        productRow(cart, "쿨링 선크림 듀오").cartProductQuantityPlus.performClick()
        // Two of them reach 50,000: their shipping is free.
        host.runUntil { cart.cartTotalPrice.text.toString().takeIf { it == "194,800원" } }
        assertEquals(2, cartQuantity(sunscreen))

        // Unchecking the down jacket leaves 2 × 32,900 = 65,800, still with free shipping.
        productRow(cart, "프리미엄 구스다운 롱패딩").cartProductCheckbox.performClick()
        host.runUntil { cart.cartTotalPrice.text.toString().takeIf { it == "65,800원" } }

        cart.cartOrderButton.performClick()
        host.waitFor<OrderActivity>()
    }

    @Test
    fun aQuantityAboveTheStockIsRefusedWithWhatIsLeft() {
        Shop.login()
        // Three are put in the cart, matching the remaining 3 that the dialog reports, so one more
        // is refused.
        val sunscreen = Shop.addToCart(110, quantity = 3)
        val cart = openCart()
        val row = productRow(cart, "쿨링 선크림 듀오")

        row.cartProductQuantityPlus.performClick()

        val dialog = host.runUntil { Shop.dialog() }
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("남은 수량 3개"))
        // After the dialog is pressed, the server quantity stays 3 and the plus button must become
        // enabled again.
        dialog.press()
        assertEquals(3, cartQuantity(sunscreen))
        host.runUntil { row.cartProductQuantityPlus.takeIf { it.isEnabled } }
    }

    @Test
    fun aQuantityCannotGoBelowOne() {
        Shop.login()
        Shop.addToCart(110)
        val row = productRow(openCart(), "쿨링 선크림 듀오")

        // At quantity 1 the minus button is disabled.
        assertFalse(row.cartProductQuantityMinus.isEnabled)
    }
}
