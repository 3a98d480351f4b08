/*
 * Starts an order from cart product ids. A coroutine on the activity's scope asks OrderRepository
 * to order them and, only if that call returns, opens OrderActivity with the from and sfrom
 * extras. RequestState and ActivityLogger are switched on for the request and switched off in
 * finally, so a refused order still leaves both reset.
 */
package helper

import android.content.Intent
import com.zalredex.android.subapp.shoppingmoa.activity.order.order.OrderActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import kotlinx.coroutines.launch
import logging.ActivityLogger

/**
 * Sends cart products to the order form: the server validates them first (stock, purchase limits,
 * products that cannot be bought together); a refusal goes to [activity]'s error handler under
 * CART_PRODUCTS_ORDER (COMMERCE_PRODUCTS_ORDER for "buy now" from a product page), which shows why.
 */
object OrderSender {

    suspend fun sendOrder(activity: BaseActivity, products: List<Int>, isBuying: Boolean, from: String, sFrom: String) {
        // A call made while another order request is active returns at once and sends nothing.
        if (RequestState.isActive) return
        val logicName = if (isBuying) CoroutineKey.COMMERCE_PRODUCTS_ORDER else CoroutineKey.CART_PRODUCTS_ORDER
        // join suspends the caller until the launched work ends, whether or not the form was
        // opened.
        activity.activityScope.launch(activity.exceptionHandler(logicName)) {
            RequestState.setActive(true)
            ActivityLogger.start(activity)
            try {
                OrderRepository.isDirect = isBuying
                OrderRepository.orderCarts(products, throwable = Throwable(logicName))
            } finally {
                ActivityLogger.stop()
                RequestState.setActive(false)
            }
            // Skipped when orderCarts throws: the exception goes to the handler and no form opens.
            activity.startActivity(Intent(activity, OrderActivity::class.java)
                .putExtra("from", from)
                .putExtra("sfrom", sFrom))
        }.join()
    }
}
