/*
 * Shows an order's detail as one card per shipping group: the store name, the shipping fee or
 * free-shipping text, and one row per ordered product. Each product row is inflated into the card
 * and passed to a single shared OrderItemActions. That object fills the row's status, image, name,
 * option, price, buttons and tooltip. When any item action finishes, its callback reloads the
 * whole order detail through the activity.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.order.OrderItemActions
import com.zalredex.android.subapp.shoppingmoa.activity.order.detail.OrderDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderShippingGroup
import databinding.OrderDetailCardBinding
import databinding.OrderDetailCardItemBinding
import util.toPriceString

/** The items of one order by shipping group (seller), each item with its status and buttons. */
class ShippingGroupAdapter(
    private val activity: OrderDetailActivity,
    private val orderId: Int,
    private val groups: List<OrderShippingGroup>,
) : RecyclerView.Adapter<ShippingGroupAdapter.ViewHolder>() {

    /**
     * This one instance serves every card. Its callback ignores both arguments and calls
     * loadOrderDetail(false).
     */
    private val actions = OrderItemActions(activity, "order_detail") { _, _ -> activity.loadOrderDetail(false) }

    class ViewHolder(val binding: OrderDetailCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(OrderDetailCardBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = groups[position]
        with(holder.binding) {
            orderDetailCardStoreName.text = group.storeName
            // Only a fee above zero goes into the fee string. Zero or less shows the free text, so
            // 3000 gives the fee line and 0 gives the free line.
            orderDetailCardShippingFee.text = if (group.shippingFee > 0) {
                activity.getString(R.string.order_item_group_shipping_fee, group.shippingFee.toPriceString())
            } else activity.getString(R.string.order_item_group_shipping_free)
            // A recycled card still holds the previous group's product rows, so they are cleared
            // before this group's rows are added.
            orderDetailCardItems.removeAllViews()
            group.orderProducts.forEach { product ->
                val item = OrderDetailCardItemBinding.inflate(LayoutInflater.from(activity), orderDetailCardItems, true)
                // The same orderId goes with every product of every group.
                actions.bind(OrderItemActions.ItemViews(item.orderDetailCardItemStatus, item.orderDetailCardItemThumb, item.orderDetailCardItemName,
                    item.orderDetailCardItemOption, item.orderDetailCardItemPrice, item.orderDetailCardItemButtons, item.orderDetailCardItemTooltip), orderId, product)
            }
        }
    }
}
