/*
 * Keeps one in-memory copy of the signed-in user's cart and refreshes it from CartApi using the
 * access token held by UserRepository. Reload and patch calls overwrite the counters and replace
 * the shipping-group list with the server's response, and delete calls then reload, so the cache
 * follows the server's state rather than being edited locally. The query helpers read only that
 * cached list and filter products by selection, by the isChanged flag and by shipping group.
 * orderCarts validates product ids and hands the validated items to OrderRepository.
 * showExceptionDialog turns CartValidateException error codes into an alert dialog and reports
 * which popup was shown when the failure came from ordering.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import com.zalredex.android.subapp.shoppingmoa.util.http.hasErrorCode
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.CartValidateException
import com.zalredex.android.subapp.shoppingmoa.util.http.getName
import com.zalredex.android.subapp.shoppingmoa.util.http.getValue
import coroutine.create
import dialog.AlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import util.StatSender

/**
 * A singleton, so every screen reads and writes the same cart state; the network-backed methods
 * assign these vars from inside Dispatchers.IO blocks.
 */
object CartRepository {
    private val _carts = mutableListOf<CartShippingGroup>()
    /**
     * Refers to the same list object as _carts, so a holder of this reference sees each later
     * reload or patch without reading the property again.
     */
    val carts: List<CartShippingGroup> = _carts
    /**
     * Read from UserRepository on every access, so each call uses whichever token is current at
     * that moment.
     */
    val token: ZalredexAccessToken get() = UserRepository.userAuth.accessToken
    /**
     * Written by reload, patch and getCartBadgeCount, and zeroed by deleteLocalCarts.
     */
    var cartProductCount: Int = 0
    var selectedCartProductCount: Int = 0
    var cartEmptyBanner: CartEmptyBannerResponse? = null
    var total: Int = 0
    var cartProductPriceInfo: CartProductPriceInfo? = null
    lateinit var jsonBody: JsonObject

    /**
     * Fetches the full cart with null as the second argument and copies the totals, counts and
     * price info from the result; cartEmptyBanner is not touched here.
     */
    suspend fun reloadCarts() {
        withContext(Dispatchers.IO) {
            val result = CartApi.getCartProducts(token, null)
            total = result.total
            cartProductCount = result.cartProductCount
            selectedCartProductCount = result.selectedCartProductCount
            cartProductPriceInfo = result.cartProductPriceInfo
            // Cleared before addAll so the list holds only the latest response; without the clear,
            // each reload would append duplicate groups.
            _carts.clear()
            _carts.addAll(result.results)
        }
    }

    /**
     * Uses the patch response as the new full cart state, so no separate reload is needed
     * afterwards.
     */
    suspend fun patchCart(productId: Int, isSelected: Boolean, quantity: Int) {
        withContext(Dispatchers.IO) {
            val result = CartApi.patchCartProduct(token = token, id = productId, isSelected = isSelected, quantity = quantity)
            total = result.total
            cartProductCount = result.cartProductCount
            selectedCartProductCount = result.selectedCartProductCount
            cartProductPriceInfo = result.cartProductPriceInfo
            _carts.clear()
            _carts.addAll(result.results)
        }
    }

    /**
     * Applies one isSelected value to all the given ids in a single request, then replaces the
     * cache from the response in the same way as patchCart.
     */
    suspend fun patchCarts(isSelected: Boolean, productsIds: List<Int>) {
        withContext(Dispatchers.IO) {
            val result = CartApi.patchCartProducts(token = token, isSelected = isSelected, productsIds = productsIds)
            total = result.total
            cartProductCount = result.cartProductCount
            selectedCartProductCount = result.selectedCartProductCount
            cartProductPriceInfo = result.cartProductPriceInfo
            _carts.clear()
            _carts.addAll(result.results)
        }
    }

    /**
     * Updates only cartProductCount; the list and the other counters stay as they were, so the
     * count can differ from carts until the next reload.
     */
    suspend fun getCartBadgeCount() {
        withContext(Dispatchers.IO) {
            val response = CartApi.getCartBadge(token)
            cartProductCount = response.count
        }
    }

