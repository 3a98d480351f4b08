/*
 * Keeps the shopping flow's order state in one shared object and wraps the order, payment and
 * order-list API calls, each run on the IO dispatcher with the user's current access token.
 * Checkout calls orderCarts to validate products and fill orderItems, then orderProducts to keep
 * either a failure or a payment response, and getPaymentsInfo keeps the success response. Order
 * history is loaded page by page into a private buffer that is exposed read-only, and
 * getOrderListProductGroup updates entries in that buffer in place by order id. Many calls are
 * wrapped in ErrorReporter.begin and end with the caller's throwable.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import coroutine.withTracedContext
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartApi
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartProductResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartShippingGroup
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponOrderInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentApi
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.Logger
import report.ErrorReporter
object OrderRepository {

    /**
     * Default page size used by getOrderList.
     */
    private const val ORDER_LIST_LIMIT = 5

    /**
     * Read on every call, so each request uses whatever token UserRepository holds at that moment.
     */
    fun getToken() = UserRepository.userAuth.accessToken

    /**
     * Passed unchanged to validateCartProducts on every orderCarts call.
     */
    var isDirect = false

    val orderItems: MutableList<CartShippingGroup> = mutableListOf()

    /**
     * Rebuilt on every read by flattening all shipping groups in order, so groups holding products
     * 1, 2 and 3 give [1, 2, 3].
     */
    val orderProductIds: List<Int>
        get() {
            val productIds = mutableListOf<Int>()

            orderItems.forEach { cartShippingGroup ->
                cartShippingGroup.cartProducts.forEach {
                    productIds.add(it.id)
                }
            }
            return productIds
        }

    var cartProductResponse: CartProductResponse? = null

    var orderFailureResponse: OrderFailureResponse? = null

    var orderPaymentResponse: OrderPaymentResponse? = null

    var orderSuccessResponse: OrderSuccessResponse? = null

    private val tempOrderListProductGroups: MutableList<OrderListProductGroup> = mutableListOf()

    /**
     * A read-only view of the same list object, so it shows every later clear, append and
     * replacement made through tempOrderListProductGroups.
     */
    val orderListProductGroups: List<OrderListProductGroup> = tempOrderListProductGroups

    val orderItemList: List<CartProduct> = mutableListOf()

    suspend fun orderCarts(productsIds: List<Int>, shippingId: Int = -1, throwable: Throwable? = null): Unit = withContext(Dispatchers.IO) {
        // shippingId defaults to -1 when the caller gives none.
        cartProductResponse = CartApi.validateCartProducts(getToken(), productsIds, shippingId, isDirect, throwable)
        orderItems.clear()
        // orderItems is cleared before the !! check, so a null response throws and leaves
        // orderItems empty rather than holding the previous cart.
        orderItems.addAll(cartProductResponse!!.results)
    }

    suspend fun orderProducts(couponInfoList: List<CouponOrderInfo>,
                              productsIds: List<Int>, shippingId: Int, point: Long) = withContext(Dispatchers.IO) {
        // Both results are reset first, so a response of neither type leaves both null instead of
        // keeping the previous order's result.
        orderFailureResponse = null; orderPaymentResponse = null

        // The when has no else branch, so any other response type is ignored.
        when (val orderResponse = OrderApi.orderProducts(getToken(), couponInfoList, productsIds, shippingId, point)) {
            is OrderFailureResponse -> {
                orderFailureResponse = orderResponse
            }
            is OrderPaymentResponse -> {
                orderPaymentResponse = orderResponse
            }
        }
    }
    var orderListResponse: OrderListResponse? = null

    /**
     * 최신 5개 데이터 가져옴
     * */
    suspend fun getOrderList(offset: Int = 0, limit: Int = ORDER_LIST_LIMIT, throwable: Throwable? = null) = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        // Offset 0 starts the list over and drops every page loaded so far.
        if (offset == 0) {
            orderListResponse = null
            tempOrderListProductGroups.clear()
        }

        val orderListResponse = OrderApi.getOrderList(getToken(), offset, limit)

        var result = if (orderListResponse != null) {
            // Elvis binds tighter than >=, so a missing stored page counts as -1. With page 2
            // stored, a second page-2 response is rejected and is not appended twice.
            if (this@OrderRepository.orderListResponse?.currentPage ?: -1 >= orderListResponse.currentPage) {
                false
            } else {
                this@OrderRepository.orderListResponse = orderListResponse
                tempOrderListProductGroups.addAll(orderListResponse.results)
                true
            }
        } else false

        ErrorReporter.end(throwable)
        // True only when a newer page was appended.
        result
    }

    private fun replaceOrderListProductGroup(i: Int, orderListProductGroup: OrderListProductGroup) {
        tempOrderListProductGroups[i] = orderListProductGroup
    }

    /**
     * Returns the buffer positions that hold orderId, which callers can use to refresh those rows.
     */
    suspend fun getOrderListProductGroup(orderId: Int, throwable: Throwable? = null): List<Int> = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val historyIndexList = mutableListOf<Int>()
        val historyList = mutableListOf<OrderListProductGroup>()
        orderListProductGroups.forEachIndexed { index, orderListProductGroup ->
            if (orderListProductGroup.id == orderId) {
                historyIndexList.add(index)
                historyList.add(orderListProductGroup)
            }
        }
        // Only the first match is compared with the server copy, but every match is replaced
        // below.
        val historyOrder = historyList.firstOrNull()

        val newOrder: OrderListProductGroup? = OrderApi.getOrderListProductGroup(getToken(), orderId)

        // If the fetch gives null, the matching indices are still returned and nothing is
        // replaced. Example: order 7 at index 3 that differs from the server gives [3] after
        // replacement, and an equal copy gives an empty list.
        var result: List<Int> = if (newOrder == null) {
            historyIndexList
        } else if (historyOrder == newOrder) {
            Logger.log("갱신할 데이터 없음")
            listOf()
        } else {
            historyIndexList.forEach {
                Logger.log("updateOrderListProductGroup : $it 에 위치한 $orderId 교체")
                replaceOrderListProductGroup(it, newOrder)
            }
            historyIndexList
        }

        ErrorReporter.end(throwable)
        result
    }

    suspend fun getSellerState(productId: String) = withContext(Dispatchers.IO) {
        OrderApi.getSellerState(getToken(), productId)
    }

    suspend fun orderPurchaseDecision(orderProductId: Int): Boolean = withContext(Dispatchers.IO) {
        OrderApi.setOrderDecision(getToken(), orderProductId)
    }

    suspend fun deleteOrder(orderId: Int, throwable: Throwable? = null) = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        OrderApi.deleteOrderDetail(getToken(), orderId)
        ErrorReporter.end(throwable)
    }

    suspend fun checkDeleteOrder(orderId: Int, throwable: Throwable? = null): Boolean = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val result = OrderApi.checkDeleteOrder(getToken(), orderId)
        ErrorReporter.end(throwable)
        result
    }

    /**
     * The throwable goes to withTracedContext instead of to ErrorReporter directly.
     */
    suspend fun checkWriteReviewOrder(orderId: Int, throwable: Throwable? = null): Boolean = withTracedContext(Dispatchers.IO, throwable) {
        OrderApi.checkWriteReviewOrder(getToken(), orderId)
    }

    suspend fun editOrderDetailShipping(
        orderId: Int,
        shippingMessage: String? = null,
        recipient: String? = null,
        recipientPhone1: String? = null,
        recipientPhone2: String? = null,
        shippingAddress: String? = null,
        shippingAddressDetail: String? = null,
        zipCode: String? = null,
        throwable: Throwable? = null
    ) = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        // Null fields are forwarded to the API exactly as given.
        val orderDetail = OrderApi.editOrderProductShipping(
            getToken(), orderId, shippingMessage, recipient, recipientPhone1, recipientPhone2, shippingAddress, shippingAddressDetail, zipCode
        )
        ErrorReporter.end(throwable)
        orderDetail
    }

    suspend fun cancelDepositOrder(orderId: Int, throwable: Throwable?): Boolean = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val result = OrderApi.cancelDepositOrder(getToken(), orderId)
        ErrorReporter.end(throwable)
        result
    }

    suspend fun getOrderDetail(orderId: Int, throwable: Throwable? = null) = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val orderList = OrderApi.getOrderDetail(getToken(), orderId)
        ErrorReporter.end(throwable)
        orderList
    }

    suspend fun getPaymentsInfo(lookupKey: String) = withContext(Dispatchers.IO) {
        // Also kept in orderSuccessResponse, so it can be read again after this call returns.
        orderSuccessResponse = PaymentApi.getPaymentsInfo(getToken(), lookupKey)
        orderSuccessResponse
    }

    suspend fun getPaymentRelateInfo() = withContext(Dispatchers.IO) {
        PaymentApi.getRelateInfo(getToken())
    }

    suspend fun paymentPointAll(
        couponInfoList: List<CouponOrderInfo>,
        orderId: Int
    ) = withContext(Dispatchers.IO) {
        PaymentApi.orderPointAll(getToken(), couponInfoList, orderId)
    }

    /**
     * Returns the ids of buffered orders where any product has the INSERT_REFUND_ACCOUNT button,
     * leaving out exceptOrderId. A null exceptOrderId leaves nothing out. Example: orders 4 and 9
     * both need an account, and exceptOrderId 4 gives {9}.
     */
    fun getRefundAccountRequireOrderIds(exceptOrderId: Int?): Set<Int> {
        return tempOrderListProductGroups.filter {
            (exceptOrderId == null || exceptOrderId != it.id) && it.orderProducts.any {
                it.buttonList.contains(OrderButtonType.INSERT_REFUND_ACCOUNT)
            }
        }.map { it.id }.toSet()
    }
}
