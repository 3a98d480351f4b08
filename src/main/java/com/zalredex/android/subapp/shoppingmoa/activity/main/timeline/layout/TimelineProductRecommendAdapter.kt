/*
 * Binds recommended products to rows of one layout. A tap sends a recommendation stat and opens
 * the product through ProductNavigator, using the activity behind the layout's context.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import coroutine.CoroutineScopeFactory
import format.formatPrice
import format.formatWon
import image.ImageLoader
import kotlinx.coroutines.launch
import navigation.ProductNavigator
import util.StatSender

/** The products recommended under a schedule row ([items]); a tap opens one. */
class TimelineProductRecommendAdapter(private val layout: TimelineProductRecommendLayout) :
    RecyclerView.Adapter<TimelineProductRecommendAdapter.Holder>() {

    val items = mutableListOf<TimelineProductRecommendLayout.RecommendProductItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.timeline_product_recommend_item_img)
        val title: TextView = view.findViewById(R.id.timeline_product_recommend_item_title)
        val price: TextView = view.findViewById(R.id.timeline_product_recommend_item_price)
    }

    override fun getItemCount() = items.size

    /**
     * The item's type is returned as the view type, but onCreateViewHolder inflates the same
     * layout for every type.
     */
    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.timeline_product_recommend_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val product = item.data
        // A missing image URL becomes an empty string.
        ImageLoader.load(product.imageUrl?.toString() ?: "", holder.image)
        holder.title.text = product.name
        // A promotion price, when present, replaces the regular price.
        val price = product.promotionInfo?.promotionPrice ?: product.price
        holder.price.text = price.formatPrice() + price.formatWon()
        holder.itemView.setOnClickListener {
            val activity = layout.context as BaseActivity
            // The stat runs in its own scope, so navigation does not wait for it.
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.recoEntityClick, mapOf(
                    "entity_id" to item.productId.toString(),
                    "reco_entity_id" to product.id.asInt.toString(),
                    "rank" to (item.index + 1).toString(),
                ))
            }
            // Uses the activity's scope, with "timeline_reco" as the source of the opened product.
            activity.activityScope.launch { ProductNavigator.openProduct(activity, product.id, "timeline_reco") }
        }
    }
}
