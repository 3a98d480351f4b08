package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import util.StatSender
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import coroutine.CoroutineScopeFactory
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.brand.BrandCategoryInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.brand.BrandProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.brand.ProductBrandResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.jakewharton.rxbinding3.view.clicks
import extension.invisible
import popup.PopupLauncher
import databinding.ProductDetailBrandProductsBinding
import databinding.ProductDetailSubProductsItemBinding2
import store.LiveProductStore
import navigation.ProductNavigator
import util.NetworkChecker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import image.ImageLoader
import kotlinx.coroutines.launch
import extension.show
import extension.hide

/**
 * The class does not inflate its own content; it works only on the binding handed to
 * bindBrandProducts.
 */
class ProductDetailBrandProductsLayout(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs) {

    /**
     * This class only ever sets it to true, and only when the response holds at least one brand
     * product.
     */
    var completeLoad = false
    /**
     * Set on each bind, and read by the inner adapter and view holder as their Context and
     * navigation host.
     */
    var activity: BaseActivity? = null

    lateinit var binding: ProductDetailBrandProductsBinding

    /**
     * Hides the whole section when there are no products; otherwise it fills the header and list,
     * sends the impression stat and wires the section click.
     */
    fun bindBrandProducts(
        activity: BaseActivity,
        tvshopProduct: TvshopProduct,
        data: ProductBrandResponse,
        binding: ProductDetailBrandProductsBinding,
    ) {
        this.activity = activity
        this.binding = binding
        // Returning early here leaves completeLoad unchanged and attaches no click handler.
        if (data.brandProduct.isEmpty()) {
            binding.productDetailBrandProducts.hide()
            return
        }
        binding.productDetailBrandProducts.show()
        completeLoad = true

        // Without a logo URL the first character of the name is shown instead, so "Nike" gives
        // "N"; an empty name gives empty text.
        if (data.brandInfo.logoImg.isNotEmpty()) {
            ImageLoader.load(data.brandInfo.logoImg, binding.productDetailBrandLogo, 2f)
            binding.productDetailBrandLogo.show()
            binding.productDetailBrandEmptyLogo.invisible()
        } else {
            binding.productDetailBrandEmptyLogo.text = data.brandInfo.brandName.firstOrNull()?.toString() ?: ""
            binding.productDetailBrandLogo.invisible()
            binding.productDetailBrandEmptyLogo.show()
        }

        binding.productDetailBrandName.text = data.brandInfo.brandName
        // Only the first keyword is used, and the keyword view is hidden when the list is empty.
        val keyword = data.brandInfo.keywords.firstOrNull()
        binding.productDetailBrandKeyword.show(keyword != null)
        if (keyword != null) {
            binding.productDetailBrandKeyword.text = "\uD83D\uDC51 ${keyword.keyword}"
        }

        binding.productDetailBrandProductsRecyclerview.run {
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = ProductAdapter(data.brandProduct, data.categoryInfo)
            // With one or two products the header still shows but the list stays hidden.
            this.show(data.brandProduct.size >= 3)
        }

        // The impression stat uses the same three-product threshold as the list. item_num is
        // capped at 5 to match getItemCount, so 7 products report "5" and 4 report "4".
        if (data.brandProduct.size >= 3) {
            mapOf(
                "brand" to data.brandInfo.brandName,
                "item_num" to (if (data.brandProduct.size <= 5) data.brandProduct.size else 5).toString(),
                "entity_id" to tvshopProduct.id.toString(),
                "pid" to tvshopProduct.shopProductId.toString()
            ).also {
                // Sent on a newly created scope rather than the activity scope.
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.itemDetailBrandPopluarItemShow, it)
                }
            }
        }

        // Each call to bindBrandProducts adds another subscription on the section's click stream.
        binding.productDetailBrandProducts.clicks().subscribe {
            trackBrandClicks(activity, data, it)
        }

    }

    /**
     * Opens the brand page and records the click. The navigation and the stat run in separate
     * coroutines, so their order is not fixed.
     */
    private fun trackBrandClicks(
        activity: BaseActivity,
        data: ProductBrandResponse,
        it: Any,
    ) {
        activity.activityScope.launch {
            // When categoryInfo is present, ncate1 to ncate3 are appended to the brand URL; when
            // it is null, the plain URL is opened.
            WebUrls.brandPage(data.brandInfo.brandName).let { url ->
                data.categoryInfo?.let { info ->
                    url.appendParams(
                        mapOf(
                            "ncate1" to info.category1,
                            "ncate2" to info.category2,
                            "ncate3" to info.category3
                        )
                    )
                } ?: url
            }.let { url ->
                PopupLauncher.launch(activity, url, "item_detail")
            }
        }

        // This stat is built and sent without waiting for the popup launch.
        mapOf(
            "id" to "brand_info",
            "brand" to data.brandInfo.brandName
        ).also {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.itemDetailBrandShortcutsClick, it)
            }
        }
    }

    private inner class ProductAdapter(
        private val products: List<BrandProduct>,
        private val categoryInfo: BrandCategoryInfo?,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // At most five products are shown
        override fun getItemCount(): Int = if (products.size <= 5) products.size else 5

        /**
         * isLast compares against the capped count. With 7 products, position 4 is last because
         * itemCount is 5.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ProductViewHolder).bindProduct(
                products[position], categoryInfo, itemCount == position + 1
            )
        }

        /**
         * The outer activity is used as the inflater context. attachToRoot is false because the
         * RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ProductViewHolder(ProductDetailSubProductsItemBinding2.bind(
                 LayoutInflater.from(activity).inflate(
                    R.layout.product_detail_sub_products_item,
                    parent,
                    false
                )
            ))
        }
    }

    private inner class ProductViewHolder(
        private val binding: ProductDetailSubProductsItemBinding2
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Fills one row and sets its click handler, which opens the product and sends a detailed
         * click stat.
         */
        fun bindProduct(product: BrandProduct, info: BrandCategoryInfo?, isLast: Boolean) = with(binding) {
            val productInfo = product.productInfo
            val broadcastInfo = product.broadcastInfo

            val promotionInfo = product.promotionInfo

            productDetailSubProductsItemName.setText(productInfo.name)
            productDetailSubProductsItemThumbnail.show(true)
            ImageLoader.load(productInfo.thumbnailUrl, binding.productDetailSubProductsItemThumbnail, 2f)

            // Both flags are cleared first because holders are reused, so a flag from an earlier
            // product must not carry over.
            productDetailSubProductsItemPromotionFlagImage.hide()
            productDetailRecoProductsItemLiveFlag.root.hide()

            // The promotion ribbon takes priority; the live flag shows only for products without a
            // promotion, so at most one flag is visible.
            when {
                promotionInfo != null -> {
                    productDetailSubProductsItemPromotionFlagImage.show()
                    ImageLoader.load(
                        product.promotionInfo?.ribbonImg.toString(),
                        binding.productDetailSubProductsItemPromotionFlagImage
                    )
                }
                // A product counts as live when its broadcast id matches the id of any product in
                // LiveProductStore.
                LiveProductStore.getProducts().any { it.id == product.broadcastInfo.id } -> {
                    productDetailRecoProductsItemLiveFlag.root.show()
                }
            }

            productDetailSubProductsItemPrice.price = productInfo.salePrice.toLong()
            productDetailSubProductsItemDirectPayBadge.show(product.productInfo.isCommerceProduct == 1)

            productDetailSubProductsItemClick.clicks().subscribe Q@{
                // When offline the click does nothing: there is no navigation and no stat.
                if (!NetworkChecker.isConnected(activity)) return@Q

                // If the activity field is null, the safe calls skip navigation.
                activity?.activityScope?.launch {
                    activity?.let {
                        ProductNavigator.openProduct(it, broadcastInfo.id, "brand_popluar_item")
                    }
                }

                val startDateTime = product.broadcastInfo.startDateTime
                val endDateTime = product.broadcastInfo.endDateTime
                // Category fields fall back to empty strings when info is null, so the same keys
                // are always sent.
                mapOf(
                    "brand" to product.productInfo.brand,
                    "type" to "tvshop",
                    "rank" to product.rank.toString(),
                    "name" to product.productInfo.name,
                    "price" to product.productInfo.salePrice.toString(),
                    "live" to product.broadcastInfo.liveStatus.toString(),
                    "entity_id" to product.broadcastInfo.id.toString(),
                    "pid" to product.productInfo.productId,
                    "site" to product.productInfo.shop,
                    "date" to startDateTime.format(R.string.date_format_yyyymmdd),
                    "start_time" to "${startDateTime.hour()}:${startDateTime.minute()}",
                    "end_time" to "${endDateTime.hour()}:${endDateTime.minute()}",
                    "ncate1" to (info?.category1 ?: ""),
                    "ncate2" to (info?.category2 ?: ""),
                    "ncate3" to (info?.category3 ?: "")
                ).also {
                    CoroutineScopeFactory.create().launch {
                        StatSender.send(StatUrls.itemDetailBrandPopluarItemClick, it)
                    }
                }
            }

            // Only the last visible row gets the extra right margin. activity!! relies on
            // bindBrandProducts having set the field before the adapter was attached.
            if (isLast) {
                (productDetailSubProductsItem.layoutParams as RecyclerView.LayoutParams)
                    .apply {
                        rightMargin =
                            activity!!.resources.getDimensionPixelSize(R.dimen.product_detail_sub_product_margin)
                    }.also { productDetailSubProductsItem.layoutParams = it }
            }
        }
    }
}
