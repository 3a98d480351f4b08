/*
 * Shows a horizontal list of the products sold in the same broadcast slot as a TV shopping
 * product. bindData must run first: it stores the activity and binding that the adapter and row
 * holders read later, and it installs a horizontal layout manager and a fresh adapter. The adapter
 * builds one holder per same-time product and passes it the parent product's current live status
 * and whether the row is last. Each holder fills in the name, thumbnail, flags, price and badge,
 * and wires a tap that opens the product and logs an analytics event.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.SaleStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.SameTimeProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import kotlinx.coroutines.launch
import databinding.ProductDetailSubProductsItemBinding2
import databinding.ProductDetailSameProductsBinding
import store.LiveProductStore
import navigation.ProductNavigator
import util.NetworkChecker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import image.ImageLoader

class ProductDetailSameProductsLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var activity: BaseActivity? = null
    var binding: ProductDetailSameProductsBinding? = null

    /**
     * Becomes true only once bindData finds at least one same-time product; nothing here sets it
     * back to false.
     */
    var isCompleteLoad = false

    /**
     * Detaching the adapter drops the rows bound to the previous product; bindData attaches a new
     * adapter on its next non-empty call.
     */
    fun clearAdapter() {
        binding?.recyclerView?.adapter = null
    }

    fun bindData(activity: BaseActivity, tvshopProduct: TvshopProduct, binding: ProductDetailSameProductsBinding?) {
        this.activity = activity
        this.binding = binding

        // The empty case returns before the layout manager and adapter are set, so an adapter from
        // an earlier non-empty bind stays attached unless clearAdapter was called.
        if (tvshopProduct.sameTimeProducts.isEmpty()) {
            binding?.container?.show()
            return
        }

        isCompleteLoad = true

        binding?.titleText?.setText(R.string.product_detail_same_products)
        binding?.countText?.text = tvshopProduct.sameTimeProducts.size.toString()
        // The activity serves as the context, and the horizontal orientation makes the cards
        // scroll sideways.
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = ProductDetailSameProductsAdapter(tvshopProduct)
    }

    /**
     * The adapter keeps the whole TvshopProduct, so the row count follows sameTimeProducts, e.g.
     * three products give rows at positions 0 to 2.
     */
    private inner class ProductDetailSameProductsAdapter(private val product: TvshopProduct) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = product.sameTimeProducts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ProductDetailSubProductsItemBinding2.bind(LayoutInflater.from(activity).inflate(R.layout.product_detail_sub_products_item, parent, false))
            return ProductDetailSameProductViewHolder(binding)
        }

        /**
         * The live status is read again on every bind, and isLast is true only when position + 1
         * equals itemCount, e.g. position 2 of 3.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ProductDetailSameProductViewHolder).setData(product.sameTimeProducts[position], product.liveStatusByNow(), itemCount == position + 1)
        }
    }

    private inner class ProductDetailSameProductViewHolder(private val binding: ProductDetailSubProductsItemBinding2) : RecyclerView.ViewHolder(binding.root) {
        fun setData(sameProduct: SameTimeProduct, liveStatus: LiveStatus, isLast: Boolean) {
            binding.productDetailSubProductsItemName.setText(sameProduct.name)
            // SALE_ON_LIVE is shown as SALE only while the parent broadcast is LIVE; every other
            // combination keeps the item's own status.
            val saleStatus = if (sameProduct.saleStatus == SaleStatus.SALE_ON_LIVE && liveStatus == LiveStatus.LIVE) {
                SaleStatus.SALE
            } else {
                sameProduct.saleStatus
            }
            binding.productDetailSubProductsItemThumbnail.saleStatus = saleStatus
            ImageLoader.load(sameProduct.imageUrl.toString(), binding.productDetailSubProductsItemThumbnail, 2f)

            // Both flags are hidden first because holders are recycled, and a reused row would
            // otherwise keep the previous item's ribbon or live flag.
            binding.productDetailSubProductsItemPromotionFlagImage.hide()
            binding.productDetailRecoProductsItemLiveFlag.root.hide()

            // The promotion ribbon takes precedence, so a row shows at most one of the two flags.
            if (sameProduct.promotionInfo != null) { // 프로모션 상품인 경우
                binding.productDetailSubProductsItemPromotionFlagImage.show()
                ImageLoader.load(sameProduct.promotionInfo?.ribbonImg.toString(), binding.productDetailSubProductsItemPromotionFlagImage)
            } else if (LiveProductStore.getProducts().any { it.id == sameProduct.id }) { // 라이브 상품인 경우
                binding.productDetailRecoProductsItemLiveFlag.root.show()
            }

            binding.productDetailSubProductsItemPrice.price = sameProduct.lowPrice.toLong()
            binding.productDetailSubProductsItemDirectPayBadge.show(sameProduct.isCommerceProduct == 1)

            // A tap on the row calls onProductClick with the product bound in this call.
            binding.productDetailSubProductsItemClick.clicks().subscribe {
                onProductClick(sameProduct)
            }

            // Only the last row gets the extra right margin, which leaves space after the final
            // card.
            if (isLast) {
                val params = binding.productDetailSubProductsItem.layoutParams as RecyclerView.LayoutParams
                params.rightMargin = activity!!.resources.getDimensionPixelSize(R.dimen.product_detail_sub_product_margin)
                binding.productDetailSubProductsItem.layoutParams = params
            }
        }

        private fun onProductClick(product: SameTimeProduct) {
            // When offline the method returns before both the navigation and the analytics event,
            // so nothing is logged.
            if (NetworkChecker.isConnected(activity) == false) {
                return
            }

            // Navigation is launched in the activity's coroutine scope, and the event below is
            // logged without waiting for it.
            activity?.activityScope?.launch {
                activity?.let {
                    ProductNavigator.openProduct(it, product.id, "item_sametime")
                }
            }

            // The event carries the product id as a string under the key "ent".
            val extras = Bundle().apply {
                putString("ent", "${product.id}")
            }
            HsmoaApplication.analytics.logEvent("detail_sametime_click", extras)
        }
    }
}
