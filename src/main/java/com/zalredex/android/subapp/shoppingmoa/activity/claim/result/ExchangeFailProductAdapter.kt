/*
 * Binds the failed exchange products shown on the claim result screen. After the base binding,
 * each row gets the item's failure message, and only the last row loses its divider and takes a
 * bottom-rounded background.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.result

import adapter.DataBindingAdapter
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimExchangeFailProduct
import databinding.ClaimExchangeFailProductItemBinding
import extension.hide

class ExchangeFailProductAdapter : DataBindingAdapter<ClaimExchangeFailProduct, ClaimExchangeFailProductItemBinding>(R.layout.claim_exchange_fail_product_item, 1) {
    override fun onBindViewHolder(holder: DataBindingAdapter.ViewHolder<ClaimExchangeFailProductItemBinding>, i: Int) {
        super.onBindViewHolder(holder, i)
        // Only the row at index `itemCount - 1` matches, so a single-item list gets this styling
        // on its only row.
        if (i == itemCount - 1) {
            with(holder.binding.claimExchangeFailProductDivider) {
                hide()
            }

            with(holder.binding.claimExchangeFailProductLayout) {
                setBackgroundResource(R.drawable.red50_050_radius_bottom_8dp)
            }
        }
        holder.binding.claimExchangeFailProductInfo.messageText.text = holder.binding.item?.failureMessage
    }
}
