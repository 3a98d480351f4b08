/*
 * Binds each ChartProduct to one inflated row: its rank, first image, mall logo, live badge, name
 * and price. A tap on a row hands that product to the layout's goToProduct.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.product.chart.ChartProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import format.formatPrice
import format.formatWon
import image.ImageLoader

/** The chart's ranked products ([moachartProducts], in rank order); a tap opens the product. */
class MoaChartAdapter(private val layout: MainMoaChartLayout) : RecyclerView.Adapter<MoaChartAdapter.Holder>() {

    /**
     * Filled from outside. Position i is row i, and apart from clear the filler is responsible for
     * notifying the adapter.
     */
    val moachartProducts = ArrayList<ChartProduct>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.moachart_product_rank)
        val image: ImageView = view.findViewById(R.id.moachart_product_image)
        val mall: ImageView = view.findViewById(R.id.moachart_product_mall)
        val live: TextView = view.findViewById(R.id.moachart_product_live)
        val name: TextView = view.findViewById(R.id.moachart_product_name)
        val price: TextView = view.findViewById(R.id.moachart_product_price)
    }

    override fun getItemCount() = moachartProducts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.moachart_product_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = moachartProducts[position]
        holder.rank.text = product.rank.toString()
        // A product with no images passes null to the loader.
        ImageLoader.load(product.images.firstOrNull(), holder.image)
        // Without a shop the logo is set to null, so a recycled row cannot keep the mall of the
        // product it showed before.
        product.shop?.let { holder.mall.setImageResource(it.logoFit20ResId) } ?: holder.mall.setImageDrawable(null)
        // The live state is read at bind time, so a row already on screen changes its badge only
        // when it is bound again.
        holder.live.visibility = if (product.liveStatusByNow() == LiveStatus.LIVE) View.VISIBLE else View.GONE
        holder.name.text = product.name
        // A promotion price replaces the regular price whenever a promotion is present.
        val price = product.promotion?.promotionPrice ?: product.price
        holder.price.text = price.formatPrice() + price.formatWon()
        // The listener is set again on every bind, so it always opens the product now in this row.
        holder.itemView.setOnClickListener { layout.goToProduct(product) }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        moachartProducts.clear()
        notifyDataSetChanged()
    }
}
