/*
 * Shows every PaymentCards value as a row with a logo and a Korean name. The order is fixed once,
 * by each card's index. A tap reports the card to the activity and then closes the list, but only
 * when the activity is a PaymentCardListHost.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentCards
import databinding.PaymentCardListItemBinding
import payment.PaymentCardListHost

/** The card companies of the card sheet, by their index; a tap hands the card to the host screen. */
class CardTypeAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<CardTypeAdapter.ViewHolder>() {

    /**
     * Sorted once when the adapter is built. Row positions refer to this sorted order, not to the
     * enum's declaration order.
     */
    private val cards = PaymentCards.values().sortedBy { it.index }

    class ViewHolder(val binding: PaymentCardListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(PaymentCardListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = cards[position]
        holder.binding.paymentCardListItemLogo.setImageResource(card.logoResId)
        holder.binding.paymentCardListItemName.text = card.nameKorean
        // If the activity is not a PaymentCardListHost, the safe cast gives null and the tap does
        // nothing. Otherwise the card is reported first and the list is hidden afterwards.
        holder.binding.root.setOnClickListener {
            (activity as? PaymentCardListHost)?.run {
                onPaymentCardSelected(card)
                hidePaymentCardList()
            }
        }
    }
}
