/*
 * Fills one order item's views and builds its buttons in rows of three from the product's button
 * list. Every button click goes to onClick, which first calls onStart and then sends the type's
 * stat. What follows falls into four kinds. Tracking opens a popup. Claim screens are launched and
 * their result awaited. Confirm-style actions show a dialog, then run a request and reload the
 * order. Review writing is checked first. Requests run under a CoroutineKey logic name passed to
 * the activity's exceptionHandler; pageName sets which stat URL is sent and is passed to the
 * screens and popups.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimCollectActivity
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimDetailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimRequestActivity
import com.zalredex.android.subapp.shoppingmoa.activity.refund.RefundAccountManageActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonType
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonType.*
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.order.isLastLineTooltipShowable
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import coroutine.CoroutineScopeFactory
import databinding.OrderCardItemButtonBinding
import dialog.AlertDialogBuilder
import extension.show
import format.formatPrice
import image.ImageLoader
import kotlinx.coroutines.launch
import logging.ActivityLogger
import popup.PopupLauncher
import toast.ProductToastNotifier
import tooltip.OrderTooltip
import util.StatSender
import java.net.URL

/**
 * What an order item's buttons do, on the order list and the order detail alike: track the
 * delivery, start or follow a claim (the claim screens), retract or approve a claim, confirm the
 * purchase, cancel an unpaid order, enter the refund account, write a review. Each request runs
 * under the logic name the host screen's error handler knows; [reload] redraws the order after a change.
 */
