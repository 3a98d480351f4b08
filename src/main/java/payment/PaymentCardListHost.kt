/*
 * Contract for a screen that hosts the card-company bottom sheet: it provides the sheet's stub and
 * dim view, and receives the pick.
 */
package payment

import android.view.View
import androidx.databinding.ViewStubProxy
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentCards

/**
 * A screen that shows the card companies in a bottom sheet (CardTypeListLayout): it holds the
 * sheet's view stub and the dim view behind it, and takes the card the user picks.
 */
interface PaymentCardListHost {
    /** The stub of payment_card_list, inflated before the sheet is bound. */
    val paymentCardListStub: ViewStubProxy

    /** The dim behind the sheet; a tap on it closes the sheet. */
    val backgroundView: View

    /**
     * Receives the card company the user chose in the sheet.
     */
    fun onPaymentCardSelected(cards: PaymentCards)

    fun hidePaymentCardList()
}
