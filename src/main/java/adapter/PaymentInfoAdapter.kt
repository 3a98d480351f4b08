/*
 * Lists the payments of one order, with a method line, a detail line and an amount for each. The
 * detail line joins an optional card text with the payment date. The card text says either single
 * payment or instalments, depending on the instalment month count.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderPaymentInfo
import databinding.PaymentInfoItemBinding
import extension.show

/** How an order was paid: each payment's method, its card and instalments, its date and amount. */
class PaymentInfoAdapter(private val activity: BaseActivity, private val items: List<OrderPaymentInfo>) :
    RecyclerView.Adapter<PaymentInfoAdapter.ViewHolder>() {

    class ViewHolder(val binding: PaymentInfoItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(PaymentInfoItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val payment = items[position]
        with(holder.binding) {
            paymentInfoItemMethod.text = payment.displayMethod
            // Card text appears only when cardCompanyName is present. A missing or non-numeric
            // month count counts as 0. For example, "3" gives the instalment text with 3, and "1"
            // or "0" gives the single-payment text.
            val card = payment.cardCompanyName?.let { name ->
                val months = payment.installmentMonth?.toIntOrNull() ?: 0
                if (months > 1) activity.getString(R.string.payment_info_card_installment, name, months)
                else activity.getString(R.string.payment_info_card_single, name)
            }
            // The parts are joined with " · ". When there is no card text, only the date remains,
            // for example "2023.01.05 14:30" on its own.
            paymentInfoItemDetail.text = listOfNotNull(card, payment.created.format("yyyy.MM.dd HH:mm")).joinToString(" · ")
            paymentInfoItemDetail.show()
            paymentInfoItemPrice.price = payment.price
        }
    }
}