    /** Puts a product in the cart (a direct purchase when [isDirect]); the new cart product's id. */
    suspend fun addCart(productId: String, quantity: Int, isDirect: Boolean): Int =
        CartApi.addCartProduct(token, productId, quantity, isDirect)

    /**
     * Only stores the banner; reloadCarts and deleteLocalCarts never change or clear it.
     */
    suspend fun getCartEmptyBanner() {
        withContext(Dispatchers.IO) {
            cartEmptyBanner = CartApi.getCartEmptyBanner(token)
        }
    }

    /**
     * Matches on each product's own cartShippingGroupId, and null matches every product. Example:
     * groups holding products 10 and 11 (group 1) and 20 (group 2) give [20] for 2 and [10, 11,
     * 20] for null.
     */
    fun getAllProductIds(shippingGroupId: Int?): List<Int> {
        val products = mutableListOf<Int>()
        _carts.forEach { shippingGroup ->
            shippingGroup.cartProducts.forEach {
                if (shippingGroupId == null || shippingGroupId == it.cartShippingGroupId) {
                    products.add(it.id)
                }
            }
        }
        return products
    }

    /**
     * Same walk as getAllProductIds, but products flagged isChanged are left out; unselected
     * products are still included.
     */
    fun getAllProductSelectableIds(shippingGroupId: Int?): List<Int> {
        val products = mutableListOf<Int>()
        _carts.forEach { shippingGroup ->
            shippingGroup.cartProducts.filterNot { it.isChanged }.forEach {
                if (shippingGroupId == null || shippingGroupId == it.cartShippingGroupId) {
                    products.add(it.id)
                }
            }
        }
        return products
    }

    /**
     * Keeps products that are selected and not isChanged, so a selected product whose isChanged
     * flag is set is never returned. The default null covers every group.
     */
    fun getSelectedProducts(shippingGroupId: Int? = null): List<CartProduct> {
        val products = mutableListOf<CartProduct>()
        _carts.forEach { shippingGroup ->
            shippingGroup.cartProducts.filterNot { it.isChanged }.filter { it.isSelected }.forEach {
                if (shippingGroupId == null || shippingGroupId == it.cartShippingGroupId) {
                    products.add(it)
                }
            }
        }
        return products
    }

    /**
     * Takes every isChanged product from all groups; there is no shipping-group filter here.
     */
    fun getInvalidProductsIds(): List<Int> {
        val products = mutableListOf<Int>()
        _carts.forEach { shippingGroup ->
            shippingGroup.cartProducts.filter { it.isChanged }.forEach {
                products.add(it.id)
            }
        }
        return products
    }

    /**
     * Deletes on the server, then rebuilds the cache from a fresh fetch; the delete response
     * itself is not used.
     */
    suspend fun deleteCarts(productsIds: List<Int>) {
        withContext(Dispatchers.IO) {
            CartApi.deleteCartProducts(token = token, productsIds = productsIds)
            // Already on Dispatchers.IO; reloadCarts' own withContext switches to the same
            // dispatcher.
            reloadCarts()
        }
    }

    /**
     * shippingId defaults to -1 and is passed to the validate call as given.
     */
    suspend fun orderCarts(productsIds: List<Int>, shippingId: Int = -1, isDirect: Boolean = false) {
        withContext(Dispatchers.IO) {
            // If validation throws, for example a CartValidateException, the lines after it do not
            // run and OrderRepository keeps its previous items and isDirect.
            val result = CartApi.validateCartProducts(token, productsIds, shippingId, isDirect)
            // Replaces rather than appends, so the order screen sees only the products validated
            // by this call.
            OrderRepository.orderItems.clear()
            OrderRepository.orderItems.addAll(result.results)
            OrderRepository.isDirect = isDirect
        }
    }

