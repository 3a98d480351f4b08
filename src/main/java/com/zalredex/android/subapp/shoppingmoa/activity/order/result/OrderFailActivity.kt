/*
 * Shows an order-failure screen built from the failure response held in OrderRepository, and
 * closes at once when none is stored. onCreate reads the response's message, optional cart product
 * and type, then picks the buttons: point and coupon errors get a re-order button, point errors
 * also get a link to the point list, and every other type gets a plain OK button. When a cart
 * product is present, bindCartProduct restyles the shared order-item card to show that single
 * product, with the message in its status badge. A view statistic carrying a change type is sent
 * from a coroutine.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order.result

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.point.PointListActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import coroutine.CoroutineScopeFactory

import databinding.OrderFailActivityBinding2

import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show

import text.HtmlFormatter

import image.ImageLoader

import kotlinx.coroutines.launch

import startup.AppStartup

import util.StatSender
import util.dp
import format.formatPrice

class OrderFailActivity : BaseActivity() {

    lateinit var binding: OrderFailActivityBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppStartup.ensureStarted()
        binding = DataBindingUtil.setContentView(this, R.layout.order_fail_activity)
        binding.orderFailText.text = SpannableStringBuilder(HtmlFormatter.toSpannable(getString(R.string.order_fail_text)))
        // The response comes from shared repository state, so it has to be set before this
        // activity starts; null means there is nothing to show.
        val orderFailureResponse = OrderRepository.orderFailureResponse
        if (orderFailureResponse == null) {
            finish()
            return
        }
        val message = orderFailureResponse.message
        val cartProduct = orderFailureResponse.cartProduct
        // Types are compared as exact strings, so any other type, including null, counts as
        // neither error and falls to the OK-button path.
        val isPointError = orderFailureResponse.type == "POINT_ERROR"
        val isCouponError = orderFailureResponse.type == "COUPON_ERROR"
        val isNeedReOrder = isPointError || isCouponError

        // Without a product, the raw message fills the description and the item card is hidden;
        // with one, a fixed description is shown and the message moves into the card's badge.
        if (cartProduct == null) {
            binding.orderFailDescription.text = message
            binding.orderFailItemLayout.hide()
        } else {
            binding.orderFailDescription.setText(R.string.order_fail_description_1)
            bindCartProduct(cartProduct, message)
        }

        binding.orderFailPointList.show(isPointError)
        binding.orderFailReOrder.show(isNeedReOrder)
        binding.orderFailOk.show(!isNeedReOrder)
        // Only the visible one of re-order and OK gets a click handler, and both just close the
        // screen.
        if (isNeedReOrder) binding.orderFailReOrder.clicks().subscribe {
            finish()
        } else binding.orderFailOk.clicks().subscribe {
            finish()
        }
        // Finishes this screen before opening the point list, passing on from and sfrom so the
        // next screen keeps the same referrer values.
        if (isPointError) binding.orderFailPointList.clicks().subscribe {
            finish()
            val intent = Intent(this, PointListActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("sfrom", sfrom)
            startActivity(intent)
        }

        CoroutineScopeFactory.create().launch {
            // For example, COUPON_ERROR gives "coupon_changed"; any other non-point type gives
            // "order_changed" with a cart product and "item_changed" without one.
            val changeType = if (isPointError) "point_changed"
            else if (isCouponError) "coupon_changed"
            else cartProduct?.let { "order_changed" } ?: "item_changed"

            val map = mapOf(
                "from" to from,
                "sfrom" to sfrom,
                "type" to changeType,
            )
            StatSender.send(StatUrls.orderFailView, map)
        }
        setReferrer(from)
        trackScreen("order_fail")
    }

    @SuppressLint("SetTextI18n")
    private fun bindCartProduct(cartProduct: CartProduct, adviceMessage: String?) {
        binding.orderFailItem.apply {
            orderItemInfo.apply {
                // Only the bottom padding changes, to 16dp; the other three sides keep their
                // layout values.
                orderItemInfoLayout.setPadding(
                    orderItemInfoLayout.paddingLeft,
                    orderItemInfoLayout.paddingTop,
                    orderItemInfoLayout.paddingRight,
                    16.dp
                )
                val imgUrl = cartProduct.mainImage.toString()
                ImageLoader.load(imgUrl, orderItemInfoThumbImage)
                orderItemInfoProductName.text = "[${cartProduct.storeName}] ${cartProduct.productName}"
                val view = orderItemInfoOption
                // The option row is shown only for a non-empty option, but it displays
                // optionString rather than the option itself.
                cartProduct.option.takeIf { !it.isNullOrEmpty() }?.let {
                    view.show()
                    view.text = cartProduct.optionString
                } ?: view.hide()

                val promotionalGiftTextView: TextView = orderItemInfoPromotionalGift
                promotionalGiftTextView.text = HtmlFormatter.toSpannable(
                    getString(
                        R.string.order_item_promotionalGift,
                        cartProduct.promotionalGift
                    )
                )
                // The gift text is formatted first and then hidden when the gift is null or empty.
                promotionalGiftTextView.hide(cartProduct.promotionalGift.isNullOrEmpty())
                // Price, folded shipping fee, shipping error, divider and shipping sections are
                // hidden, leaving name, option, gift and quantity on the card.
                orderItemInfoPrice.hide()
                orderItemInfoQuantity.apply {
                    text = "${cartProduct.quantity.formatPrice()} 개"
                    layoutParams.apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
                orderItemInfoFoldedShippingFee.hide()
                orderItemInfoShippingErrorLayout.hide()
                orderItemLayout.setBackgroundResource(R.drawable.gray200_transparent_radius_8dp_bg)
                orderItemCard.radius = 8.dp.toFloat()
                // The response message goes into the badge above the red status bar.
                statusBadge.statusBadgeText.text = adviceMessage
                orderFailItemStatusBar.apply {
                    show()
                    setBackgroundResource(R.color.red50_050)
                }
                orderItemDivider.hide()
                orderItemShippingLayout.hide()
            }
        }
    }

    /**
     * The body is empty and does not call super, so the system back action does not close this
     * screen.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
