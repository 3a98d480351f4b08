// Stand-in for the app's server (tests and the start command): orders — placing an order from cart
// lines with coupons and points, the payment pages (card, Moapay, virtual account) and what they
// report, payments with points alone, the order list and detail, and what a buyer does to an order
// item (cancel an unpaid order, confirm the purchase, delete a finished order).
package stubs.server

import java.security.SecureRandom
import java.time.Clock
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class Orders(private val commerce: Commerce, private val accounts: Accounts, private val clock: Clock) {

    /** An order item's state, as the app shows it, with the buttons it offers. */
    enum class Status(val message: String, val color: String, val buttons: List<String>) {
        PAYMENT_WAITING("결제대기", "#9E9E9E", emptyList()),
        DEPOSIT_WAITING("입금대기", "#FF6000", listOf("cancel-order")),
        PAID("결제완료", "#FF6000", listOf("cancel-claim")),
        SHIPPING("배송중", "#1E88E5", listOf("delivery-tracking")),
        DELIVERED("배송완료", "#212121", listOf("delivery-tracking", "return-claim", "exchange-claim", "purchase-decision")),
        DECIDED("구매확정", "#212121", listOf("review-create")),
        CANCELLED("주문취소", "#9E9E9E", emptyList()),
    }

    inner class Line(
        val id: Int, val good: Commerce.Good, val quantity: Int, val cartLineId: Int,
        val couponId: Int?, val couponDiscount: Long,
    ) {
        val listPrice = good.listPrice
        val salePrice = good.salePrice
        var status = Status.PAYMENT_WAITING
        val paid: Long get() = salePrice * quantity - couponDiscount
    }

    inner class Order(
        val id: Int, val userId: Int, val code: String, val created: LocalDateTime, val lines: List<Line>,
        val address: Commerce.Address, val shippingFees: Map<Int, Long>, val pointUsed: Long,
    ) {
        val payToken = token()
        var paymentType: String? = null
        var cardCode: String? = null
        var installment: String? = null
        var lookupKey: String? = null
        var paidAt: LocalDateTime? = null
        var vAccount: String? = null
        var deleted = false

        val productPrice get() = lines.sumOf { it.listPrice * it.quantity }
        val directDiscount get() = lines.sumOf { (it.listPrice - it.salePrice) * it.quantity }
        val couponDiscount get() = lines.sumOf { it.couponDiscount }
        val shippingFee get() = shippingFees.values.sum()
        val totalPrice get() = productPrice - directDiscount + shippingFee
        val finalPrice get() = totalPrice - couponDiscount - pointUsed
        val isVBank get() = paymentType == "vbank"
    }

    private val orders = mutableListOf<Order>()
    private val random = SecureRandom()

    /** Moves an order item on as the seller and the courier would (tests stand in for them). */
    fun advance(orderProductId: Int, status: Status) = synchronized(commerce) {
        orders.flatMap { it.lines }.first { it.id == orderProductId }.status = status
    }

    fun order(id: Int): Order? = synchronized(commerce) { orders.firstOrNull { it.id == id } }

    /** The order holding the item [orderProductId], with the item. */
    fun lineOf(orderProductId: Int): Pair<Order, Line>? = synchronized(commerce) {
        orders.firstNotNullOfOrNull { order -> order.lines.firstOrNull { it.id == orderProductId }?.let { order to it } }
    }

    /** What a claim shows on an item (its state, claim group and buttons; Claims.overlay), by the item's id. */
    var claimOverlay: (orderProductId: Int) -> Map<String, JsonElement> = { emptyMap() }

    fun register(router: Router) {
        router.on("POST", "/order/v1/order") { call -> place(call) }
        router.on("GET", "/order/v1/payments") { call -> paymentPage(call, moapay = false) }
        router.on("GET", "/order/v1/payments/moapay") { call -> paymentPage(call, moapay = true) }
        router.on("POST", "/order/v1/payments/approve") { call ->
            val body = call.json()
            synchronized(commerce) {
                val order = orders.firstOrNull { it.id == body.int("order_id") && it.payToken == body.text("pay_token") }
                    ?: throw ApiError(404, "order:not_exist", "주문을 찾을 수 없습니다.")
                if (order.lookupKey == null) pay(order)
                Reply.ok(buildJsonObject { put("lookup_key", order.lookupKey) })
            }
        }
        router.on("GET", "/order/v1/payments/info") { call ->
            val user = accounts.authorize(call)
            synchronized(commerce) {
                val order = orders.firstOrNull { it.userId == user.id && it.lookupKey != null && it.lookupKey == call.query["lookup_key"] }
                    ?: throw ApiError(404, "payment:not_found", "결제 정보를 찾을 수 없습니다.")
                Reply.ok(successJson(order))
            }
        }
        router.on("POST", "/order/v1/payments/point") { call ->
            val user = accounts.authorize(call)
            val body = call.json()
            synchronized(commerce) {
                val order = userOrder(user, body.int("order_id") ?: -1)
                if (order.finalPrice > 0) {
                    Reply.ok(failure("포인트와 쿠폰만으로 결제할 수 없는 금액입니다.", "POINT_ERROR"))
                } else {
                    order.paymentType = "point"
                    if (order.lookupKey == null) pay(order)
                    Reply(201, buildJsonObject { put("lookup_key", order.lookupKey) })
                }
            }
        }
        router.on("GET", "/order/v1/payments/relate_information") { call ->
            val shopper = commerce.shopper(call)
            synchronized(commerce) {
                Reply.ok(JsonObject(commerce.moapayJson(call, shopper) + buildJsonObject {
                    put("card_installments", JsonArray(CARD_CODES.map { code ->
                        buildJsonObject {
                            put("card_code", code)
                            put("installments", JsonArray(INSTALLMENTS.map { (text, value) -> buildJsonObject { put("text", text); put("value", value) } }))
                        }
                    }))
                    put("card_benefits", JsonArray(listOf(buildJsonObject {
                        put("card_code", "04"); put("card_name", "삼성카드"); put("description", "5만원 이상 2~3개월 무이자")
                    })))
                    putJsonObject("latest_payment_info") {
                        put("type", shopper.latestPayment?.first ?: "card")
                        put("card_code", shopper.latestPayment?.second)
                    }
                }))
            }
        }

        router.on("GET", "/order/v2/order") { call ->
            val user = accounts.authorize(call)
            synchronized(commerce) {
                val mine = orders.filter { it.userId == user.id && it.lookupKey != null && !it.deleted }.sortedByDescending { it.id }
                val orderId = call.query["order_id"]?.toIntOrNull()
                if (orderId != null) {
                    Reply.ok(buildJsonObject {
                        put("results", JsonArray(mine.filter { it.id == orderId }.map { groupJson(call, it) }))
                        put("order_count", 1); put("total", 1); put("current_page", 0); put("total_page", 1)
                    })
                } else {
                    val offset = call.query["offset"]?.toIntOrNull() ?: 0
                    val limit = (call.query["limit"]?.toIntOrNull() ?: 5).coerceAtLeast(1)
                    Reply.ok(buildJsonObject {
                        put("results", JsonArray(mine.drop(offset).take(limit).map { groupJson(call, it) }))
                        put("order_count", limit)
                        put("total", mine.size)
                        put("current_page", offset / limit)
                        put("total_page", maxOf(1, (mine.size + limit - 1) / limit))
                    })
                }
            }
        }
        router.on("GET", "/order/v2/order/{id}") { call ->
            val user = accounts.authorize(call)
            synchronized(commerce) { Reply.ok(detailJson(call, userOrder(user, call.params[0].toIntOrNull() ?: -1))) }
        }
        router.on("PATCH", "/order/v1/order/{id}") { call ->
            val user = accounts.authorize(call)
            val body = call.json()
            synchronized(commerce) {
                val order = userOrder(user, call.params[0].toIntOrNull() ?: -1)
                if (order.lines.any { it.status !in listOf(Status.PAID, Status.DEPOSIT_WAITING) }) {
                    throw ApiError(409, "order:status_changed", "배송이 시작되어 배송지를 바꿀 수 없습니다.")
                }
                with(order.address) {
                    body["shipping_message"]?.jsonPrimitive?.contentOrNull?.let { shippingMessage = it }
                    body["recipient"]?.jsonPrimitive?.contentOrNull?.let { recipient = it }
                    body["recipient_phone1"]?.jsonPrimitive?.contentOrNull?.let { phone1 = it }
                    body["recipient_phone2"]?.jsonPrimitive?.contentOrNull?.let { phone2 = it }
                    body["shipping_address"]?.jsonPrimitive?.contentOrNull?.let { address = it }
                    body["shipping_address_detail"]?.jsonPrimitive?.contentOrNull?.let { detailAddress = it }
                    body["zip_code"]?.jsonPrimitive?.contentOrNull?.let { zipCode = it }
                }
                Reply.ok(detailJson(call, order))
            }
        }
        router.on("DELETE", "/order/v1/order/{id}") { call ->
            val user = accounts.authorize(call)
            synchronized(commerce) {
                val order = userOrder(user, call.params[0].toIntOrNull() ?: -1)
                if (!deletable(order)) throw ApiError(409, "check_delete:invalid", "삭제할 수 없는 주문입니다.")
                order.deleted = true
                Reply.ok(buildJsonObject { put("success", true) })
            }
        }
        router.on("GET", "/order/v1/order/{id}/check_delete") { call ->
            val user = accounts.authorize(call)
            synchronized(commerce) {
                if (!deletable(userOrder(user, call.params[0].toIntOrNull() ?: -1))) throw ApiError(409, "check_delete:invalid", "삭제할 수 없는 주문입니다.")
                Reply.ok(buildJsonObject { put("success", true) })
            }
        }
        router.on("POST", "/order/v1/order/{id}/action/cancel") { call ->
            val user = accounts.authorize(call)
            synchronized(commerce) {
                val order = userOrder(user, call.params[0].toIntOrNull() ?: -1)
                if (order.lines.any { it.status != Status.DEPOSIT_WAITING }) {
                    throw ApiError(409, "order_product:is_changed", "주문 상태가 변경되었습니다.", "입금 전 주문만 취소할 수 있습니다.")
                }
                order.lines.forEach { it.status = Status.CANCELLED; it.good.stock += it.quantity }
                refund(order)
                Reply.ok(buildJsonObject { put("success", true) })
            }
        }
        router.on("POST", "/order/v1/order_product/action/purchase_decision") { call ->
            val user = accounts.authorize(call)
            val id = call.json().int("order_product_id")
            synchronized(commerce) {
                val order = orders.firstOrNull { o -> o.userId == user.id && o.lines.any { it.id == id } }
                    ?: throw ApiError(404, "order_product:not_found", "주문 상품을 찾을 수 없습니다.")
                val line = order.lines.first { it.id == id }
                if (line.status != Status.DELIVERED) throw ApiError(409, "order_product:is_changed", "주문 상태가 변경되었습니다.")
                line.status = Status.DECIDED
                val now = now(clock)
                commerce.shopper(user).points += Commerce.PointEntry("D${line.id}", Commerce.earnablePoints(line.paid), Commerce.SAVED,
                    "구매 확정 적립", now, now.plusDays(365), order.code, line.good.product.name)
                Reply.ok(buildJsonObject { put("success", true) })
            }
        }
        router.on("GET", "/order/v1/order_product/{id}/check_review_create") { call ->
            val user = accounts.authorize(call)
            synchronized(commerce) {
                val line = orders.filter { it.userId == user.id }.flatMap { it.lines }.firstOrNull { it.id.toString() == call.params[0] }
                Reply.ok(buildJsonObject { put("result", line != null && line.status == Status.DECIDED) })
            }
        }
    }

    private fun userOrder(user: Accounts.User, id: Int): Order =
        orders.firstOrNull { it.id == id && it.userId == user.id && !it.deleted } ?: throw ApiError(404, "order:not_exist", "주문을 찾을 수 없습니다.")

    private fun deletable(order: Order) = order.lines.all { it.status == Status.DECIDED || it.status == Status.CANCELLED }

    private fun failure(message: String, type: String?, cartProduct: JsonObject? = null) = buildJsonObject {
        put("message", message)
        put("cart_product", cartProduct ?: JsonNull)
        put("type", type)
    }

    /**
     * An order of the cart lines: refused (answered 200 with why) when a line changed, a coupon is
     * not the user's to use or gives more than it may, or the points are more than the user has.
     */
    private fun place(call: Call): Reply {
        val user = accounts.authorize(call)
        val shopper = commerce.shopper(user)
        val body = call.json()
        val ids = (body["cart_product_ids"] as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull?.toIntOrNull() } ?: badRequest("cart_product_ids")
        val point = body["point_amount"]?.jsonPrimitive?.longOrNull ?: 0L
        if (point < 0) badRequest("point_amount")
        val coupons = (body["coupon_info"] as? JsonObject)?.get("product")?.jsonArray.orEmpty().map { it.jsonObject }
        synchronized(commerce) {
            val lines = shopper.cart.filter { it.id in ids }
            if (lines.size != ids.toSet().size || lines.isEmpty()) throw ApiError(404, "ids:not_found", "장바구니에 없는 상품입니다.")
            val address = shopper.addresses.firstOrNull { it.id == body.int("shipping_address_id") }
                ?: throw ApiError(404, "shipping_address:not_found", "배송지를 찾을 수 없습니다.")
            lines.firstOrNull(commerce::changed)?.let { changed ->
                return Reply.ok(failure("주문 가능한 수량이 변경되었습니다.", null, commerce.cartLineJson(call, changed, changed.good.sellerId, true, address.isMountainous)))
            }
            val applied = mutableMapOf<Int, Pair<Int, Long>>()
            for (c in coupons) {
                val coupon = shopper.usableCoupons().firstOrNull { it.id == c.int("id") }
                val line = lines.firstOrNull { it.id == c.int("cart_product_id") }
                val discount = c["price"]?.jsonPrimitive?.longOrNull ?: -1L
                if (coupon == null || line == null || applied.values.any { it.first == coupon.id } || discount <= 0 || discount > coupon.discount(line.good.salePrice)) {
                    return Reply.ok(failure("쿠폰 정보가 변경되었습니다. 다시 주문해 주세요.", "COUPON_ERROR"))
                }
                applied[line.id] = coupon.id to discount
            }
            if (point > shopper.availablePoints()) return Reply.ok(failure("사용 가능한 포인트가 부족합니다.", "POINT_ERROR"))
            val fees = lines.groupBy { it.good.sellerId }.mapValues { (_, group) -> commerce.shippingFee(group, address.isMountainous) }
            val orderLines = lines.map { Line(commerce.newId(), it.good, it.quantity, it.id, applied[it.id]?.first, applied[it.id]?.second ?: 0L) }
            val snapshot = with(address) { Commerce.Address(id, name, this.address, detailAddress, zipCode, isDefault, shippingMessage, recipient, phone1, phone2) }
            val order = Order(commerce.newId(), user.id, now(clock).format(CODE_TIME) + "%04d".format(orders.size + 1), now(clock), orderLines, snapshot, fees, point)
            if (order.finalPrice < 0) badRequest("point_amount")
            orders += order
            return Reply(201, buildJsonObject { put("id", order.id) })
        }
    }

    /** The order is paid: its coupons and points are spent, its goods leave stock and the cart. */
    private fun pay(order: Order) {
        val shopper = commerce.shoppers(order.userId)
        val now = now(clock)
        order.lines.forEach { line ->
            line.couponId?.let { id -> shopper.coupons.first { it.id == id }.usedBy = order.id }
            line.good.stock -= line.quantity
            line.status = if (order.isVBank) Status.DEPOSIT_WAITING else Status.PAID
        }
        if (order.pointUsed > 0) {
            shopper.points += Commerce.PointEntry("U${order.id}", order.pointUsed, Commerce.USED, "상품 구매 사용", now, null, order.code, order.lines.first().good.product.name)
        }
        shopper.cart.removeAll { line -> order.lines.any { it.cartLineId == line.id } }
        if (order.isVBank) order.vAccount = "5620${order.id.toString().padStart(8, '0')}"
        order.paidAt = now
        order.lookupKey = token()
        shopper.latestPayment = (order.paymentType ?: "card") to order.cardCode
    }

    /** A cancelled order gives back its coupons and points. */
    private fun refund(order: Order) {
        val shopper = commerce.shoppers(order.userId)
        shopper.coupons.filter { it.usedBy == order.id }.forEach { it.usedBy = null }
        shopper.points.removeAll { it.id == "U${order.id}" }
    }

    private fun paymentPage(call: Call, moapay: Boolean): Reply {
        val order = synchronized(commerce) { orders.firstOrNull { it.id == call.query["order_id"]?.toIntOrNull() } }
            ?: throw ApiError(404, "order:not_exist", "주문을 찾을 수 없습니다.")
        synchronized(commerce) {
            order.paymentType = if (moapay) "moapay" else call.query["payment_type"] ?: "card"
            order.cardCode = call.query["card_code"]
            order.installment = call.query["installment"]
        }
        val method = when (order.paymentType) {
            "vbank" -> "무통장입금(가상계좌)"
            "moapay" -> "모아페이"
            "card" -> "카드 (" + (CARD_NAMES[order.cardCode] ?: "카드사 미선택") + ")"
            else -> order.paymentType
        }
        val html = """
            <!DOCTYPE html>
            <html lang="ko"><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>결제하기</title></head>
            <body>
            <h3>결제하기</h3>
            <p id="order">주문번호 ${order.code}</p>
            <p id="price">결제 금액 ${"%,d".format(order.finalPrice)}원</p>
            <p id="method">결제 수단 $method</p>
            <button id="pay" onclick="pay()">결제하기</button>
            <button id="cancel" onclick="cancel()">결제 취소</button>
            <script>
            function callApp(name, object) {
              window.messageHandlers.postMessage(JSON.stringify({ "function": name, "object": object }));
            }
            function pay() {
              fetch("/order/v1/payments/approve", { method: "POST", headers: { "Content-Type": "application/json" },
                body: JSON.stringify({ order_id: ${order.id}, pay_token: "${order.payToken}" }) })
                .then(function (r) { return r.json(); })
                .then(function (j) { callApp("paymentSuccess", { lookup_key: j.lookup_key }); });
            }
            function cancel() {
              callApp("paymentFailure", { message: "결제를 취소했습니다.", cart_product: null, type: null });
            }
            </script>
            </body></html>
        """.trimIndent()
        return Reply(200, bytes = html.toByteArray(), contentType = "text/html; charset=utf-8")
    }

    // ---- JSON -----------------------------------------------------------------------------------

    private fun successJson(order: Order) = buildJsonObject {
        val a = order.address
        put("id", order.id)
        put("order_code", order.code)
        put("shipping_address_name", a.name)
        put("shipping_address", a.address)
        put("shipping_address_detail", a.detailAddress)
        put("recipient", a.recipient)
        put("phone_number1", a.phone1)
        put("phone_number2", a.phone2)
        put("shipping_message", a.shippingMessage)
        put("zip_code", a.zipCode)
        put("total_price", order.finalPrice + order.pointUsed)
        put("payment_type", (order.paymentType ?: "card").uppercase())
        put("v_payment_limit", if (order.isVBank) order.created.plusDays(3).format(DateTimeFormatter.ISO_LOCAL_DATE) else null)
        put("v_bank", if (order.isVBank) "국민은행" else null)
        put("v_account", order.vAccount)
        put("product_id", order.lines.joinToString(",") { it.good.id })
        put("param1", JsonNull)
        put("order_id", order.id.toString())
        put("price_info", JsonArray(listOfNotNull(
            order.finalPrice.takeIf { it > 0 }?.let { price -> buildJsonObject { put("type", methodName(order)); put("price", price) } },
            order.pointUsed.takeIf { it > 0 }?.let { price -> buildJsonObject { put("type", "포인트"); put("price", price) } },
        )))
        put("v_payment_amount", if (order.isVBank) order.finalPrice else 0L)
    }

    private fun methodName(order: Order) = when (order.paymentType) {
        "vbank" -> "가상계좌"
        "moapay" -> "모아페이"
        "naver_pay" -> "네이버페이"
        "kakao_pay" -> "카카오페이"
        else -> "카드"
    }

    private fun lineJson(call: Call, order: Order, line: Line) = JsonObject(buildJsonObject {
        put("id", line.id)
        put("product_id", line.good.id)
        put("store_name", line.good.storeName)
        put("seller_name", line.good.storeName)
        put("product_name", line.good.product.name)
        put("card_type", "default")
        put("promotional_gift", JsonNull)
        put("quantity", line.quantity)
        put("total_price", line.salePrice * line.quantity)
        put("coupon_applied_total_price", line.paid)
        put("order_product_code", "${order.code}-${line.id}")
        put("main_image", "${call.origin}/static/img/product-${line.good.id}.png")
        put("order_product_status", line.status.name.lowercase())
        put("shipping_method", "courier_delivery")
        put("shipping_group_id", line.good.sellerId)
        put("claim_group_id", JsonNull)
        putJsonObject("service_order_status") { put("message", line.status.message); put("color", line.status.color) }
        putJsonObject("order_status_info") { put("message", line.status.message); put("color", line.status.color) }
        put("option", JsonNull)
        put("button_list", JsonArray(line.status.buttons.map(::JsonPrimitive)))
        putJsonObject("delivery_info") {
            put("progress_index", line.status.ordinal.coerceAtMost(3))
            put("tracking_url", if (line.status in listOf(Status.SHIPPING, Status.DELIVERED)) "${call.origin}/wv/tracking?order_product_id=${line.id}" else null)
            put("shipping_method", "courier_delivery")
        }
        putJsonObject("return_info") { put("shipping_method", "courier_delivery") }
        putJsonObject("collect_info") { put("shipping_method", "courier_delivery") }
        putJsonObject("redelivery_info") { put("redelivery_status", JsonNull); put("redelivery_status_info", JsonNull); put("shipping_method", "courier_delivery") }
        put("reward_info", JsonArray(listOf(
            buildJsonObject { put("type", "product_purchase_decision"); put("amount", Commerce.earnablePoints(line.paid)) },
            buildJsonObject { put("type", "photo_review"); put("amount", Commerce.REVIEW_POINTS) },
        )))
        put("info_box", JsonNull)
    } + claimOverlay(line.id))

    private fun vAccountJson(order: Order) = buildJsonObject {
        put("v_bank", "국민은행")
        put("v_account", order.vAccount)
        put("v_payment_limit", order.created.plusDays(3).format(DateTimeFormatter.ISO_LOCAL_DATE))
        put("v_payment_amount", order.finalPrice)
    }

    private fun showDeposit(order: Order) = order.isVBank && order.lines.any { it.status == Status.DEPOSIT_WAITING }

    private fun groupJson(call: Call, order: Order) = buildJsonObject {
        put("id", order.id)
        put("created", order.created.format(WIRE_TIME))
        put("order_code", order.code)
        put("show_deposit_area", showDeposit(order))
        put("order_products", JsonArray(order.lines.map { lineJson(call, order, it) }))
        put("total_payment_amount", order.finalPrice + order.pointUsed)
        put("v_account", if (order.isVBank) vAccountJson(order) else JsonNull)
    }

    private fun detailJson(call: Call, order: Order) = buildJsonObject {
        val a = order.address
        put("id", order.id)
        put("created", order.created.format(WIRE_TIME))
        put("order_code", order.code)
        put("show_deposit_area", showDeposit(order))
        put("shipping_groups", JsonArray(order.lines.groupBy { it.good.sellerId }.map { (sellerId, lines) ->
            buildJsonObject {
                put("id", sellerId)
                put("seller_id", sellerId)
                put("store_name", lines.first().good.storeName)
                put("seller_name", lines.first().good.storeName)
                put("seller_phone", "1588-0000")
                put("shipping_fee", order.shippingFees[sellerId] ?: 0L)
                put("show_additional_shipping_fee", a.isMountainous)
                put("order_products", JsonArray(lines.map { lineJson(call, order, it) }))
            }
        }))
        put("v_account", if (order.isVBank) vAccountJson(order) else JsonNull)
        putJsonObject("shipping_address") {
            put("shipping_address_name", a.name)
            put("recipient", a.recipient)
            put("recipient_phone1", a.phone1)
            put("recipient_phone2", a.phone2)
            put("shipping_address", a.address)
            put("shipping_address_detail", a.detailAddress)
            put("shipping_message", a.shippingMessage)
            put("zip_code", a.zipCode)
            put("show_shipping_address_change_button", order.lines.all { it.status == Status.PAID || it.status == Status.DEPOSIT_WAITING })
        }
        putJsonObject("price_info") {
            putJsonObject("default") {
                put("total_payment_amount", order.finalPrice + order.pointUsed)
                put("price", order.productPrice)
                put("shipping_fee", order.shippingFee)
                put("discount_amount", order.directDiscount + order.couponDiscount)
                put("direct_discount", order.directDiscount)
                put("coupon_discount", order.couponDiscount)
                put("shipping_fee_discount", 0)
                put("final_payment_amount", order.finalPrice)
            }
            putJsonObject("refund") {
                val cancelled = order.lines.filter { it.status == Status.CANCELLED }
                put("total_refund_amount", if (cancelled.size == order.lines.size) order.finalPrice else cancelled.sumOf { it.paid })
                put("refund_price", cancelled.sumOf { it.paid })
                put("refund_shipping_fee", if (cancelled.size == order.lines.size) order.shippingFee else 0L)
                for (key in listOf("deduction_discount_amount", "direct_discount", "coupon_discount", "shipping_fee_discount",
                    "total_deduction_amount", "changed_shipping_fee", "return_shipping_fee")) put(key, JsonNull)
            }
        }
        put("receipt_url", if (order.paidAt != null && order.finalPrice > 0) "${call.origin}/wv/receipt?order_id=${order.id}" else null)
        put("payment_info", JsonArray(listOfNotNull(
            order.paidAt?.takeIf { order.finalPrice > 0 }?.let { paid ->
                buildJsonObject {
                    put("id", order.id)
                    put("created", paid.format(WIRE_TIME))
                    put("updated", paid.format(WIRE_TIME))
                    put("method", order.paymentType ?: "card")
                    put("status", if (order.lines.all { it.status == Status.CANCELLED }) "cancelled" else "paid")
                    put("price", order.finalPrice)
                    put("card_company_name", CARD_NAMES[order.cardCode])
                    put("card_company_code", order.cardCode)
                    put("installment_month", order.installment)
                    put("display_method", methodName(order))
                }
            },
            order.pointUsed.takeIf { it > 0 }?.let { used ->
                buildJsonObject {
                    put("id", -order.id)
                    put("created", (order.paidAt ?: order.created).format(WIRE_TIME))
                    put("updated", (order.paidAt ?: order.created).format(WIRE_TIME))
                    put("method", "point")
                    put("status", "paid")
                    put("price", used)
                    put("card_company_name", JsonNull)
                    put("card_company_code", JsonNull)
                    put("installment_month", JsonNull)
                    put("display_method", "포인트")
                }
            },
        )))
        put("reward_point", JsonArray(listOf(
            buildJsonObject { put("type", "product_purchase_decision"); put("amount", Commerce.earnablePoints(order.lines.sumOf { it.paid })) },
            buildJsonObject { put("type", "photo_review"); put("amount", Commerce.REVIEW_POINTS * order.lines.size) },
        )))
    }

    private fun token(): String = ByteArray(12).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    companion object {
        private val CODE_TIME = DateTimeFormatter.ofPattern("yyMMddHHmm")
        val CARD_CODES = listOf("01", "02", "04", "07", "08", "12", "06", "37", "15", "03", "11", "16", "21", "22", "23", "35", "36", "38")
        val CARD_NAMES = mapOf("01" to "비씨", "02" to "KB국민", "04" to "삼성", "07" to "현대", "08" to "롯데", "12" to "NH채움", "06" to "신한")
        val INSTALLMENTS = listOf("일시불" to "00", "2개월" to "02", "3개월" to "03", "6개월" to "06")
    }
}
