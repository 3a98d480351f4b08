/*
 * Maps an order button type to its reward bubble text. Only purchase confirmation and review
 * buttons have one, built from the product's reward amount formatted as a price.
 */
package tooltip

import android.content.Context
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonType
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderProduct
import format.formatPrice

/** The points an order item's buttons promise, shown as a bubble under the last line of its buttons. */
object OrderTooltip {

    /** The buttons that earn points: confirming the purchase and writing a review. */
    @JvmStatic
    fun tooltipButtonTypes(): Set<OrderButtonType> = setOf(OrderButtonType.PURCHASE_DECISION, OrderButtonType.REVIEW_CREATE)

    /** The bubble's text for [type] of [product], or null when the button earns nothing. */
    @JvmStatic
    fun text(context: Context, type: OrderButtonType, product: OrderProduct): String? = when (type) {
        // An amount of zero or less gives null, the same answer as for a button that earns
        // nothing.
        OrderButtonType.PURCHASE_DECISION -> product.rewardPurchaseDecisionAmount.takeIf { it > 0 }
            ?.let { context.getString(R.string.order_tooltip_purchase_decision, it.formatPrice()) }
        // The review bubble uses the product's total review reward rather than a single review
        // amount.
        OrderButtonType.REVIEW_CREATE -> product.rewardReviewTotalAmount.takeIf { it > 0 }
            ?.let { context.getString(R.string.order_tooltip_review, it.formatPrice()) }
        else -> null
    }
}