    /**
     * Same filter as getSelectedProducts but returns ids; a null shippingGroupId takes selected
     * ids from every group.
     */
    fun getSelectedProductsIds(shippingGroupId: Int?): List<Int> {
        val products = mutableListOf<Int>()
        _carts.forEach { shippingGroup ->
            shippingGroup.cartProducts.filterNot { it.isChanged }.filter { it.isSelected }.forEach {
                if (shippingGroupId == null || shippingGroupId == it.cartShippingGroupId) {
                    products.add(it.id)
                }
            }
        }
        return products
    }

    /**
     * Clears only local state with no network call; cartProductPriceInfo and cartEmptyBanner keep
     * their old values.
     */
    fun deleteLocalCarts() {
        _carts.clear()
        total = 0
        cartProductCount = 0
        selectedCartProductCount = 0
    }

    /**
     * Shows a dialog for a cart validation failure; when the failure came from ordering,
     * the matching popup view is also reported as a stat.
     */
    fun showExceptionDialog(
        activity: BaseActivity,
        logicName: String,
        throwable: Throwable
    ) {
        // Only CartValidateException is handled; any other throwable produces no dialog.
        when (throwable) {
            is CartValidateException -> {
                // A single builder is set up by whichever branch matches and shown once at the
                // end.
                val dialogBuilder = AlertDialogBuilder(activity)

                // Codes are checked in this order and only the first match is used, so a throwable
                // carrying several codes shows the earliest one.
                if (throwable.hasErrorCode("cultural:mixed")) {
                    // The popup-view stat is sent only for failures from the cart order flow;
                    // other callers get the dialog without a report.
                    if (logicName == "CART_PRODUCTS_ORDER") {
                        val params: Map<String, String> = mapOf(
                            "from" to activity.from,
                            "sfrom" to activity.sfrom
                        )

                        // Sent in a coroutine launched from create(), so the dialog is built and
                        // shown without waiting for the stat request.
                        create().launch {
                            StatSender.send(
                                StatUrls.culturalPopupView,
                                params
                            )
                        }
                    }

                    dialogBuilder.setPositiveButton(R.string.ok)
                    dialogBuilder.setMessage(R.string.cart_dialog_cultural_mixed_title)
                    dialogBuilder.setTitle(R.string.cart_dialog_cultural_mixed_text)
                } else if (throwable.hasErrorCode("max_purchase_quantity:exceed")) {
                    if (logicName == "CART_PRODUCTS_ORDER") {
                        val params: Map<String, String> = mapOf(
                            "from" to activity.from,
                            "sfrom" to activity.sfrom
                        )

                        create().launch {
                            StatSender.send(
                                StatUrls.maxQuantityPopupView,
                                params
                            )
                        }
                    }

                    // With a name, the option-specific text is filled with the name and then the
                    // value twice; without one, the general text takes the value alone.
                    val message = if (throwable.getName() != null) {
                        activity.getString(
                            R.string.cart_dialog_max_purchase_option_quantity_exceed_text,
                            throwable.getName(),
                            throwable.getValue(),
                            throwable.getValue()
                        )
                    } else {
                        activity.getString(
                            R.string.cart_dialog_max_purchase_quantity_exceed_text,
                            throwable.getValue()
                        )
                    }

                    dialogBuilder.setPositiveButton(R.string.ok)
                    dialogBuilder.setMessage(message)
                } else if (throwable.hasErrorCode("min_purchase_quantity:under")) {
                    if (logicName == "CART_PRODUCTS_ORDER") {
                        val params: Map<String, String> = mapOf(
                            "from" to activity.from,
                            "sfrom" to activity.sfrom
                        )

                        create().launch {
                            StatSender.send(
                                StatUrls.minQuantityPopupView,
                                params
                            )
                        }
                    }

                    // As in the max branch: name plus the value twice when a name is present,
                    // otherwise only the value.
                    val message = if (throwable.getName() != null) {
                        activity.getString(
                            R.string.cart_dialog_min_purchase_option_quantity_under_text,
                            throwable.getName(),
                            throwable.getValue(),
                            throwable.getValue()
                        )
                    } else {
                        activity.getString(
                            R.string.cart_dialog_min_purchase_quantity_under_text,
                            throwable.getValue()
                        )
                    }

                    dialogBuilder.setPositiveButton(R.string.ok)
                    dialogBuilder.setMessage(message)
                } else if (throwable.hasErrorCode("option_stock:exceed") || throwable.hasErrorCode(
                        "stock:exceed"
                    )
                ) {
                    if (logicName == "CART_PRODUCTS_ORDER") {
                        // If both stock codes are present, the option-stock URL is chosen because
                        // that code is tested first.
                        val url = if (throwable.hasErrorCode("option_stock:exceed")) {
                            StatUrls.optionQuantityPopupView
                        } else {
                            StatUrls.itemQuantityPopupView
                        }

                        val params: Map<String, String> = mapOf(
                            "from" to activity.from,
                            "sfrom" to activity.sfrom
                        )

                        create().launch {
                            StatSender.send(
                                url,
                                params
                            )
                        }
                    }

                    // The same name-or-value choice, using the stock strings.
                    val message = if (throwable.getName() != null) {
                        activity.getString(
                            R.string.cart_dialog_stock_exceed_name,
                            throwable.getName(),
                            throwable.getValue(),
                            throwable.getValue()
                        )
                    } else {
                        activity.getString(
                            R.string.cart_dialog_stock_exceed,
                            throwable.getValue()
                        )
                    }

                    dialogBuilder.setPositiveButton(R.string.ok)
                    dialogBuilder.setMessage(message)
                } else if (throwable.hasErrorCode("max_per_user_purchase_quantity:exceed")) {
                    // Reports the same maxQuantityPopupView stat as the max_purchase_quantity
                    // branch.
                    if (logicName == "CART_PRODUCTS_ORDER") {
                        val params: Map<String, String> = mapOf(
                            "from" to activity.from,
                            "sfrom" to activity.sfrom
                        )

                        create().launch {
                            StatSender.send(
                                StatUrls.maxQuantityPopupView,
                                params
                            )
                        }
                    }

                    dialogBuilder.setPositiveButton(R.string.ok)
                    // Unlike the branches above, there is no check for a missing name here;
                    // getName() is passed straight into the format arguments.
                    dialogBuilder.setMessage(
                        activity.getString(
                            R.string.cart_dialog_max_per_user_purchase_quantity_exceed_text,
                            throwable.getName(),
                            throwable.getValue(),
                            throwable.getValue()
                        )
                    )
                } else if (throwable.hasErrorCode("per_user_purchase_quantity:exceed")) {
                    // Also reports maxQuantityPopupView; the message uses only the value.
                    if (logicName == "CART_PRODUCTS_ORDER") {
                        val params: Map<String, String> = mapOf(
                            "from" to activity.from,
                            "sfrom" to activity.sfrom
                        )

                        create().launch {
                            StatSender.send(
                                StatUrls.maxQuantityPopupView,
                                params
                            )
                        }
                    }

                    dialogBuilder.setPositiveButton(R.string.ok)
                    dialogBuilder.setMessage(
                        activity.getString(
                            R.string.cart_dialog_per_user_purchase_quantity_exceed_text,
                            throwable.getValue()
                        )
                    )
                } else if (throwable.hasErrorCode("purchase:rejected")) {
                    // Rejected purchases report the not-valid-item popup and show a fixed message
                    // with no format arguments.
                    if (logicName == "CART_PRODUCTS_ORDER") {
                        val params: Map<String, String> = mapOf(
                            "from" to activity.from,
                            "sfrom" to activity.sfrom
                        )

                        create().launch {
                            StatSender.send(
                                StatUrls.notvalidItemPopupView,
                                params
                            )
                        }
                    }

                    dialogBuilder.setPositiveButton(R.string.ok)
                    dialogBuilder.setMessage(R.string.cart_dialog_purchase_rejected_text)
                }

                // Called after whichever branch ran, so each CartValidateException results in
                // exactly one dialog.
                dialogBuilder.show()
            }
        }
    }
}
