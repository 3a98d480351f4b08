/*
 * Shows the products of a claim, each with a check box. The checked state lives on each
 * ClaimProduct, so it survives redraws and list copies. A user check updates the product and then
 * calls onCheck with the row position. checkAll sets every product at once and redraws without
 * calling onCheck, and updateProducts swaps in a new list.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimProduct
import databinding.ClaimCheckableProductItemBinding
import extension.show
import format.formatPrice
import image.ImageLoader

/**
 * The products of a claim with a check box each (the ones to claim or to retract). [onCheck] gets
 * the row's index and its new state when the user checks or unchecks it.
 */
class ProductAdapter(
    private val activity: BaseActivity,
    products: List<ClaimProduct>,
    private val onCheck: (index: Int, value: Boolean) -> Unit,
) : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * A copy of the list. Its elements are the same ClaimProduct objects, so checked changes show
     * up wherever those objects are read.
     */
    private var products: List<ClaimProduct> = products.toList()

    class ViewHolder(val binding: ClaimCheckableProductItemBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun updateProducts(newProducts: List<ClaimProduct>) {
        products = newProducts.toList()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun checkAll(checked: Boolean) {
        // onCheck is not called here, because each rebind clears the box's listener before setting
        // its state.
        products.forEach { it.checked = checked }
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ClaimCheckableProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        with(holder.binding) {
            // Clears the previous listener first. Otherwise, setting isChecked on a recycled row
            // would write this state into the row's old product and fire onCheck.
            claimProductCheck.setOnCheckedChangeListener(null)
            claimProductCheck.isChecked = product.checked
            claimProductCheck.setOnCheckedChangeListener { _, isChecked ->
                product.checked = isChecked
                // The position is read at the moment of the change.
                onCheck(holder.bindingAdapterPosition, isChecked)
            }
            ImageLoader.load(product.mainImage?.toString(), claimProductImage)
            // The store name in brackets comes before the product name.
            claimProductName.text = "[${product.storeName}] ${product.productName}"
            claimProductOption.text = product.option?.joinToString(" / ")
            claimProductOption.show(!product.option.isNullOrEmpty())
            claimProductPrice.text = activity.getString(R.string.claim_product_price_quantity, product.couponAppliedTotalPrice.formatPrice(), product.quantity)
        }
    }
}