class OrderItemActions(
    private val activity: BaseActivity,
    private val pageName: String,
    private val onStart: (orderId: Int) -> Unit = {},
    private val reload: (orderId: Int, type: OrderButtonType) -> Unit,
) {
    /** The views of one order item, whichever layout holds them. */
    class ItemViews(
        val status: TextView, val thumb: ImageView, val name: TextView, val option: TextView,
        val price: TextView, val buttons: LinearLayout, val tooltip: TextView,
    )

    // Rebuilds the button rows from scratch on every call, so it can be called again on a reused
    // view.
    fun bind(views: ItemViews, orderId: Int, product: OrderProduct) = with(views) {
        status.text = product.orderStatusInfo.message
        /**
         * A color string that parseColor rejects is swallowed and the previous text color stays.
         */
        runCatching { status.setTextColor(Color.parseColor(product.orderStatusInfo.color)) }
        ImageLoader.load(product.mainImage?.toString(), thumb)
        name.text = "[${product.storeName}] ${product.productName}"
        option.text = product.optionString
        option.show(product.optionString != null)
        price.text = activity.getString(R.string.order_item_price_quantity, product.couponAppliedTotalPrice.formatPrice(), product.quantity)

        /**
         * EMPTY entries are dropped before layout, so they take no slot in a row.
         */
        val types = product.buttonList.filter { it != EMPTY }
        buttons.removeAllViews()
        /**
         * Each row holds up to three buttons. Width 0 with weight 1 splits a row evenly, so two
         * buttons on the last row take half each.
         */
        types.chunked(BUTTONS_PER_LINE).forEach { line ->
            val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
            line.forEach { type ->
                val button = OrderCardItemButtonBinding.inflate(LayoutInflater.from(activity), row, false)
                button.statusBadgeText.text = type.korName
                button.statusBadgeText.setTextColor(ContextCompat.getColor(activity, if (type.isColor) R.color.orange500 else R.color.gray800))
                // Every button click ends in onClick with this item's orderId and product.
                button.root.clicks().subscribe { onClick(orderId, product, type) }
                row.addView(button.root, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            buttons.addView(row)
        }
        /**
         * The number of buttons on the last row. With 5 buttons, 5 - (4 / 3) * 3 = 2; with 6, 6 -
         * (5 / 3) * 3 = 3. A full last row counts 3, not 0.
         */
        val lastLine = types.size - (types.size - 1) / BUTTONS_PER_LINE * BUTTONS_PER_LINE
        val tooltipText = if (types.isNotEmpty() && types.isLastLineTooltipShowable(lastLine)) {
            // Among the last row's buttons, the first one with a tooltip text gives it.
            types.takeLast(lastLine).firstNotNullOfOrNull { OrderTooltip.text(activity, it, product) }
        } else null
        tooltip.text = tooltipText
        /**
         * Hidden when no text was found, so a reused view loses any earlier tooltip.
         */
        tooltip.show(tooltipText != null)
    }

    fun onClick(orderId: Int, product: OrderProduct, type: OrderButtonType) {
        // Called for every type, EMPTY included, before anything else happens.
        onStart(orderId)
        when (type) {
            DELIVERY_TRACKING -> track(StatUrls.orderDeliveryTrackingClick(pageName), product.deliveryInfo.trackingUrl)
            RETURN_TRACKING -> track(StatUrls.orderReturnTrackingClick(pageName), product.returnInfo.trackingUrl)
            COLLECT_TRACKING -> track(StatUrls.orderCollectTrackingClick(pageName), product.collectInfo.trackingUrl)
            RE_DELIVERY_TRACKING -> track(StatUrls.orderReDeliveryTrackingClick(pageName), product.redeliveryInfo.trackingUrl)
            CANCEL_CLAIM -> requestClaim(StatUrls.orderRequestCancelClick(pageName), ClaimAction.CANCEL, orderId, product)
            RETURN_CLAIM -> requestClaim(StatUrls.orderRequestReturnClick(pageName), ClaimAction.RETURN, orderId, product)
            EXCHANGE_CLAIM -> requestClaim(StatUrls.orderRequestExchangeClick(pageName), ClaimAction.EXCHANGE, orderId, product)
            CANCEL_INFO -> claimDetail(StatUrls.orderCancelDetailClick(pageName), ClaimAction.CANCEL, orderId, product)
            PURCHASE_DECISION_CANCEL_INFO -> claimDetail(StatUrls.orderDecisionCancelDetailClick(pageName), ClaimAction.CANCEL, orderId, product, purchased = true)
            RETURN_INFO -> claimDetail(StatUrls.orderReturnDetailClick(pageName), ClaimAction.RETURN, orderId, product)
            EXCHANGE_INFO -> claimDetail(StatUrls.orderExchangeDetailClick(pageName), ClaimAction.EXCHANGE, orderId, product)
            // Only this case picks its stat by comparing pageName with "order_detail" instead of
            // building it from pageName.
            EXCHANGE_CLAIM_PAYMENT -> claimDetail(
                if (pageName == "order_detail") StatUrls.orderDetailExchangePaymentClick else StatUrls.orderListExchangePaymentClick,
                ClaimAction.EXCHANGE, orderId, product, logicName = CoroutineKey.CLAIM_GO_PAYMENT(ClaimAction.EXCHANGE))
            CANCEL_REQUEST_RETRACT -> retract(StatUrls.orderRetractCancelClick(pageName), ClaimAction.CANCEL, orderId, product)
            REFUND_REQUEST_RETRACT -> retract(StatUrls.orderRetractReturnClick(pageName), ClaimAction.RETURN, orderId, product)
            EXCHANGE_REQUEST_RETRACT -> retract(StatUrls.orderRetractExchangeClick(pageName), ClaimAction.EXCHANGE, orderId, product)
            // The cancel approval is sent for this product's id with the current user's access
            // token.
            CANCEL_CONFIRM -> confirmThen(StatUrls.orderApproveCancelClick(pageName), R.string.order_cancel_confirm_dialog,
                CoroutineKey.CLAIM_APPROVE(ClaimAction.CANCEL), orderId, type) {
                ClaimApi.postClaimApprove(UserRepository.userAuth.accessToken, ClaimAction.CANCEL, product.id)
            }
            PURCHASE_DECISION -> confirmThen(StatUrls.orderPurchaseDecisionClick(pageName), R.string.order_purchase_decision_dialog,
                CoroutineKey.ORDER_LIST_PURCHASE_DECISION, orderId, type) {
                // The success toast shows only when the repository call returns true.
                if (OrderRepository.orderPurchaseDecision(product.id)) ProductToastNotifier.show(activity, R.string.order_purchase_decision_done)
            }
            CANCEL_ORDER -> confirmThen(StatUrls.orderCancelOrderClick(pageName), R.string.order_cancel_order_dialog,
                CoroutineKey.CLAIM_REQUEST_DEPOSIT_CANCEL, orderId, type) {
                if (OrderRepository.cancelDepositOrder(orderId, Throwable(CoroutineKey.CLAIM_REQUEST_DEPOSIT_CANCEL))) {
                    ProductToastNotifier.show(activity, R.string.order_cancel_order_done)
                }
            }
            INSERT_INVOICE_NUMBER_EXCHANGE, INSERT_INVOICE_NUMBER_RETURN -> {
                val action = if (type == INSERT_INVOICE_NUMBER_EXCHANGE) ClaimAction.EXCHANGE else ClaimAction.RETURN
                // Return and exchange invoices share the collect screen and differ only in the
                // claim action put into the intent.
                launchFor(CoroutineKey.CLAIM_GO_COLLECT(action), orderId, type, StatUrls.orderInsertCollectInvoiceClick(pageName), 124,
                    claimIntent(CLAIM_COLLECT_ACTIVITY, action, product))
            }
            // The refund account screen gets only the page and the activity's from value; the
            // product id is not passed.
            INSERT_REFUND_ACCOUNT -> launchFor("REFUND_ACCOUNT_UPDATE_GO", orderId, type, StatUrls.orderInsertRefundAccountClick(pageName), 110,
                Intent(activity, RefundAccountManageActivity::class.java).putExtra("from", pageName).putExtra("sfrom", activity.from))
            // A failure goes to the handler registered for ORDER_CLICK_WRITE_REVIEW and nothing is
            // reloaded.
            REVIEW_CREATE -> activity.activityScope.launch(activity.exceptionHandler(CoroutineKey.ORDER_CLICK_WRITE_REVIEW)) {
                send(StatUrls.orderWriteReviewClick(pageName))
                // The check runs before the review popup opens. When it returns false, only a
                // toast tells the user.
                if (OrderRepository.checkWriteReviewOrder(product.id, Throwable(CoroutineKey.ORDER_CLICK_WRITE_REVIEW))) {
                    PopupLauncher.launch(activity, WebUrls.writeReview(product.id, product.productId), pageName)
                } else {
                    ProductToastNotifier.show(activity, R.string.order_status_changed_review_error)
                }
            }
            EMPTY -> Unit
        }
    }

    private fun send(url: URL) {
        // Each stat runs in its own scope and is not awaited, so the action that follows starts at
        // once.
        CoroutineScopeFactory.create().launch { StatSender.send(url) }
    }

    private fun track(stat: URL, trackingUrl: URL?) {
        send(stat)
        // The stat is sent even when there is no tracking URL, in which case nothing opens.
        trackingUrl ?: return
        activity.activityScope.launch { PopupLauncher.launch(activity, trackingUrl, pageName) }
    }

    // A missing claim group id is sent as -1 and a missing shipping method as an empty string.
    private fun claimIntent(screen: Class<*>, action: ClaimAction, product: OrderProduct) = Intent(activity, screen)
        .putExtra("claim_action", action.name)
        .putExtra("claim_order_product_id", product.id)
        .putExtra("claim_request_group_id", product.claimGroupId ?: -1)
        .putExtra("order_shipping_method", product.shippingMethod?.name.orEmpty())
        .putExtra("from", pageName)
        .putExtra("sfrom", activity.from)

    /** Opens a claim screen and reloads the order when it changed it. */
    private fun launchFor(logicName: String, orderId: Int, type: OrderButtonType, stat: URL, requestCode: Int, intent: Intent) {
        // The stat is sent before the screen opens, whatever the result turns out to be.
        send(stat)
        activity.activityScope.launch(activity.exceptionHandler(logicName)) {
            // The request codes passed in (121, 122, 124, 110) differ from one screen to the next.
            val result = activity.awaitActivityResult(intent, requestCode)
            // Any of three signals reloads: the ORDER_STATUS_CHANGED result code, RESULT_OK, or an
            // "order_status_changed" extra set to true. Any other result leaves the order as
            // drawn.
            if (result.resultCode == ResultCode.ORDER_STATUS_CHANGED || result.resultCode == Activity.RESULT_OK || result.intent?.getBooleanExtra("order_status_changed", false) == true) {
                reload(orderId, type)
            }
        }
    }

    private fun requestClaim(stat: URL, action: ClaimAction, orderId: Int, product: OrderProduct) =
        launchFor(CoroutineKey.CLAIM_GO_REQUEST(action), orderId, CANCEL_CLAIM, stat, 121, claimIntent(CLAIM_REQUEST_ACTIVITY, action, product))

    private fun claimDetail(stat: URL, action: ClaimAction, orderId: Int, product: OrderProduct, purchased: Boolean = false,
                            logicName: String = CoroutineKey.CLAIM_GO_DETAIL(action)) =
        launchFor(logicName, orderId, CANCEL_INFO, stat, 122, claimIntent(CLAIM_DETAIL_ACTIVITY, action, product).putExtra("claim_is_purchased", purchased))

    private fun retract(stat: URL, action: ClaimAction, orderId: Int, product: OrderProduct) =
        confirmThen(stat, R.string.order_retract_dialog, CoroutineKey.CLAIM_RETRACT(action), orderId, EMPTY, action.valueKorean) {
            // The retract request is sent as a one-element list holding this product's id.
            if (ClaimApi.postClaimRetract(UserRepository.userAuth.accessToken, action, listOf(product.id))) {
                ProductToastNotifier.show(activity, activity.getString(R.string.claim_retract_request_toast_success, action.valueKorean))
            }
        }

    /** Asks with [messageRes], then runs [request] under [logicName] and reloads the order. */
    private fun confirmThen(stat: URL, messageRes: Int, logicName: String, orderId: Int, type: OrderButtonType,
                            vararg formatArgs: Any, request: suspend () -> Unit) {
        // The stat goes out when the dialog opens, before the user confirms or cancels.
        send(stat)
        AlertDialogBuilder(activity)
            .setButtons(R.string.cancel, null, null, R.string.ok, R.color.orange500) {
                // The work starts only from the dialog's action given here; dismissing with cancel
                // sends the stat but requests nothing.
                activity.activityScope.launch(activity.exceptionHandler(logicName)) {
                    ActivityLogger.start(activity)
                    try {
                        request()
                    } finally {
                        ActivityLogger.stop()
                    }
                    // Reached only when the request did not throw. A request that returns without
                    // success, such as a false from the API, still reloads. A thrown error goes to
                    // the handler for logicName and skips the reload.
                    reload(orderId, type)
                }
            }
            .setMessage(activity.getString(messageRes, *formatArgs))
            .show()
    }

    companion object {
        /**
         * Sets both the row size in bind and the last-row arithmetic used for the tooltip.
         */
        const val BUTTONS_PER_LINE = 3
        val CLAIM_REQUEST_ACTIVITY = ClaimRequestActivity::class.java
        val CLAIM_DETAIL_ACTIVITY = ClaimDetailActivity::class.java
        val CLAIM_COLLECT_ACTIVITY = ClaimCollectActivity::class.java
    }
}
