/*
 * Lists the payment kinds of a finished order, each row pairing the kind's name with an amount.
 * The list is fixed when the adapter is built.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderSuccessPriceInfo
import databinding.OrderSuccessPriceInfoBinding

/** How an order was paid, one row per payment kind (card, points, ...) with its amount. */
class PriceInfoAdapter(private val activity: BaseActivity, private val items: List<OrderSuccessPriceInfo>) :
    RecyclerView.Adapter<PriceInfoAdapter.ViewHolder>() {

    class ViewHolder(val binding: OrderSuccessPriceInfoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(OrderSuccessPriceInfoBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.orderSuccessPriceInfoType.text = items[position].type
        // The price setter formats the amount for display.
        holder.binding.orderSuccessPriceInfoPrice.price = items[position].price
    }
}
