/*
 * Shows a titled grid of recommended TV-shop products below a host product and handles taps on
 * them. bind2 keeps the activity, binding and host product, sets the title, builds a vertical
 * GridLayoutManager with a resource-defined column count, and attaches a RecoProductAdapter over
 * the list. Each RecoProductViewHolder fills its card in bind3 and sends taps to onProductClick,
 * which opens the product, sends a stat built from the host product and the card's rank, and logs
 * an analytics event. binding is lateinit, so clearAdapter is only usable after bind2.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import coroutine.CoroutineScopeFactory
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopRecommendProduct
import databinding.ProductDetailRecoProductsItemBinding
import databinding.ProductDetailRecoProductsBinding2
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import image.ImageLoader
import kotlinx.coroutines.launch
import store.LiveProductStore
import navigation.ProductNavigator
import util.NetworkChecker
import util.StatSender
import kotlin.math.roundToInt

class ProductDetailRecoProductsLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var fragment: BaseActivity? = null
    lateinit var binding: ProductDetailRecoProductsBinding2

    /**
     * onProductClick dereferences this with !!, so bind2 must have received a non-null product
     * before any card is tapped.
     */
    private var product: TvshopProduct? = null

    fun bind2(
        fragment: BaseActivity?,
        product: TvshopProduct?,
        tvshopRecommendProduct: TvshopRecommendProduct,
        binding: ProductDetailRecoProductsBinding2
    ){
        this.fragment = fragment
        this.binding = binding
        this.product = product

        binding.productDetailRecoProductsTitle.setText(tvshopRecommendProduct.recoName)

        val recyclerView = binding.productDetailRecoProductsRecycler
        // Falls back to 2 columns when no activity is given.
        val columnCount = fragment?.resources?.getInteger(R.integer.product_detail_reco_column) ?: 2
        val layoutManager = GridLayoutManager(fragment, columnCount).apply { orientation = LinearLayoutManager.VERTICAL }
        recyclerView.layoutManager = layoutManager
        val recoAdapter = RecoProductAdapter(tvshopRecommendProduct.list)
        recyclerView.adapter = recoAdapter
    }

    fun clearAdapter(){
        binding.productDetailRecoProductsRecycler.adapter = null
    }

    private inner class RecoProductAdapter(private val products: List<TvshopProduct>): RecyclerView.Adapter<RecoProductViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecoProductViewHolder {
            val viewHolder = ProductDetailRecoProductsItemBinding.bind(
                LayoutInflater.from(fragment).
                    inflate(R.layout.product_detail_reco_products_item, parent, false))
            return RecoProductViewHolder(viewHolder)
        }

        override fun getItemCount(): Int {
            return products.size
        }

        override fun onBindViewHolder(holder: RecoProductViewHolder, position: Int) {
            holder.bind3(products[position], itemCount, position)
        }
    }

    private inner class RecoProductViewHolder(private val binding: ProductDetailRecoProductsItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind3(item: TvshopProduct, itemCount: Int, position: Int) {
            binding.productDetailRecoProductsItemName.text = item.name
            binding.productDetailRecoProductsItemImage.saleStatus = item.saleStatusByNow()
            val imageView = binding.productDetailRecoProductsItemImage
            val promotionInfo = item.promotionInfo
            val listPrice = item.originalPrice //정가
            // The shown price prefers the promotion price; the list price is the original price,
            // and both feed the discount below.
            val realPrice = promotionInfo?.promotionPrice ?: item.price

            ImageLoader.load(item.imageUrl.toString(), imageView, 2.0f)
            binding.productDetailRecoProductsItemHighestPrice.price = listPrice.toLong()
            binding.productDetailRecoProductsItemPrice.price = realPrice.toLong()

            // The list price is hidden when it is under 10 or equals item.price; this check uses
            // item.price, not the promotion price.
            if (item.originalPrice < 10 || item.price == item.originalPrice) {
                binding.productDetailRecoProductsItemHighestPrice.hide()
            } else {
                binding.productDetailRecoProductsItemHighestPrice.show()
            }

            binding.productDetailRecoProductsItemDirectPayBadge.show(item.isCommerceProduct == 1)

            // Both flags are hidden first because view holders are reused, and then at most one is
            // shown. The promotion ribbon takes priority, and the live flag appears only when
            // there is no promotion and the item id is in LiveProductStore.
            binding.productDetailRecoProductsItemPromotionFlagImage.hide()
            binding.productDetailRecoProductsItemLiveFlag.root.hide()
            if (promotionInfo != null){
                binding.productDetailRecoProductsItemPromotionFlagImage.show()
                ImageLoader.load(promotionInfo.ribbonImg.toString(), binding.productDetailRecoProductsItemPromotionFlagImage)
            } else{
                val liveProductIds = LiveProductStore.getProducts().map { it.id }
                if (liveProductIds.contains(item.id)) {
                    binding.productDetailRecoProductsItemLiveFlag.root.show()
                }
            }

            // position is captured at bind time and becomes the 1-based rank in the click stat.
            binding.productDetailRecoProductsItemClick.clicks().subscribe { onProductClick(position, item) }

            // 할인율
            val discountPercent = binding.productDetailRecoProductsItemPercent
            if (listPrice > realPrice) {
                // Example: a list price of 50000 and a real price of 39000 give 100 - 78 = 22,
                // shown as 22%; 10000 and 9600 give 4, which is under 5 and hidden.
                val discountRateDouble = 100 - (realPrice.toFloat() / listPrice.toFloat() * 100)
                val discountRate = discountRateDouble.roundToInt()
                if (discountRate < 5) {
                    discountPercent.hide()
                } else {
                    discountPercent.show()
                    discountPercent.text = "$discountRate%"
                }
            } else {
                discountPercent.hide()
            }

            // 쇼핑몰타입
            Tvshop.values().firstOrNull { it.rawName == (item.shop?.rawName ?: "") }?.let {
                // Runs only when a Tvshop rawName matches the item's shop, with a missing shop
                // matched against an empty name; otherwise the logo view is left as it was.
                binding.productDetailRecoProductsItemShopLogo.setImageResource(it.logoFit20ResId)
            }

            // 방송시작시간
            binding.productDetailRecoProductsItemTime.text =
                item.startTime.format(R.string.date_format_reco_product_time)
        }

        private fun onProductClick(position: Int, item: TvshopProduct) {
            // Offline taps return before any navigation, stat or analytics.
            if (!NetworkChecker.isConnected(fragment)) return

            fragment!!.activityScope.launch { ProductNavigator.openProduct(fragment!!, item.id, "item_reco_entity") }
            val fromScreen = fragment!!.screenName
            // Category and entity_id describe the host product, not the tapped card; a missing
            // category becomes an empty string.
            val category = product!!.category?.nameKorean ?: ""
            //stat
            val adData = mutableMapOf(
                "sfrom" to fromScreen,
                "entity_id" to product!!.id.toString(),
                "cate" to category,
                "rank" to (position + 1).toString()
            )
            // Only ad_id is copied from the activity's extra stat parameters.
            val essentialKeys = setOf("ad_id")
            adData.putAll(fragment!!.extraStatParams.filterKeys { essentialKeys.contains(it) })
            CoroutineScopeFactory.create().launch {
                StatSender.send(
                    StatUrls.itemRecoEntityClick,
                    adData
                )
            }


            val bundle = Bundle().apply {
                putString("ent", item.id.toString())
            }
            // The analytics event identifies the tapped card by its id under ent.
            HsmoaApplication.analytics.logEvent("detail_reco_click", bundle)
        }
    }
}
