/*
 * Shows the products of one claim on its detail screen, one card each. The adapter keeps its own
 * copy of the list, and setItems replaces that copy and redraws. Each card's status falls back
 * from the product's own fields to the claim action's name, and optional lines (option, notices)
 * are hidden when there is nothing to show.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailProduct
import databinding.ClaimDetailCardItemBinding
import extension.show
import format.formatPrice
import image.ImageLoader

/** The products of a claim on its detail screen: state, picture, name, option, amount and notices. */
class ClaimDetailProductAdapter(
    private val activity: BaseActivity,
    private val claimAction: ClaimAction,
    products: List<ClaimDetailProduct>,
) : RecyclerView.Adapter<ClaimDetailProductAdapter.ViewHolder>() {

    /**
     * A copy, so later changes to the caller's list don't change what is drawn.
     */
    private var products: List<ClaimDetailProduct> = products.toList()

    class ViewHolder(val binding: ClaimDetailCardItemBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newProducts: List<ClaimDetailProduct>) {
        products = newProducts.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ClaimDetailCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        with(holder.binding) {
            // Example: a product with no claimStatus and no serviceOrderStatus shows
            // claimAction.valueKorean.
            claimDetailCardStatus.text = product.claimStatus ?: product.serviceOrderStatus ?: claimAction.valueKorean
            ImageLoader.load(product.mainImage?.toString(), claimDetailCardImage)
            claimDetailCardName.text = "[${product.storeName}] ${product.productName}"
            // For example, options ["Red", "L"] show "Red / L". The line is hidden for a null or
            // empty list.
            claimDetailCardOption.text = product.option?.joinToString(" / ")
            claimDetailCardOption.show(!product.option.isNullOrEmpty())
            claimDetailCardPrice.text = activity.getString(R.string.claim_product_price_quantity, product.couponAppliedTotalPrice.formatPrice(), product.quantity)
            // Each pair becomes "title value", trimmed so that a blank title or value leaves no
            // stray space. Pairs are joined one per line, and the box is hidden when the joined
            // text is empty.
            val notices = product.getInfoBoxPair().joinToString("\n") { (title, value) -> "$title $value".trim() }
            claimDetailCardInfo.text = notices
            claimDetailCardInfo.show(notices.isNotEmpty())
        }
    }
}
