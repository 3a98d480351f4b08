/*
 * Binds a TimelineLiveItem by rebuilding its rows on every bind. It attaches the timeline timer to
 * the now-line view and removes the previous bind's rows. Then it inflates one small row per
 * filtered product, with its title, price, mall logo and image. Each row opens its product through
 * ProductNavigator on the host activity's scope.
 */
package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.holder.TimelineItemHolder
import com.zalredex.android.subapp.shoppingmoa.activity.main.timeline.timer.TimelineTimer
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineItem
import com.zalredex.android.subapp.shoppingmoa.data.model.timeline.item.TimelineLiveItem
import databinding.TimelineLiveLayoutBinding
import format.formatPrice
import format.formatWon
import image.ImageLoader
import kotlinx.coroutines.launch
import navigation.ProductNavigator
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

/** The broadcasts on air now (after the channel and category filter), under the now line; a tap opens one. */
class LiveViewHolder(private val binding: TimelineLiveLayoutBinding) : TimelineItemHolder(binding.root) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(TimelineLiveLayoutBinding.inflate(inflater, parent, false))

    override fun bind(item: TimelineItem) {
        val container = binding.root as ViewGroup
        TimelineTimer.attach(container.findViewById(R.id.timeline_live_now))
        // Only the first child is kept. Everything after it was added by an earlier bind, and
        // removing it keeps a recycled holder from showing old rows beside the new ones.
        while (container.childCount > 1) container.removeViewAt(1)
        val inflater = LayoutInflater.from(container.context)
        // The cast requires that this holder only ever receives a TimelineLiveItem; any other item
        // throws ClassCastException.
        for (product in (item as TimelineLiveItem).getFiltered()) {
            val row = inflater.inflate(R.layout.timeline_live_child_small_layout, container, false)
            row.findViewById<TextView>(R.id.timeline_live_child_title).text = product.name
            // A promotion price, when present, wins over the regular price.
            val price = product.promotionInfo?.promotionPrice ?: product.price
            row.findViewById<TextView>(R.id.timeline_live_child_price).text = price.formatPrice() + price.formatWon()
            // Without a shop, the logo view keeps whatever the freshly inflated layout gives it.
            product.shop?.let { row.findViewById<ImageView>(R.id.timeline_live_child_mall_img).setImageResource(it.logoFit20ResId) }
            ImageLoader.load(product.imageUrl?.toString() ?: "", row.findViewById(R.id.timeline_live_child_img))
            row.setOnClickListener {
                // The holder's context must be a BaseActivity. Its activityScope runs the
                // suspending openProduct call, with "timeline" as the screen the user came from.
                val activity = container.context as BaseActivity
                activity.activityScope.launch { ProductNavigator.openProduct(activity, product.id, "timeline") }
            }
            container.addView(row)
        }
    }
}
