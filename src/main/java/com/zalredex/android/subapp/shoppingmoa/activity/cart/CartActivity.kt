/*
 * Runs the cart screen. Each resume reloads carts through CartRepository, and refreshView redraws
 * the screen from the repository's state; every patch, delete and order path calls refreshView
 * again after its request. Clicks wired in onCreate lead to patchCarts, deleteCarts or
 * orderSelectedCarts. patchCart, patchCarts and deleteCarts refuse to start while the requesting
 * flag is set or AvailabilityChecker fails, and they set the flag around the repository call.
 * Failures are handled in errorHandler, keyed by the same logic names these launches pass to
 * exceptionHandler. It clears the flag, runs any pending loading callback, and then shows a dialog
 * or toast or reloads, depending on the exception type.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.cart

import coroutine.CoroutineScopeFactory
import adapter.CartAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import io.jalvato.JalvaTo
import io.jalvato.ecommerce.Product
import io.jalvato.ecommerce.SemanticAttributes
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartShippingGroup
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CouponStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.CartValidateException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import com.zalredex.android.subapp.shoppingmoa.util.http.isConflictByInvalidCart
import databinding.CartActivityBinding2
import com.zalredex.android.subapp.shoppingmoa.util.http.hasErrorCode
import com.jakewharton.rxbinding3.view.clicks
import helper.AvailabilityChecker
import helper.OrderSender
import helper.RequestState
import util.StatSender
import image.ImageLoader
import java.net.URL
import kotlinx.coroutines.launch
import navigation.UrlLauncher
import extension.show
import extension.hide
import logging.ActivityLogger
import toast.ProductToastNotifier
import dialog.AlertDialogBuilder

class CartActivity : BaseActivity() {

    /**
     * Clears both the local requesting flag and RequestState before any branch. A failed request
     * therefore does not leave the requesting guard in patchCart, patchCarts or deleteCarts stuck
     * on true.
     */
    override val errorHandler: (String, Throwable) -> Unit = { logicName, throwable ->
        onSetRequesting(false)
        RequestState.setActive(false)

        if (logicName == "CART_PRODUCT_PATCH") {
            // Only patchCart stores a loadingCallback. Invoking and clearing it here ends that
            // row's loading state, just as the success path in patchCart does.
            loadingCallback?.invoke()
            loadingCallback = null
        }

        if (throwable is CartValidateException) {
            // The repository's dialog is shown for every validation error. A reload follows only
            // when the conflict comes from an invalid cart, and it runs in its own coroutine
            // tagged CART_PRODUCTS_LOAD_ERROR.
            CartRepository.showExceptionDialog(this, logicName, throwable)

            if (throwable.isConflictByInvalidCart()) {
                activityScope.launch(exceptionHandler("CART_PRODUCTS_LOAD_ERROR")) {
                    // If reloadCarts throws, the view is still redrawn from whatever the
                    // repository holds, and the coroutine returns without calling
                    // ActivityLogger.stop.
                    try {
                        ActivityLogger.start(this@CartActivity)
                        CartRepository.reloadCarts()
                    } catch (e: Throwable) {
                        refreshView()
                        return@launch
                    }

                    // If refreshView or ActivityLogger.stop throws here, refreshView is attempted
                    // one more time.
                    try {
                        refreshView()
                        ActivityLogger.stop()
                    } catch (e: Throwable) {
                        refreshView()
                    }
                }
            }
        } else if (throwable is ForbiddenException) {
            // A forbidden response leaves no way to continue: pressing OK closes the screen.
            AlertDialogBuilder(this)
                .setPositiveButton(R.string.ok) { finish() }
                .setMessage(R.string.forbidden_exception_error)
                .show()
        } else if (throwable is NotFoundException && throwable.hasErrorCode("shipping_address:not_found", "ids:not_found")) {
            // Only these two NotFound error codes get the reload dialog; any other NotFound error
            // falls through to the generic toast branch. The reload waits for OK, while the view
            // is redrawn right away from current state.
            AlertDialogBuilder(this)
                .setPositiveButton(R.string.ok) {
                    activityScope.launch(exceptionHandler(logicName)) {
                        ActivityLogger.start(this@CartActivity)
                        CartRepository.reloadCarts()
                        refreshView()
                        ActivityLogger.stop()
                    }
                }
                .setMessage(R.string.cart_dialog_cart_invalid)
                .show()

            refreshView()
        } else {
            // Generic failure: shows a toast and redraws, so the checkboxes and counts go back to
            // what the repository holds.
            ProductToastNotifier.show(this, R.string.api_error)
            refreshView()
        }
    }

    private lateinit var binding: CartActivityBinding2

    /**
     * The checkbox has already toggled itself when this runs, so its new isChecked is the wanted
     * state. That state is sent for every ID that getAllProductIds(null) returns.
     */
    private fun onAllCheckChanged() {
        patchCarts(binding.cartProductAllCheckbox.isChecked, CartRepository.getAllProductIds(null))
    }

    /**
     * A click on the surrounding layout does not toggle the checkbox, so this toggles it by hand.
     * Example: unchecked becomes checked, and patchCarts gets selected = true. refreshView
     * disables the checkbox when nothing is selectable, which makes this a no-op.
     */
    private fun onAllCheckboxLayoutClick() {
        if (!binding.cartProductAllCheckbox.isEnabled) return
        val isChecked = binding.cartProductAllCheckbox.isChecked

        binding.cartProductAllCheckbox.setChecked(isChecked.not())
        patchCarts(isChecked.not(), CartRepository.getAllProductIds(null))
    }

    private fun onDeleteCheckedClick() {
        // The click stat is sent whether or not any product is selected.
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.cartDeleteCheckedClick) }

        val targetProductIds = CartRepository.getSelectedProductsIds(null)

        val dialogBuilder = AlertDialogBuilder(this)

        // With selected IDs, a confirm dialog deletes them on OK. With none, an informational
        // dialog is shown instead, and an unchecked-popup stat carrying from and sfrom is sent.
        if (targetProductIds.isNotEmpty()) {
            dialogBuilder
                .setButtons(R.string.cancel, null, null, R.string.ok, null) {
                    deleteCarts(targetProductIds)
                }
                .setMessage(R.string.cart_dialog_delete_text)
        } else {
            val params = mapOf("from" to from, "sfrom" to sfrom)
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.itemUncheckedPopupView, params) }
            dialogBuilder
                .setPositiveButton(R.string.ok)
                .setMessage(R.string.cart_dialog_empty_delete_text)
        }

        dialogBuilder.show()
    }

    private fun onDeleteInvalidClick() {
        // Nothing happens when there are no invalid products. deleteCarts only launches the
        // request, so the toast is shown without waiting for its result.
        val invalidProductIds = CartRepository.getInvalidProductsIds()
        if (invalidProductIds.isNotEmpty()) {
            AlertDialogBuilder(this)
                .setButtons(R.string.cancel, null, null, R.string.ok, null) {
                    deleteCarts(invalidProductIds)
                    ProductToastNotifier.show(this, R.string.cart_delete_message)
                }
                .setMessage(R.string.cart_dialog_invalid_delete_text)
                .show()
        }
    }

    private fun onOrderClick() {
        orderSelectedCarts()
    }

    private fun onBackClick() {
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.cartBackClick) }
        finish()
    }

    private fun onEmptyBannerClick() {
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.cartBannerClick) }

        // Reads the banner cached by initEmptyBannerLayout. Nothing opens when the banner or its
        // landingUrl is null.
        val response = CartRepository.cartEmptyBanner
        response?.let {
            val landingUrl = it.landingUrl
            landingUrl ?: return@let

            activityScope.launch { UrlLauncher.open(this@CartActivity, URL(landingUrl), sfrom) }
        }
    }

    private fun onDirectShoppingClick() {
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.cartDirectShoppingClick) }
        activityScope.launch { UrlLauncher.open(this@CartActivity, WebUrls.dailyDeals, sfrom) }
    }

    /**
     * Only the first onResume runs the availability check. If that check fails, the first resume
     * skips loading; later resumes always load.
     */
    private var firstResume: Boolean = false
    private var editText: EditText? = null
    /**
     * Set by patchCart or onSetLoadingCallback, and cleared after a successful patch or in
     * errorHandler.
     */
    private var loadingCallback: (() -> Unit)? = null
    /**
     * Guard shared by the patch and delete paths. Outside callers can read and set it through
     * onIsRequesting and onSetRequesting.
     */
    private var requesting = false

    private var adapter: CartAdapter? = null

    /**
     * Makes the cart-view stats and screen tracking in onResume run once per instance, unless
     * setCartCountRecorded(false) resets it.
     */
    private var recordCartCountOnce = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the click streams below subscribe to its views.
        binding = DataBindingUtil.setContentView(this, R.layout.cart_activity)

        binding.cartProductAllCheckbox.clicks().subscribe { onAllCheckChanged() }
        binding.cartProductAllCheckboxLayout.clicks().subscribe { onAllCheckboxLayoutClick() }
        binding.cartCheckedProductDeleteButton.clicks().subscribe { onDeleteCheckedClick() }
        binding.cartInvalidProductDeleteButton.clicks().subscribe { onDeleteInvalidClick() }
        binding.cartOrderButton.clicks().subscribe { onOrderClick() }
        binding.toolbar.backButton.clicks().subscribe { onBackClick() }
        binding.cartEmptyBannerImage.clicks().subscribe { onEmptyBannerClick() }
        binding.cartDirectShoppingButton.clicks().subscribe { onDirectShoppingClick() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the two self-verification result codes are handled; any other resultCode does
        // nothing here.
        if (resultCode == ResultCode.SELF_VERIFY_SUCCESS) {
            ProductToastNotifier.show(this, R.string.verify_self_success)
        } else if (resultCode == ResultCode.SELF_VERIFY_ALREADY) {
            // Maps the already_verified_linked_with extra to a prefix for the message. One value
            // embeds the already_verified_email extra, and null or unknown values use the else
            // text.
            val linkedWithName = when (data?.getStringExtra("already_verified_linked_with")) {
                "kakao" -> "카카오 계정으로\n"
                "apple" -> "애플 아이디 계정으로\n"
                "hsmoa" -> "${data?.getStringExtra("already_verified_email")}\n아이디로 "
                else -> "알 수 없는 계정으로\n"
            }

            val dialogMessage = getString(R.string.verify_self_already , linkedWithName)

            AlertDialogBuilder(this)
                .setMessage(dialogMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()

        if (!firstResume) {
            firstResume = true
            if (!AvailabilityChecker.check(this)) return
        }

        // Every resume reloads carts and redraws. ActivityLogger wraps the load, and a failure
        // goes to errorHandler as CART_PRODUCTS_LOAD.
        activityScope.launch(exceptionHandler("CART_PRODUCTS_LOAD")) {
            ActivityLogger.start(this@CartActivity)
            CartRepository.reloadCarts()
            refreshView()
            ActivityLogger.stop()

            if (!recordCartCountOnce) {
                recordCartCountOnce = true

                // Changed products do not count as valid. Example: cartProductCount 5 with two
                // isChanged products gives valid_item_count 3, and coupon_badge_count counts
                // products whose coupon is AVAILABLE.
                val totalCount = CartRepository.cartProductCount
                var validCount = totalCount
                var couponBadgeCount = 0

                CartRepository.carts.forEach { cart: CartShippingGroup ->
                    validCount -= cart.cartProducts.count { it.isChanged }
                    couponBadgeCount += cart.cartProducts.count { it.couponStatus == CouponStatus.AVAILABLE }
                }

                val params = mapOf(
                    "from" to from,
                    "sfrom" to sfrom,
                    "coupon_badge_count" to couponBadgeCount.toString(),
                    "item_count" to totalCount.toString(),
                    "valid_item_count" to validCount.toString(),
                    "user_level" to UserRepository.userAuth.authLevel.authLevel.toString()
                )
                // Stats are built from repository state after the reload above, so the counts
                // match what refreshView just drew.
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.cartView, params)

                    // start of jalvato tracking
                    val totalPrice = CartRepository.cartProductPriceInfo?.totalPrice ?: 0L
                    // Copies each selected cart product into a Product, converting salePrice to
                    // Float; the same copy appears in orderSelectedCarts.
                    val products = mutableListOf<Product>()
                    CartRepository.getSelectedProducts().forEach {
                        products.add(Product().apply {
                            productId = it.productId
                            name = it.productName
                            quantity = it.quantity
                            price = it.salePrice.toFloat()
                        })
                    }

                    val semanticAttributes = SemanticAttributes().apply {
                        inAppPurchased = false
                        this.totalValue = totalPrice
                        this.products = products
                    }

                    // totalPrice, defaulting to 0 when price info is null, is passed both as the
                    // event value and inside the semantic attributes.
                    JalvaTo.trackEvent("cart_view", "view", null, totalPrice, null, semanticAttributes.toMap())
                    // end of jalvato tracking
                }

                // Referrer and screen tracking sit inside the once-only block, so they run on the
                // first successful load only.
                setReferrer(from)
                trackScreen("cart")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops the EditText reference on every pause; it must be set again through onSetEditText.
        editText = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the repository's local cart data when the screen is destroyed, so a later cart
        // screen starts from a fresh reload.
        CartRepository.deleteLocalCarts()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    fun refreshView() {
        CartRepository.let { repository ->
            val checkedProductSize = repository.getSelectedProductsIds(null).size
            // Selectable IDs can be fewer than all products; that difference drives the
            // all-checkbox state below.
            val checkableProductSize = repository.getAllProductSelectableIds(null).size
            val totalProductCount = repository.cartProductCount


            // An empty cart shows the empty layout and starts the banner load, then returns before
            // the adapter is touched, so the list keeps its previous groups.
            if (totalProductCount == 0) {
                initEmptyBannerLayout()
                binding.cartInfoLayout.hide()
                binding.cartEmptyLayout.show()
                binding.cartFullTitle.hide()
                return
            }

            // The banner image is hidden for a non-empty cart. The full-cart title shows at 99 or
            // more products, for example at 99 but not at 98.
            binding.cartEmptyBannerImage.hide()
            binding.cartInfoLayout.show()
            binding.cartEmptyLayout.hide()
            binding.cartFullTitle.show(totalProductCount >= 99)

            // The adapter is created and attached once. Later calls clear its groups and refill
            // them from repository.carts before notifying.
            if (adapter == null) {
                adapter = CartAdapter(this)
                binding.cartList.adapter = adapter
            } else {
                adapter?.groups?.clear()
            }

            adapter?.groups?.addAll(repository.carts)
            adapter?.notifyDataSetChanged()

            // Example: 2 selected of 5 products gives "2/5".
            binding.cartCheckedProductsTitle.text = getString(R.string.cart_checked_products_title, "$checkedProductSize/$totalProductCount")
            binding.cartSelectedCountText.text = "총 ${repository.selectedCartProductCount}건"
            binding.cartTotalPrice.price = repository.cartProductPriceInfo?.totalPrice ?: 0L
            binding.cartProductAllCheckbox.let {
                // Checked only when at least one product is selected and all selectable ones are:
                // 3 of 3 is checked, 2 of 3 is not. With 0 selectable, the box is unchecked and
                // disabled.
                it.isChecked =  checkedProductSize != 0 && checkedProductSize == checkableProductSize
                it.isEnabled = checkableProductSize != 0
            }

            val invalidProductIds = repository.getInvalidProductsIds()
            // The invalid-delete button shows only when the repository reports invalid products.
            binding.cartInvalidProductDeleteButton.show(invalidProductIds.isNotEmpty())
        }
    }

    private fun initEmptyBannerLayout() {
        // getCartEmptyBanner fills cartEmptyBanner first. The image is shown, and a banner-view
        // stat is sent, only when the banner has an image; this happens on every empty redraw.
        activityScope.launch {
            // Loads the banner into the repository before reading it
            CartRepository.getCartEmptyBanner()
            val response = CartRepository.cartEmptyBanner

            response?.image?.let {
                ImageLoader.load(it, binding.cartEmptyBannerImage)
                binding.cartEmptyBannerImage.show()

                CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.cartBannerView) }
            }
        }
    }

    fun onSetEditText(editText: EditText?) {
        this.editText = editText
    }

    /**
     * Exposes the current EditText, or null after a pause.
     */
    fun onGetEditText(): EditText? = editText
    fun onSetLoadingCallback(loadingCallback: (() -> Unit)?) {
        this.loadingCallback = loadingCallback
    }

    fun onIsRequesting(): Boolean = requesting
    fun onSetRequesting(requesting: Boolean) {
        this.requesting = requesting
    }

    fun onGetLoadingCallback(): (() -> Unit)? = loadingCallback

    fun isCartCountRecorded(): Boolean = recordCartCountOnce
    /**
     * Lets callers set or reset the once-only flag used in onResume.
     */
    fun setCartCountRecorded(value: Boolean) { recordCartCountOnce = value }

    fun orderSelectedCarts() {
        // Nothing is sent or ordered when the availability check fails.
        if (AvailabilityChecker.check(this).not()) return

        val priceInfo = CartRepository.cartProductPriceInfo
        val totalPrice = priceInfo?.totalPrice ?: 0L
        // Price and count come from the repository as last loaded, not from the screen.
        val totalItemCount = CartRepository.selectedCartProductCount

        // The click stats are sent before the selection check, so they also go out when nothing is
        // selected.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.cartOrderClick, mapOf(
                "total_price" to totalPrice.toString(),
                "item_count" to totalItemCount.toString()
            ))

            // start of jalvato tracking
            val products = mutableListOf<Product>()
            for (cartProduct in CartRepository.getSelectedProducts()) {
                val product = Product()
                product.productId = cartProduct.productId
                product.name = cartProduct.productName
                product.quantity = cartProduct.quantity
                product.price = cartProduct.salePrice.toFloat()
                products.add(product)
            }

            val semanticAttributes = SemanticAttributes()
            semanticAttributes.inAppPurchased = false
            semanticAttributes.totalValue = totalPrice
            semanticAttributes.products = products

            JalvaTo.trackEvent("cart_purchase", "click", null, totalPrice, null, semanticAttributes.toMap())
            // end of jalvato tracking
        }

        // With no selected IDs, a toast replaces the order.
        val targetProductIds = CartRepository.getSelectedProductsIds(null)
        if (targetProductIds.isNotEmpty()) {
            orderCartProducts(targetProductIds)
        } else {
            ProductToastNotifier.show(this, R.string.cart_not_selected_message)
        }
    }
    /**
     * Sends the order through OrderSender as a non-buying request, then redraws once sendOrder
     * returns.
     */
    fun orderCartProducts(products: List<Int>) {
        activityScope.launch {
            OrderSender.sendOrder(
                activity = this@CartActivity,
                products = products,
                isBuying = false,
                from = from,
                sFrom = sfrom
            )

            refreshView()
        }
    }
    /**
     * The guard returns before storing loading, so a rejected call never invokes it. Once the call
     * is accepted, the callback runs either after the redraw or in errorHandler.
     */
    fun patchCart(cartProductId: Int, selected: Boolean, quantity: Int, loading: () -> Unit) {
        if (requesting || !AvailabilityChecker.check(this)) return

        this.loadingCallback = loading
        activityScope.launch(exceptionHandler("CART_PRODUCT_PATCH")) {
            onSetRequesting(true)

            CartRepository.patchCart(cartProductId, selected, quantity)
            onSetRequesting(false)

            refreshView()

            this@CartActivity.loadingCallback?.invoke()
            this@CartActivity.loadingCallback = null
        }
    }

    fun patchCarts(selected: Boolean, products: List<Int>) {
        // Same guard as patchCart. This path uses ActivityLogger instead of a row callback, and
        // errors arrive as CART_PRODUCTS_PATCH.
        if (requesting || !AvailabilityChecker.check(this)) return

        activityScope.launch(exceptionHandler("CART_PRODUCTS_PATCH")) {
            onSetRequesting(true)

            ActivityLogger.start(this@CartActivity)
            CartRepository.patchCarts(selected, products)
            onSetRequesting(false)
            refreshView()
            ActivityLogger.stop()
        }
    }

    fun deleteCarts(products: List<Int>) {
        // Same guard as patchCarts. The given IDs are deleted, the view redraws, and errors arrive
        // as CART_PRODUCTS_DELETE.
        if (requesting || !AvailabilityChecker.check(this)) return

        activityScope.launch(exceptionHandler("CART_PRODUCTS_DELETE")) {
            onSetRequesting(true)

            ActivityLogger.start(this@CartActivity)
            CartRepository.deleteCarts(products)
            onSetRequesting(false)
            refreshView()
            ActivityLogger.stop()
        }
    }

    fun startCommerceProductActivity(id: String) {
        // Opens the product page for the given ID, passing from rather than sfrom.
        activityScope.launch { UrlLauncher.open(this@CartActivity, WebUrls.commerceProduct(id), from) }
    }
}
