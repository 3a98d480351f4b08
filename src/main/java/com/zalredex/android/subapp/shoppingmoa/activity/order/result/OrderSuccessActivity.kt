/*
 * Shows the order-confirmation screen from the response cached in OrderRepository, and closes at
 * once if no response is cached. onCreate fills the bound views from that response and picks card
 * or virtual-bank wording by payment type. It then wires click streams for copying the account,
 * opening the order detail and going home. Last, a coroutine sends a view stat and a JalvaTo
 * purchase event, then sets the referrer and screen name. Both system back and the shopping button
 * end in onBackPressed, which routes to MainActivity.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order.result

import adapter.PriceInfoAdapter
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import io.jalvato.JalvaTo
import io.jalvato.ecommerce.SemanticAttributes
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.detail.OrderDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentType
import coroutine.CoroutineScopeFactory
import databinding.OrderSuccessActivityBinding
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.coroutines.launch
import toast.ProductToastNotifier
import sdk.SdkInitializer
import util.StatSender
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import text.HtmlFormatter
import format.formatPrice

class OrderSuccessActivity : BaseActivity() {

    /**
     * Assigned by setContentView in onCreate before any view is read, so every later access in
     * this class happens after that assignment.
     */
    lateinit var binding: OrderSuccessActivityBinding

    /**
     * Replaces the default back step: CLEAR_TOP with SINGLE_TOP removes activities stacked above
     * an existing MainActivity and delivers this intent to it, with home_action set to "nothing",
     * and then this screen finishes.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("home_action", "nothing")
        startActivity(intent)
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.init()
        binding = DataBindingUtil.setContentView(this, R.layout.order_success_activity)

        // With no cached response there is nothing to show, so the activity finishes; the return
        // is needed because finish() does not stop the rest of onCreate from running.
        val orderSuccessResponse = OrderRepository.orderSuccessResponse ?: run {
            finish()
            return
        }

        // Every payment type other than VBANK's upperCase value takes the card branch, and only
        // the virtual-bank branch reads the payment limit and amount.
        val isCreditCard = orderSuccessResponse.paymentType != PaymentType.VBANK.upperCase

        binding.orderSuccessPaymentText.text = if (isCreditCard) {
            HtmlFormatter.getResString(R.string.order_success_card_text)
        } else {
            val paymentAmount = orderSuccessResponse.vPaymentAmount
            // The deadline is parsed as year-month-day and reformatted as month/day followed by
            // the short weekday in parentheses, then put into the account text with the formatted
            // amount.
            val tempDate = BirthDay.parse(orderSuccessResponse.vPaymentLimit!!, "yyyy-MM-dd")
                .format("MM/dd(E)")
            HtmlFormatter.toSpannable(
                getString(
                    R.string.order_success_account_text,
                    tempDate,
                    paymentAmount.formatPrice()
                )
            )
        }

        binding.orderSuccessOrderNumber.text = getString(R.string.order_success_order_number, orderSuccessResponse.orderCode)

        // The account block is hidden for card payments, but the account number text below is
        // still filled in either case.
        binding.orderSuccessAccountLayout.hide(isCreditCard)
        binding.orderSuccessAccountNumber.text =
            orderSuccessResponse.vBank +
                    " " +
                    orderSuccessResponse.vAccount

        // Held as the Context for the toast and the detail intent inside the click handlers.
        val contexts = this

        // Copies the displayed text, which is the bank name and the account number joined by a
        // space, to the clipboard as plain text. It shows that text in a toast and sends the click
        // stat from a newly created coroutine scope.
        binding.orderSuccessAccountCopyButton.clicks().subscribe {
            val copyString = binding.orderSuccessAccountNumber.text.toString()
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", copyString)
            clipboard.setPrimaryClip(clip)
            ProductToastNotifier.show(
                contexts,
                "$copyString\n가상계좌번호를 복사했습니다."
            )

            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.orderSuccessCopyVbankClick)
            }
        }

        binding.orderSuccessShippingAddressName.text = orderSuccessResponse.shippingAddressName
        // Builds the address as "[zip] address detail", with single spaces between the parts.
        binding.orderSuccessShippingAddress.text = "[" +
                orderSuccessResponse.zipCode +
                "]" +
                " " +
                orderSuccessResponse.shippingAddress +
                " " +
                orderSuccessResponse.shippingAddressDetail

        binding.orderSuccessRecipient1.text = HtmlFormatter.toSpannable(
            getString(
                R.string.order_success_recipient_1,
                orderSuccessResponse.recipient,
                HtmlFormatter.formatPhoneNumber(orderSuccessResponse.phoneNumber1)
            )
        )

        // The second recipient line is visible only when phoneNumber2 is non-null and non-empty,
        // but its text is set either way.
        binding.orderSuccessRecipient2.show(!orderSuccessResponse.phoneNumber2.isNullOrEmpty())
        binding.orderSuccessRecipient2.text = HtmlFormatter.toSpannable(
            getString(
                R.string.order_success_recipient_2,
                HtmlFormatter.formatPhoneNumber(orderSuccessResponse.phoneNumber2)
            )
        )

        binding.orderSuccessShippingMessage.text = orderSuccessResponse.shippingMessage
        binding.orderSuccessShippingMessage.hide(orderSuccessResponse.shippingMessage.isEmpty())

        // totalPrice is converted to Long because that is what the binding's price property takes.
        binding.orderSuccessTotalPrice.price = orderSuccessResponse.totalPrice.toLong()
        binding.orderSuccessPriceInfoList.adapter =
            PriceInfoAdapter(
                this,
                orderSuccessResponse.priceInfoList
            )

        // Sends the stat, opens OrderDetailActivity with the order id and the from value, and
        // finishes this screen so that back from the detail screen does not return here.
        binding.orderSuccessOrderDetailButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.orderSuccessDetailOrderClick)
            }
            val intent = Intent(contexts, OrderDetailActivity::class.java)
            intent.putExtra(
                "order_detail_id",
                orderSuccessResponse.id
            )
            intent.putExtra("from", from)
            this.startActivity(intent)
            finish()
        }
        binding.orderSuccessShoppingButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.orderSuccessHomeClick)
            }
            onBackPressed()
        }

        CoroutineScopeFactory.create().launch {

            // With two or more price entries, ",POINT" is appended to the type; for example, a
            // type of CARD with two entries is sent as "CARD,POINT".
            val paymentType =
                if (orderSuccessResponse.priceInfoList.size < 2) {
                    orderSuccessResponse.paymentType
                } else {
                    "${orderSuccessResponse.paymentType},POINT"
                }

            // Split the paid amount into the part paid through the payment gateway and the part paid with points
            val pgPrice = orderSuccessResponse.priceInfoList.filter { it.type != "포인트" }.sumOf { it.price }
            // An entry counts as a point entry only if its type is exactly "포인트". For example,
            // entries of 30000 with another type and 5000 of that type give pgPrice 30000 and
            // pointPrice 5000.
            val pointPrice = orderSuccessResponse.priceInfoList.filter { it.type == "포인트" }.sumOf { it.price }

            StatSender.send(
                StatUrls.orderSuccessView, mapOf(
                    "from" to from,
                    "sfrom" to sfrom,
                    "type" to paymentType,
                    "total_price" to orderSuccessResponse.totalPrice.toString(),
                    "product_id" to orderSuccessResponse.productId.toString(),
                    "param1" to orderSuccessResponse.param1.toString(),
                    "order_id" to orderSuccessResponse.orderId.toString(),
                    "order_code" to orderSuccessResponse.orderCode,
                    "pg_price" to pgPrice.toString(),
                    "point_price" to pointPrice.toString(),
                )
            )

            // Reports the view with totalPrice as the event value, and with attributes that mark
            // an in-app purchase keyed by the order code as transaction id.
            JalvaTo.trackEvent(
                "order_success_view",
                "show",
                null,
                orderSuccessResponse.totalPrice,
                null,
                SemanticAttributes().apply {
                    inAppPurchased = true
                    transactionId = orderSuccessResponse.orderCode
                    totalValue = orderSuccessResponse.totalPrice
                }.toMap()
            )
            // Referrer and screen name are set only after the stat and Jalvato events above have
            // been issued.
            setReferrer(from)
            trackScreen("order_success")
        }
    }
}
