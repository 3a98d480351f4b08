/*
 * Binds delivery addresses to RecyclerView rows and sends each row's select and edit taps back to
 * the ShippingSelectActivity that owns the adapter. setItems replaces the whole list and redraws
 * every row. The adapter keeps no selection of its own: a row shows as selected only through its
 * Shipping's isSelected flag.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import databinding.ShippingSelectItemShippingBinding
import extension.show

/** The user's delivery addresses, the default first as the server sends them; each can be chosen or edited. */
class ShippingAdapter(private val activity: ShippingSelectActivity) : RecyclerView.Adapter<ShippingAdapter.ViewHolder>() {

    private var items: List<Shipping> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Shipping>?) {
        // A null list is stored as empty, so the count becomes zero.
        this.items = items.orEmpty()
        // The new list is not compared with the old one, so every row is refreshed.
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: ShippingSelectItemShippingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ShippingSelectItemShippingBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val shipping = items[position]
        with(holder.binding) {
            shippingSelectItemName.text = shipping.name
            // The default marker follows isDefault through the show extension.
            shippingSelectItemDefault.show(shipping.isDefault)
            // The recipient and the phone numbers share one line, separated by a space.
            shippingSelectItemRecipient.text = "${shipping.recipient} ${shipping.combinedPhoneNumbers}"
            shippingSelectItemAddress.text = shipping.fullAddress
            shippingSelectItemSelectButton.isSelected = shipping.isSelected
            // Taps pass the bound Shipping itself, not its position, so the activity gets the
            // address the row showed.
            shippingSelectItemSelectButton.clicks().subscribe { activity.shippingItemSelectBtnClick(shipping) }
            shippingSelectItemEditButton.clicks().subscribe { activity.shippingItemEditBtnClick(shipping) }
        }
    }
}
