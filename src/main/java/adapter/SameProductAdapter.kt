/*
 * Feeds a list or grid view with the products in the timeline item's sameTimeProducts. Each row
 * shows the product's image, name and price, and a tap opens that product. The list reference is
 * taken once, at construction.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.SameTimeProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineProductItem
import format.formatPrice
import format.formatWon
import image.ImageLoader
import kotlinx.coroutines.launch
import navigation.ProductNavigator

/** The products airing in the same slot as a schedule row's product; a tap opens one. */
class SameProductAdapter(private val activity: BaseActivity?, item: TimelineProductItem) : BaseAdapter() {
    private val products: List<SameTimeProduct> = item.product.sameTimeProducts

    override fun getCount() = products.size

    override fun getItem(position: Int) = products[position]

    override fun getItemId(position: Int) = products[position].id.asInt.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is reused as it is. Every field and the click listener below are
        // set again, so nothing from the row's previous product is left behind.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.timeline_same_item, parent, false)
        val product = products[position]
        // A product with no image URL still goes through the loader, with an empty string as its
        // address.
        ImageLoader.load(product.imageUrl?.toString() ?: "", view.findViewById<ImageView>(R.id.timeline_same_item_img))
        view.findViewById<TextView>(R.id.timeline_same_item_title).text = product.name
        // A non-null promotion price wins over the lowest price. For example, a promotion at 9900
        // with a low price of 12000 shows 9900.
        val price = product.promotionInfo?.promotionPrice ?: product.lowPrice
        // The formatted number and the currency unit are joined with nothing between them.
        view.findViewById<TextView>(R.id.timeline_same_item_price).text = price.formatPrice() + price.formatWon()
        view.setOnClickListener {
            // The activity is read when the row is tapped. With no activity, the tap does nothing.
            val activity = activity ?: return@setOnClickListener
            // Opens the product from the activity's coroutine scope, with "timeline_sametime" as
            // the source.
            activity.activityScope.launch { ProductNavigator.openProduct(activity, product.id, "timeline_sametime") }
        }
        return view
    }
}
