/*
 * orders always reads the repository live, while shownCount is how many of them RecyclerView has
 * been told about, so a page added to the repository stays hidden until setOffset. One extra
 * footer row exists while loading or footerVisible is set.
 */
package listadapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.order.OrderItemActions
import com.zalredex.android.subapp.shoppingmoa.activity.order.list.OrderListActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonType
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderListProductGroup
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import databinding.OrderListCardBinding
import databinding.OrderListCardItemBinding
import databinding.OrderListCardLoadingBinding
import extension.show
import format.formatPrice

/**
 * My orders, one card per order (OrderRepository.orderListProductGroups, a page at a time), and a
 * last row that shows a page loading or the end of the list. A tap on a card opens its detail; the
 * buttons of its items act on the item (OrderItemActions).
 */
class OrderListAdapter(private val activity: OrderListActivity) : RecyclerView.Adapter<OrderListAdapter.ViewHolder>() {

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private val orders: List<OrderListProductGroup> get() = OrderRepository.orderListProductGroups
    /**
     * Starts at the repository size, so orders already loaded show without a setOffset call.
     */
    private var shownCount = orders.size
    private var loading = false
    private var footerVisible = false

    /**
     * onStart records the order being acted on; when an action finishes, the activity reloads that
     * order's group and the refund-account orders for the action type.
     */
    private val actions = OrderItemActions(activity, "order_list", onStart = { activity.lastOrderId = it }) { orderId, type ->
        activity.reloadProductGroup(orderId)
        activity.reloadRefundAccountOrders(type, orderId)
    }

    /**
     * For example, 20 shown orders with loading on give 21 rows, the last being the footer.
     */
    override fun getItemCount(): Int = shownCount + if (loading || footerVisible) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < shownCount) TYPE_ORDER else TYPE_FOOTER

    fun setLoading(loading: Boolean) {
        // Equal values return early, so the full refresh runs only on a change.
        if (this.loading == loading) return
        this.loading = loading
        notifyFooterChanged()
    }

    fun setFooterVisible(visible: Boolean) {
        if (footerVisible == visible) return
        footerVisible = visible
        notifyFooterChanged()
    }

    /** A page was added at [offset]: its orders are shown from there. */
    fun setOffset(offset: Int) {
        val before = shownCount
        shownCount = orders.size
        // Rows are inserted from the smaller of the old count and offset. For example, 20 shown
        // plus a page of 10 gives shownCount 30 and inserts 10 rows at 20. Nothing is notified
        // when the repository did not grow.
        if (shownCount > before) notifyItemRangeInserted(before.coerceAtMost(offset), shownCount - before)
    }

    fun updateOrderItem(position: Int) {
        notifyItemChanged(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyFooterChanged() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(if (viewType == TYPE_ORDER) OrderListCardBinding.inflate(inflater, parent, false)
        else OrderListCardLoadingBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val binding = holder.binding) {
            is OrderListCardBinding -> bindOrder(binding, orders[position])
            is OrderListCardLoadingBinding -> {
                binding.orderListCardLoadingProgress.show(loading)
                binding.orderListCardLoadingEnd.show(!loading)
            }
        }
    }

    private fun bindOrder(binding: OrderListCardBinding, order: OrderListProductGroup) = with(binding) {
        // Dates BirthDay cannot parse are shown as the raw created string.
        orderListCardDate.text = runCatching { BirthDay.parse(order.created).format("yyyy.MM.dd") }.getOrDefault(order.created)
        orderListCardCode.text = activity.getString(R.string.order_detail_order_number, order.orderCode)
        // The area needs both the flag and virtual account info; when it is hidden, its texts are
        // not rebound.
        orderListCardDeposit.orderListDepositLayout.show(order.showDepositArea && order.vAccountInfo != null)
        order.vAccountInfo?.let { account ->
            orderListCardDeposit.orderListDepositDate.text = activity.getString(R.string.order_list_deposit_date,
                account.vPaymentLimit.orEmpty(), (account.vPaymentAmount ?: 0).formatPrice())
            orderListCardDeposit.orderListDepositAccount.text = "${account.vBank.orEmpty()} ${account.vAccount.orEmpty()}"
        }
        // Tapping the header or any item's product area opens the order detail.
        orderListCardHeader.clicks().subscribe { activity.goToOrderDetail(order) }
        // Item rows are rebuilt on every bind, since a recycled card still holds the previous
        // order's items.
        orderListCardItems.removeAllViews()
        order.orderProducts.forEach { product ->
            val item = OrderListCardItemBinding.inflate(LayoutInflater.from(activity), orderListCardItems, true)
            actions.bind(OrderItemActions.ItemViews(item.orderListCardItemStatus, item.orderListCardItemThumb, item.orderListCardItemName,
                item.orderListCardItemOption, item.orderListCardItemPrice, item.orderListCardItemButtons, item.orderListCardItemTooltip), order.id, product)
            item.orderListCardItemProduct.setOnClickListener { activity.goToOrderDetail(order) }
        }
    }

    companion object {
        private const val TYPE_ORDER = 0
        private const val TYPE_FOOTER = 1
    }
}
