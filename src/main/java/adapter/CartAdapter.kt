/*
 * Builds the cart screen as one flat list of rows derived from groups: per shipping group, a
 * seller row, its product rows and a price row, and always a final notice row. The row list is
 * rebuilt on every count, type or bind call, so it always matches groups as they are now. Every
 * user action (select, quantity, delete, order) is passed to CartActivity, which talks to the
 * server. patch disables a product's controls until the activity's callback turns them back on,
 * and it refuses to act while the activity reports a request in flight.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.ViewDataBinding
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.cart.CartActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartShippingGroup
import databinding.CartLimitItemBinding
import databinding.CartPriceItemBinding
import databinding.CartProductItemBinding
import databinding.CartProductShippingItemBinding
import dialog.AlertDialogBuilder
import extension.show
import image.ImageLoader
import toast.ProductToastNotifier
import util.toPriceString

/**
 * The cart list: for each shipping group its seller row, its products and its price row, then the
 * cart's notice. Changes go back to [activity], which asks the server and redraws the list.
 */
class CartAdapter(private val activity: CartActivity) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    /**
     * Public and mutable. The rows come from it on every call, so whoever changes it must also
     * call a notify method, or the counts will disagree with what is drawn.
     */
    val groups: MutableList<CartShippingGroup> = mutableListOf()

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private class Row(val type: Int, val group: CartShippingGroup? = null, val product: CartProduct? = null)

    /**
     * Example: two groups with 2 and 1 products give shipping, product, product, price, then
     * shipping, product, price, and finally the limit row, 8 rows in all. An empty cart still has
     * the single limit row.
     */
    private fun rows(): List<Row> = groups.flatMap { group ->
        listOf(Row(TYPE_SHIPPING, group)) + group.cartProducts.map { Row(TYPE_PRODUCT, group, it) } + Row(TYPE_PRICE, group)
    } + Row(TYPE_LIMIT)

    /**
     * Recomputed on each call instead of cached, so the count can never fall out of step with
     * groups.
     */
    override fun getItemCount(): Int = rows().size

    override fun getItemViewType(position: Int): Int = rows()[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Maps each row type to its own binding. Any type other than the first three, meaning
        // TYPE_LIMIT, gets the notice layout.
        return ViewHolder(when (viewType) {
            TYPE_SHIPPING -> CartProductShippingItemBinding.inflate(inflater, parent, false)
            TYPE_PRODUCT -> CartProductItemBinding.inflate(inflater, parent, false)
            TYPE_PRICE -> CartPriceItemBinding.inflate(inflater, parent, false)
            else -> CartLimitItemBinding.inflate(inflater, parent, false)
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows()[position]
        // The notice row has nothing to bind. The !! calls hold because rows() always gives
        // shipping and price rows a group and product rows a product.
        when (val binding = holder.binding) {
            is CartProductShippingItemBinding -> bindShipping(binding, row.group!!)
            is CartProductItemBinding -> bindProduct(binding, row.product!!)
            is CartPriceItemBinding -> bindPrice(binding, row.group!!)
        }
    }

    private fun bindShipping(binding: CartProductShippingItemBinding, group: CartShippingGroup) = with(binding) {
        cartShippingStoreName.text = group.storeName
        cartShippingFeeMessage.text = group.shippingFeeMessage
        cartShippingCheckbox.isChecked = group.isSellerSelected
        cartShippingCheckbox.isEnabled = group.isSellerEnabled
        cartShippingCheckbox.setOnClickListener {
            // The box has toggled already; its state is the one to apply to the group's products.
            activity.patchCarts(cartShippingCheckbox.isChecked, CartRepository.getAllProductSelectableIds(group.id))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindProduct(binding: CartProductItemBinding, product: CartProduct) = with(binding) {
        ImageLoader.load(product.mainImage?.toString(), cartProductImage)
        cartProductName.text = product.productName
        cartProductOption.text = product.optionString
        cartProductOption.show(product.optionString != null)
        cartProductGift.text = activity.getString(R.string.order_item_promotionalGift, product.promotionalGift)
        cartProductGift.show(!product.promotionalGift.isNullOrEmpty())
        // The line total, for example a salePrice of 12,000 and a quantity of 3 show 36,000.
        cartProductPrice.price = product.salePrice * product.quantity
        // A changed product shows its nonPurchaseMessage. That message wins over the low-stock
        // warning, and the text view is hidden when neither applies.
        cartProductMessage.text = when {
            product.isChanged -> product.nonPurchaseMessage
            product.isShowWillBeSoonOutOfStockMessage -> activity.getString(R.string.cart_product_soon_out_of_stock, product.stock)
            else -> null
        }
        cartProductMessage.show(!cartProductMessage.text.isNullOrEmpty())

        // A changed product always shows as unchecked and cannot be ticked, whatever its
        // isSelected value says.
        cartProductCheckbox.isChecked = product.isSelected && !product.isChanged
        cartProductCheckbox.isEnabled = !product.isChanged
        cartProductCheckbox.setOnClickListener { patch(binding, product, cartProductCheckbox.isChecked, product.quantity) }

        cartProductQuantityLayout.show(!product.isChanged)
        cartProductQuantity.setText(product.quantity.toString())
        // The minus button is off at a quantity of 1, and patch also rejects anything under 1, so
        // a quantity can't drop to zero this way.
        cartProductQuantityMinus.isEnabled = product.quantity > 1
        cartProductQuantityMinus.setOnClickListener { patch(binding, product, product.isSelected, product.quantity - 1) }
        cartProductQuantityPlus.setOnClickListener { patch(binding, product, product.isSelected, product.quantity + 1) }
        // Gives the focused field to the activity, so the done handler below can later clear its
        // focus through onGetEditText.
        cartProductQuantity.setOnFocusChangeListener { view, hasFocus -> if (hasFocus) activity.onSetEditText(view as android.widget.EditText) }
        // Only the IME done action is handled here. Any other action returns false, so the default
        // handling still runs.
        cartProductQuantity.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
            val quantity = cartProductQuantity.text.toString().toIntOrNull()
            // Nothing under one can be ordered: the field goes back to the cart's quantity.
            if (quantity == null || quantity < 1) {
                cartProductQuantity.setText(product.quantity.toString())
            } else if (quantity != product.quantity) {
                patch(binding, product, product.isSelected, quantity)
            }
            activity.onGetEditText()?.clearFocus()
            // Returning false leaves the done action unconsumed.
            false
        }

        // Deleting asks for confirmation first. Only OK sends the single product id to
        // deleteCarts.
        cartProductDeleteButton.clicks().subscribe {
            AlertDialogBuilder(activity)
                .setButtons(R.string.cancel, null, null, R.string.ok, null) { activity.deleteCarts(listOf(product.id)) }
                .setMessage(R.string.cart_dialog_delete_one_text)
                .show()
        }
        // The picture and the info block open the product page only when landingAvailability is
        // set. Otherwise a tap does nothing.
        listOf(cartProductImage, cartProductInfoLayout).forEach { view ->
            view.setOnClickListener { if (product.landingAvailability) activity.startCommerceProductActivity(product.productId) }
        }
    }

    /** One product's new selection and quantity; its controls wait until the server has answered. */
    private fun patch(binding: CartProductItemBinding, product: CartProduct, selected: Boolean, quantity: Int) {
        // Skips the request while the activity says another request is running, and also for
        // quantities under 1.
        if (activity.onIsRequesting() || quantity < 1) return
        // The four views are captured now, and the callback passed to patchCart turns the same
        // four views back on.
        val controls = listOf(binding.cartProductCheckbox, binding.cartProductQuantityMinus, binding.cartProductQuantityPlus, binding.cartProductQuantity)
        controls.forEach { it.isEnabled = false }
        activity.patchCart(product.id, selected, quantity) {
            controls.forEach { it.isEnabled = true }
        }
    }

    private fun bindPrice(binding: CartPriceItemBinding, group: CartShippingGroup) = with(binding) {
        cartPriceText.text = activity.getString(R.string.cart_price_text, group.productPrice.toPriceString(),
            group.discountPrice.toPriceString(), group.shippingFee.toPriceString(), group.totalPrice.toPriceString())
        // The amount still needed for free shipping is the limit minus the price after discount.
        // For example, a limit of 30,000 with a price of 25,000 and a discount of 2,000 gives
        // 7,000.
        cartPriceShippingDiscount.text = activity.getString(R.string.cart_price_free_shipping_more,
            (group.freeShippingLimit - (group.productPrice - group.discountPrice)).toPriceString())
        cartPriceShippingDiscount.show(group.isShippingDiscountProduct)
        cartPriceOrderButton.text = activity.getString(R.string.cart_group_order_button, group.storeName)
        // The group's order button shows only when hasValidProduct is true.
        cartPriceOrderButton.show(group.hasValidProduct())
        cartPriceOrderButton.clicks().subscribe {
            // The ids come from CartRepository, not from these rows. If none are selected, a toast
            // appears instead of an order.
            val ids = CartRepository.getSelectedProductsIds(group.id)
            if (ids.isEmpty()) ProductToastNotifier.show(activity, R.string.cart_not_selected_message)
            else activity.orderCartProducts(ids)
        }
    }

    /**
     * The view types used by rows(), getItemViewType and onCreateViewHolder.
     */
    companion object {
        const val TYPE_SHIPPING = 0
        const val TYPE_PRODUCT = 1
        const val TYPE_PRICE = 2
        const val TYPE_LIMIT = 3
    }
}
