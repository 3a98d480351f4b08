// Stand-in for the app's server (tests and the start command): claims. A buyer asks to cancel,
// return or exchange order items; the server says which items may be claimed, works out the refund
// or the fee, keeps the claim, shows its detail, and takes the buyer's retracts, pickup invoices,
// approvals, redelivery address changes and the card payment of a fee. The order items are the
// shop's orders ([ClaimOrders], joined in StubServer); what a claim shows on them is [Claims.overlay].
package stubs.server

import java.time.Clock
import java.time.LocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** An order item as claims see it. */
class ClaimItem(
    val id: Int, val orderId: Int, val userId: Int, val orderCode: String,
    val productId: String, val productName: String, val storeName: String, val sellerId: Int,
    val quantity: Int, val totalPrice: Long,
    /** What the buyer paid for the item (coupons taken off). */
    val paid: Long,
    /** The shipping fee paid for the item's seller group in its order. */
    val groupShippingFee: Long,
    /** The order item's state: "paid", "shipping", "delivered", "decided", ... */
    val state: String,
    val address: ClaimAddress,
    /** Paid by virtual account: a refund goes to the buyer's refund account. */
    val byAccount: Boolean = false,
)

class ClaimAddress(
    val recipient: String, val phone1: String, val phone2: String,
    val address: String, val detail: String, val zipCode: String, val message: String,
)

/** The orders claims act on, as the orders side of the server holds them. */
interface ClaimOrders {
    fun item(userId: Int, orderProductId: Int): ClaimItem?

    /** The items of the order that holds [orderProductId]. */
    fun orderItems(userId: Int, orderProductId: Int): List<ClaimItem>

    /** A cancel of the item is done. */
    fun cancelled(orderProductId: Int)

    /** The buyer's refund account ({account_name, account_number, bank_name, bank_code}), if any. */
    fun refundAccount(userId: Int): JsonObject?
}

/** The shop's orders ([Orders], their addresses and refund accounts in [Commerce]) as claims read them. */
class OrdersForClaims(private val orders: Orders, private val commerce: Commerce) : ClaimOrders {
    override fun item(userId: Int, orderProductId: Int): ClaimItem? =
        orders.lineOf(orderProductId)?.takeIf { it.first.userId == userId }?.let { (order, line) -> item(order, line) }

    override fun orderItems(userId: Int, orderProductId: Int): List<ClaimItem> =
        orders.lineOf(orderProductId)?.first?.takeIf { it.userId == userId }?.let { order -> order.lines.map { item(order, it) } }.orEmpty()

    override fun cancelled(orderProductId: Int) = orders.advance(orderProductId, Orders.Status.CANCELLED)

    override fun refundAccount(userId: Int): JsonObject? = synchronized(commerce) { commerce.shoppers(userId).refundAccount }?.let { a ->
        buildJsonObject {
            put("account_name", a.name); put("account_number", a.number); put("bank_code", a.bankCode)
            put("bank_name", Commerce.BANKS.firstOrNull { it.first == a.bankCode }?.second.orEmpty())
        }
    }

    private fun item(order: Orders.Order, line: Orders.Line) = with(order.address) {
        ClaimItem(line.id, order.id, order.userId, order.code, line.good.id, line.good.product.name, line.good.storeName, line.good.sellerId,
            line.quantity, line.salePrice * line.quantity, line.paid, order.shippingFees[line.good.sellerId] ?: 0L, line.status.name.lowercase(),
            ClaimAddress(recipient, phone1, phone2, this.address, detailAddress, zipCode, shippingMessage), order.isVBank)
    }
}

class Claims(private val accounts: Accounts, private val clock: Clock, private val orders: ClaimOrders) {

    enum class Action(val path: String, val korean: String, val retractButton: String) {
        CANCEL("cancel", "취소", "cancel-request-retract"),
        RETURN("return", "반품", "refund-request-retract"),
        EXCHANGE("exchange", "교환", "exchange-request-retract"),
    }

    class Reason(val key: String, val name: String, val attributable: String)

    /** A claimed item: asked for (and, for a seller's cancel, waiting for the buyer), done, or retracted. */
    enum class LineState { REQUESTED, AWAITING_APPROVAL, COMPLETED, RETRACTED }

    class Line(val item: ClaimItem, var state: LineState)

    inner class Group(
        val id: Int, val userId: Int, val action: Action, val lines: List<Line>, val reason: Reason, val detail: String,
        val requestUser: String, val created: LocalDateTime,
    ) {
        var feeMethod: String? = null
        var fee = 0L
        var refund: JsonObject? = null
        var collectMethod: String? = null
        var courier: String? = null
        var invoice: String? = null
        var redelivery: ClaimAddress? = null
        var paidAt: LocalDateTime? = null
        var paidCard: Pair<String?, String?>? = null
        var decidedAt: LocalDateTime? = null
        val active get() = lines.filter { it.state != LineState.RETRACTED }
        val awaitsPayment get() = action == Action.EXCHANGE && feeMethod == CLAIM_GROUP_PAYMENT && fee > 0 && paidAt == null &&
            active.any { it.state == LineState.REQUESTED }
    }

    private val groups = mutableListOf<Group>()
    private var nextGroupId = 5_000

    /** Groups kept, newest last (tests read what the app asked for). */
    val claimGroups: List<Group> get() = synchronized(this) { groups.toList() }

    /** The seller asks to cancel [orderProductId]; the buyer approves it (CANCEL_CONFIRM). */
    fun sellerCancel(userId: Int, orderProductId: Int): Int = synchronized(this) {
        val item = orders.item(userId, orderProductId) ?: error("no item $orderProductId")
        val group = Group(nextGroupId++, userId, Action.CANCEL, listOf(Line(item, LineState.AWAITING_APPROVAL)),
            REASONS.getValue(Action.CANCEL).last(), "품절로 인한 판매자 취소 요청", "seller", now(clock))
        groups += group
        group.refund = cancelRefund(group.userId, group.lines.map { it.item })
        group.id
    }

    fun register(router: Router) {
        for (action in Action.values()) {
            val a = action.path
            router.on("GET", "/order/v1/order_product/request_${a}_claim/{id}/validation_check") { call ->
                val user = accounts.authorize(call)
                synchronized(this) { Reply.ok(productJson(call, claimable(user.id, action, call.params[0].toIntOrNull() ?: -1))) }
            }
            router.on("GET", "/order/v1/order_product/request_${a}_claim/{id}") { call ->
                val user = accounts.authorize(call)
                synchronized(this) { Reply.ok(requestInfo(call, user.id, action, call.params[0].toIntOrNull() ?: -1)) }
            }
            router.on("POST", "/order/v1/${a}_claim/action/request") { call ->
                val user = accounts.authorize(call)
                synchronized(this) { request(call, user.id, action, call.json()) }
            }
            router.on("GET", "/order/v1/${a}_claim/{id}/validation_check") { call ->
                val user = accounts.authorize(call)
                synchronized(this) {
                    val line = activeLine(user.id, action, call.params[0].toIntOrNull() ?: -1)
                    val group = groupOf(line)
                    // Asked before paying a claim's fee: an exchange whose fee is paid, or no longer due, cannot be paid.
                    if (action == Action.EXCHANGE && !group.awaitsPayment) {
                        throw ApiError(404, "claim_group:is_payment", "결제할 수 없는 신청입니다.")
                    }
                    Reply.ok(detailProductJson(call, group, line))
                }
            }
            router.on("GET", "/order/v1/${a}_claim/{id}/retract") { call ->
                val user = accounts.authorize(call)
                synchronized(this) {
                    val group = group(user.id, action, call.params[0].toIntOrNull() ?: -1)
                    val lines = group.active.filter { it.state == LineState.REQUESTED }
                    Reply.ok(buildJsonObject {
                        put("results", JsonArray(lines.map { detailProductJson(call, group, it) }))
                        put("total", lines.size)
                    })
                }
            }
            router.on("POST", "/order/v1/${a}_claim/action/retract") { call ->
                val user = accounts.authorize(call)
                synchronized(this) { retract(user.id, action, ids(call.json(), "order_product_ids")) }
            }
            router.on("GET", "/order/v1/${a}_claim/{id}") { call ->
                val user = accounts.authorize(call)
                synchronized(this) { Reply.ok(detailJson(call, group(user.id, action, call.params[0].toIntOrNull() ?: -1))) }
            }
        }
        router.on("GET", "/order/v1/order_product/refund_price_for_request_cancel_claim") { call ->
            val user = accounts.authorize(call)
            synchronized(this) { Reply.ok(cancelRefund(user.id, items(user.id, Action.CANCEL, call))) }
        }
        router.on("GET", "/order/v1/order_product/refund_price_for_request_return_claim") { call ->
            val user = accounts.authorize(call)
            synchronized(this) {
                val items = items(user.id, Action.RETURN, call)
                Reply.ok(returnRefund(items, reason(Action.RETURN, call.query["request_reason_key"])))
            }
        }
        router.on("GET", "/order/v1/order_product/exchange_price") { call ->
            val user = accounts.authorize(call)
            synchronized(this) {
                items(user.id, Action.EXCHANGE, call)
                val (fee, extra) = exchangeFee(reason(Action.EXCHANGE, call.query["request_reason_key"]), call.query["zip_code"].orEmpty())
                Reply.ok(buildJsonObject {
                    put("exchange_shipping_fee", fee)
                    put("additional_shipping_fee", extra)
                    put("total_exchange_price", fee + extra)
                    put("shipping_fee_payment_methods", JsonArray((if (fee + extra > 0) EXCHANGE_FEE_METHODS else emptyList()).map(::JsonPrimitive)))
                })
            }
        }
        router.on("PATCH", "/order/v1/exchange_claim/{id}") { call ->
            val user = accounts.authorize(call)
            val body = call.json()
            synchronized(this) {
                val group = group(user.id, Action.EXCHANGE, call.params[0].toIntOrNull() ?: -1)
                if (group.active.none { it.state == LineState.REQUESTED }) throw changed()
                val old = group.redelivery ?: group.lines.first().item.address
                fun field(key: String, was: String) = body[key]?.jsonPrimitive?.contentOrNull ?: was
                group.redelivery = ClaimAddress(field("recipient", old.recipient), field("recipient_phone1", old.phone1), field("recipient_phone2", old.phone2),
                    field("shipping_address", old.address), field("shipping_address_detail", old.detail), field("zip_code", old.zipCode), field("shipping_message", old.message))
                Reply.ok(detailJson(call, group))
            }
        }
        for (a in listOf(Action.RETURN, Action.EXCHANGE)) {
            router.on("POST", "/order/v1/${a.path}_claim/action/modify_invoice") { call ->
                val user = accounts.authorize(call)
                val body = call.json()
                synchronized(this) {
                    val lines = ids(body, "order_product_ids").map { activeLine(user.id, a, it) }
                    val group = groupOf(lines.firstOrNull() ?: throw changed())
                    checkInvoice(body.claimText("collect_courier"), body.claimText("collect_invoice_code"))
                    group.collectMethod = "buyer_return"
                    group.courier = body.claimText("collect_courier")
                    group.invoice = body.claimText("collect_invoice_code")
                    Reply.ok(buildJsonObject { put("success", true) })
                }
            }
        }
        for (a in listOf(Action.CANCEL, Action.RETURN)) {
            router.on("POST", "/order/v1/${a.path}_claim/action/approve") { call ->
                val user = accounts.authorize(call)
                val id = call.json()["order_product_id"]?.jsonPrimitive?.intOrNull ?: -1
                synchronized(this) {
                    val line = activeLine(user.id, a, id)
                    if (line.state != LineState.AWAITING_APPROVAL) throw changed()
                    line.state = LineState.COMPLETED
                    groupOf(line).decidedAt = now(clock)
                    if (a == Action.CANCEL) orders.cancelled(id)
                    Reply.ok(buildJsonObject { put("success", true) })
                }
            }
        }
        router.on("GET", "/order/v1/purchase_decision_cancel_claim/{id}") { call ->
            val user = accounts.authorize(call)
            synchronized(this) { Reply.ok(detailJson(call, group(user.id, Action.CANCEL, call.params[0].toIntOrNull() ?: -1))) }
        }
        router.on("GET", "/product/v2/couriers") {
            Reply.ok(buildJsonObject {
                put("results", JsonArray(COURIERS.mapIndexed { i, (name, phone) ->
                    buildJsonObject { put("id", i + 1); put("name", name); put("code", "C${i + 1}"); put("priority", i); put("telephone", phone) }
                }))
            })
        }
        router.on("GET", "/product/v2/sellers/{id}") { call ->
            val id = call.params[0].toIntOrNull() ?: throw ApiError(404, "seller:not_found", "판매자를 찾을 수 없습니다.")
            Reply.ok(buildJsonObject {
                put("business_name", "모아상사"); put("id", id); put("manager_tele_phone", "0212345678"); put("seller_store_name", "모아샵")
                put("settlement_account", "110123456789"); put("settlement_bank", "신한은행"); put("settlement_owner", "모아상사")
                put("return_charge_bank", "국민은행"); put("return_charge_owner", "모아상사 반품"); put("return_charge_account", "12345678901234")
                put("cs_tele_phone", "15880000")
                putJsonObject("store") { put("name", "모아샵") }
            })
        }
        router.on("GET", "/order/v1/claim-group-payments") { call -> paymentPage(call) }
        router.on("POST", "/order/v1/claim-group-payments/approve") { call ->
            val body = call.json()
            synchronized(this) {
                val group = groups.firstOrNull { it.id == body["claim_group_id"]?.jsonPrimitive?.intOrNull && payToken(it) == body.claimText("pay_token") }
                    ?: throw ApiError(404, "claim_group:not_exist", "신청 내역을 찾을 수 없습니다.")
                if (!group.awaitsPayment) throw ApiError(404, "claim_group:is_payment", "결제할 수 없는 신청입니다.")
                group.paidAt = now(clock)
                group.paidCard = body.claimText("card_company_code") to body.claimText("installment_month")
                Reply.ok(buildJsonObject { put("success", true) })
            }
        }
    }

    // ---- rules ------------------------------------------------------------------------------------

    private fun changed() = ApiError(409, "order_product:is_changed", "주문 상태가 변경되었습니다.")

    /** The item may be claimed: not in a claim already, and in a state the action allows. */
    fun isClaimable(action: Action, item: ClaimItem): Boolean =
        groups.none { g -> g.active.any { it.item.id == item.id } } && item.state in when (action) {
            Action.CANCEL -> listOf("paid")
            else -> listOf("delivered")
        }

    private fun claimable(userId: Int, action: Action, id: Int): ClaimItem =
        orders.item(userId, id)?.takeIf { isClaimable(action, it) } ?: throw changed()

    private fun items(userId: Int, action: Action, call: Call): List<ClaimItem> =
        idList(call.query["order_product_ids"]).map { claimable(userId, action, it) }.ifEmpty { throw ApiError(400, "order_product_ids:invalid", "잘못된 요청입니다.") }

    private fun reason(action: Action, key: String?): Reason =
        REASONS.getValue(action).firstOrNull { it.key == key } ?: throw ApiError(400, "request_reason_key:invalid", "신청 사유를 선택해 주세요.")

    private fun activeLine(userId: Int, action: Action, orderProductId: Int): Line =
        groups.filter { it.userId == userId && it.action == action }.flatMap { it.active }.firstOrNull { it.item.id == orderProductId } ?: throw changed()

    private fun groupOf(line: Line): Group = groups.first { line in it.lines }

    private fun group(userId: Int, action: Action, id: Int): Group =
        groups.firstOrNull { it.id == id && it.userId == userId && it.action == action } ?: throw ApiError(404, "claim_group:not_exist", "신청 내역을 찾을 수 없습니다.")

    /** A cancel gives back what was paid, and the group's shipping fee once none of the seller's items is left. */
    fun cancelRefund(userId: Int, items: List<ClaimItem>): JsonObject {
        val price = items.sumOf { it.paid }
        val shipping = items.groupBy { it.sellerId }.entries.sumOf { (seller, claimed) ->
            val left = orders.orderItems(userId, claimed.first().id).filter { it.sellerId == seller && claimed.none { c -> c.id == it.id } && !inClaim(it, Action.CANCEL) }
            if (left.isEmpty()) claimed.first().groupShippingFee else 0L
        }
        return refundJson(price, shipping, deduction = 0, byAccount = items.any { it.byAccount })
    }

    private fun inClaim(item: ClaimItem, action: Action) = groups.any { g -> g.action == action && g.active.any { it.item.id == item.id } }

    /**
     * A return the buyer is to blame for costs the return shipping ([RETURN_FEE], more from a
     * mountainous area): taken from the refund (deduction), or paid apart (in the box, or to the
     * seller's account). A return the seller is to blame for costs nothing and also gives back the
     * shipping fee once all the seller's items go back.
     */
    fun returnRefund(items: List<ClaimItem>, reason: Reason): JsonObject {
        val userFault = reason.attributable == "user"
        val fee = if (userFault) RETURN_FEE + mountainFee(items.first().address.zipCode) else 0L
        val price = items.sumOf { it.paid }
        val shipping = if (userFault) 0L else items.groupBy { it.sellerId }.entries.sumOf { (seller, claimed) ->
            val left = orders.orderItems(claimed.first().userId, claimed.first().id).filter { it.sellerId == seller && claimed.none { c -> c.id == it.id } && !inClaim(it, Action.RETURN) }
            if (left.isEmpty()) claimed.first().groupShippingFee else 0L
        }
        val byAccount = items.any { it.byAccount }
        return buildJsonObject {
            put("org_return_shipping_fee", fee)
            put("deduction", refundJson(price, shipping, fee, byAccount))
            put("delivery", refundJson(price, shipping, 0, byAccount, fee))
            put("account_deposit", refundJson(price, shipping, 0, byAccount, fee))
        }
    }

    /** An exchange the buyer is to blame for costs the round trip ([EXCHANGE_FEE]) and more to a mountainous area. */
    fun exchangeFee(reason: Reason, zipCode: String): Pair<Long, Long> =
        if (reason.attributable == "user") EXCHANGE_FEE to mountainFee(zipCode) else 0L to 0L

    private fun mountainFee(zipCode: String) = if (MOUNTAIN_ZIP.any { zipCode.startsWith(it) }) MOUNTAIN_FEE else 0L

    private fun refundJson(price: Long, shipping: Long, deduction: Long, byAccount: Boolean, separateFee: Long = 0) = buildJsonObject {
        val total = price + shipping - deduction
        put("total_refund_amount", total)
        put("refund_price", price)
        put("refund_shipping_fee", shipping)
        put("total_deduction_amount", if (deduction > 0) deduction else null)
        put("return_shipping_fee", if (deduction + separateFee > 0) deduction + separateFee else null)
        put("refund_payment_price", total)
        put("refund_point_price", 0)
        put("refund_payment_type", if (byAccount) "cash" else "card")
    }

    private fun checkInvoice(courier: String?, invoice: String?) {
        if (COURIERS.none { it.first == courier } || invoice == null || !invoice.matches(Regex("[0-9]{10,14}"))) {
            throw ApiError(409, "invoice_code:invalid", "택배사와 운송장 번호를 확인해 주세요.")
        }
    }

    // ---- requests ---------------------------------------------------------------------------------

    private fun requestInfo(call: Call, userId: Int, action: Action, id: Int): JsonObject {
        val item = claimable(userId, action, id)
        val items = orders.orderItems(userId, id).filter { isClaimable(action, it) }
        return buildJsonObject {
            put("results", JsonArray(items.map { productJson(call, it) }))
            put("total", items.size)
            if (action != Action.CANCEL) {
                put("exchange_center_address", centerJson())
                put("collection_address", addressJson(item.address))
                putJsonObject("collect_method") {
                    put("seller_collect", "판매자에게 수거를 요청할게요")
                    put("buyer_return_done", "이미 보냈어요")
                    put("buyer_return_later", "직접 보낼게요")
                }
            }
            put("request_reason_list", JsonArray(REASONS.getValue(action).map { r ->
                buildJsonObject { put("request_reason_key", r.key); put("request_reason_name", r.name); put("attributable_type", r.attributable) }
            }))
            put("show_refund_account", action != Action.EXCHANGE && items.any { it.byAccount })
        }
    }

    private fun request(call: Call, userId: Int, action: Action, body: JsonObject): Reply {
        val ids = ids(body, "order_product_ids")
        val found = ids.map { id -> id to orders.item(userId, id) }
        val refused = found.filter { (_, item) -> item == null || !isClaimable(action, item) }
        if (ids.isEmpty() || refused.isNotEmpty()) {
            if (action != Action.EXCHANGE) throw changed()
            return Reply.ok(buildJsonObject {
                put("results", JsonArray(refused.mapNotNull { it.second }.map { item ->
                    buildJsonObject {
                        put("id", item.id); put("product_id", item.productId.toIntOrNull() ?: 0); put("store_name", item.storeName)
                        put("seller_name", item.storeName); put("product_name", item.productName); put("main_image", imageUrl(call, item))
                        put("failure_message", "주문 상태가 변경되어 교환할 수 없습니다.")
                    }
                }))
            })
        }
        val items = found.map { it.second!! }
        val reason = reason(action, body.claimText("request_reason_key"))
        val method = body.claimText("shipping_fee_payment_method")
        if (action != Action.CANCEL && body.claimText("collect_method") == null) throw ApiError(400, "collect_method:invalid", "수거 방법을 선택해 주세요.")
        if (body.claimText("collect_invoice_code") != null || body.claimText("collect_courier") != null) {
            checkInvoice(body.claimText("collect_courier"), body.claimText("collect_invoice_code"))
        }
        val group = Group(nextGroupId++, userId, action, items.map { Line(it, LineState.REQUESTED) }, reason,
            body.claimText("request_reason_detail").orEmpty(), "user", now(clock))
        group.collectMethod = body.claimText("collect_method")
        group.courier = body.claimText("collect_courier")
        group.invoice = body.claimText("collect_invoice_code")
        group.feeMethod = method
        when (action) {
            Action.CANCEL -> {
                group.refund = cancelRefund(userId, items)
                // A paid item, not yet sent, is cancelled at once (301).
                group.lines.forEach { it.state = LineState.COMPLETED }
                group.decidedAt = now(clock)
            }
            Action.RETURN -> {
                if (method !in listOf("deduction", "delivery", "account_deposit")) throw ApiError(400, "shipping_fee_payment_method:invalid", "배송비 결제 방법을 선택해 주세요.")
                priceReturn(group)
            }
            Action.EXCHANGE -> {
                val zip = body.claimText("zip_code") ?: items.first().address.zipCode
                if (body.claimText("recipient") == null || body.claimText("shipping_address") == null) {
                    throw ApiError(400, "shipping_address:invalid", "교환 상품을 받으실 주소를 확인해 주세요.")
                }
                val (fee, extra) = exchangeFee(reason, zip)
                group.fee = fee + extra
                if (group.fee > 0 && method !in EXCHANGE_FEE_METHODS) throw ApiError(400, "shipping_fee_payment_method:invalid", "배송비 결제 방법을 선택해 주세요.")
                group.redelivery = ClaimAddress(body.claimText("recipient")!!, body.claimText("recipient_phone1").orEmpty(), body.claimText("recipient_phone2").orEmpty(),
                    body.claimText("shipping_address")!!, body.claimText("shipping_address_detail").orEmpty(), zip, body.claimText("shipping_message").orEmpty())
            }
        }
        groups += group
        if (group.decidedAt != null) group.lines.forEach { orders.cancelled(it.item.id) }
        return Reply(201, buildJsonObject {
            put("claim_group_id", group.id)
            put("order_product_status", if (action == Action.CANCEL) (if (group.decidedAt != null) "301" else "202") else null)
        })
    }

    private fun retract(userId: Int, action: Action, ids: List<Int>): Reply {
        val lines = ids.map { id -> groups.filter { it.userId == userId && it.action == action }.flatMap { it.active }.firstOrNull { it.item.id == id } }
        if (ids.isEmpty() || lines.any { it == null || it.state != LineState.REQUESTED }) {
            throw ApiError(409, "order_product_ids:invalid", "철회할 수 없는 상품이 있습니다.")
        }
        lines.forEach { line ->
            line!!.state = LineState.RETRACTED
        }
        lines.map { groupOf(it!!) }.distinct().filter { it.action == Action.RETURN && it.active.isNotEmpty() }.forEach(::priceReturn)
        return Reply.ok(buildJsonObject { put("success", true) })
    }

    /** A return's fee and its refund by the fee's payment method, from the items still asked for. */
    private fun priceReturn(group: Group) {
        val prices = returnRefund(group.active.map { it.item }, group.reason)
        group.fee = prices["org_return_shipping_fee"]!!.jsonPrimitive.content.toLong()
        group.refund = prices[group.feeMethod!!] as JsonObject
    }

    /**
     * What a claim shows on an order item of the order list and detail: its state, its claim group
     * and the buttons to follow or act on it. Nothing for an item in no claim.
     */
    fun overlay(orderProductId: Int): Map<String, JsonElement> = synchronized(this) {
        val group = groups.lastOrNull { g -> g.active.any { it.item.id == orderProductId } } ?: return emptyMap()
        val line = group.active.first { it.item.id == orderProductId }
        val state = buildJsonObject { put("message", status(group, line)); put("color", "#FF6000") }
        mapOf(
            "claim_group_id" to JsonPrimitive(group.id),
            "order_status_info" to state,
            "service_order_status" to state,
            "button_list" to JsonArray((listOf("${group.action.path}-info") + buttons(group, line)).map(::JsonPrimitive)),
        )
    }

    /** What the order list shows for a claimed item. */
    private fun status(group: Group, line: Line) = group.action.korean + when (line.state) {
        LineState.COMPLETED -> "완료"
        LineState.RETRACTED -> "철회"
        else -> "요청"
    }

    // ---- JSON -------------------------------------------------------------------------------------

    private fun imageUrl(call: Call, item: ClaimItem) = "${call.origin}/static/img/product-${item.productId}.png"

    private fun productJson(call: Call, item: ClaimItem) = buildJsonObject {
        put("id", item.id)
        put("product_id", item.productId)
        put("seller_id", item.sellerId.toString())
        put("store_name", item.storeName)
        put("seller_name", item.storeName)
        put("product_name", item.productName)
        put("product_shipping_method", "courier_delivery")
        put("order_product_status", item.state)
        put("quantity", item.quantity)
        put("total_price", item.totalPrice)
        put("coupon_applied_total_price", item.paid)
        put("order_product_code", "${item.orderCode}-${item.id}")
        put("main_image", imageUrl(call, item))
        put("shipping_group_id", item.sellerId)
    }

    private fun detailProductJson(call: Call, group: Group, line: Line) = JsonObject(productJson(call, line.item) + buildJsonObject {
        put("service_order_status", status(group, line))
        put("claim_status", status(group, line))
        put("claim_group_id", group.id)
        put("button_list", JsonArray(buttons(group, line).map(::JsonPrimitive)))
    })

    private fun buttons(group: Group, line: Line): List<String> = listOfNotNull(
        group.action.retractButton.takeIf { line.state == LineState.REQUESTED },
        "cancel-confirm".takeIf { line.state == LineState.AWAITING_APPROVAL },
        "insert-invoice-number-${group.action.path}".takeIf { group.action != Action.CANCEL && group.collectMethod == "buyer_return" && group.invoice == null },
        "exchange-claim-payment".takeIf { group.awaitsPayment },
    )

    private fun detailJson(call: Call, group: Group): JsonObject = buildJsonObject {
        val lines = group.active
        put("results", JsonArray(lines.map { detailProductJson(call, group, it) }))
        put("total", lines.size)
        putJsonObject("claim_group") {
            put("request_user_type", group.requestUser)
            put("request_reason", group.reason.name)
            put("request_reason_key", group.reason.key)
            put("request_reason_detail", group.detail)
            put("attributable_type", group.reason.attributable)
            put("created", group.created.format(WIRE_TIME))
            put("shipping_fee_payment_method", group.feeMethod)
            put("calculated_shipping_fee", group.fee)
            put("decision_datetime", group.decidedAt?.format(WIRE_TIME))
            group.redelivery?.let { a ->
                put("recipient", a.recipient); put("recipient_phone1", a.phone1); put("recipient_phone2", a.phone2)
                put("shipping_address", a.address); put("shipping_address_detail", a.detail); put("zip_code", a.zipCode)
                put("shipping_message", a.message)
            }
            group.paidAt?.let { paid ->
                putJsonObject("claim_group_payment") {
                    put("payment_type", "card")
                    put("total_payment_amount", group.fee)
                    put("card_company_code", group.paidCard?.first)
                    put("card_company_name", CARD_NAMES[group.paidCard?.first])
                    put("installment_month", group.paidCard?.second)
                    put("receipt_url", "${call.origin}/wv/receipt?claim_group_id=${group.id}")
                    put("payment_completed_on", paid.format(WIRE_TIME))
                    put("claim_group_id", group.id)
                }
            }
        }
        if (group.action != Action.CANCEL) {
            putJsonObject("collect") {
                put("collect_method", group.collectMethod)
                put("collect_courier", group.courier)
                put("collect_invoice_code", group.invoice)
                put("collect_tracking_url", group.invoice?.let { "${call.origin}/wv/tracking?claim_group_id=${group.id}" })
            }
            put("exchange_center_address", centerJson())
        }
        group.refund?.takeIf { group.action != Action.EXCHANGE }?.let { refund ->
            put("refund_info", refund)
            val byAccount = lines.any { it.item.byAccount }
            put("refund_account", orders.refundAccount(group.userId) ?: JsonNull)
            put("refund_method", JsonArray(listOf(buildJsonObject {
                put("refund_method", if (byAccount) "account" else "card")
                put("name", if (byAccount) "환불 계좌" else "카드 결제 취소")
                put("refund_price", refund["total_refund_amount"]!!.jsonPrimitive.content.toLong())
            })))
        }
        put("show_shipping_address_change_button", group.action == Action.EXCHANGE && lines.any { it.state == LineState.REQUESTED })
    }

    private fun centerJson() = buildJsonObject {
        put("seller_name", "모아샵 반품센터"); put("contact", "0212345678"); put("base", "경기 이천시 물류로 1")
        put("detail", "모아샵 반품센터"); put("zip_code", "17300"); put("courier", COURIERS.first().first); put("courier_contact", COURIERS.first().second)
    }

    private fun addressJson(a: ClaimAddress) = buildJsonObject {
        put("shipping_address_name", "주문 배송지"); put("recipient", a.recipient); put("recipient_phone1", a.phone1)
        put("recipient_phone2", a.phone2); put("shipping_address", a.address); put("shipping_address_detail", a.detail)
        put("shipping_message", a.message); put("zip_code", a.zipCode)
    }

    private fun payToken(group: Group) = "claim-${group.id}-${group.created.toLocalTime().toSecondOfDay()}"

    /** The card payment page of a claim's fee (the app checks it, then opens it in its payment screen). */
    private fun paymentPage(call: Call): Reply {
        val group = synchronized(this) { groups.firstOrNull { it.id == call.query["claim_group_id"]?.toIntOrNull() } }
            ?: throw ApiError(404, "claim_group:not_exist", "신청 내역을 찾을 수 없습니다.")
        if (!group.awaitsPayment) throw ApiError(404, "claim_group:is_payment", "결제할 수 없는 신청입니다.")
        val card = call.query["card_company_code"].orEmpty()
        val html = """
            <!DOCTYPE html>
            <html lang="ko"><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>배송비 결제</title></head>
            <body>
            <h3>${group.action.korean} 배송비 결제</h3>
            <p id="price">결제 금액 ${"%,d".format(group.fee)}원</p>
            <p id="method">카드 (${CARD_NAMES[card] ?: "카드사 미선택"})</p>
            <button id="pay" onclick="pay()">결제하기</button>
            <script>
            function callApp(name, object) {
              window.messageHandlers.postMessage(JSON.stringify({ "function": name, "object": object }));
            }
            function pay() {
              fetch("/order/v1/claim-group-payments/approve", { method: "POST", headers: { "Content-Type": "application/json" },
                body: JSON.stringify({ claim_group_id: ${group.id}, pay_token: "${payToken(group)}", card_company_code: "$card",
                  installment_month: "${call.query["installment_month"].orEmpty()}" }) })
                .then(function (r) { callApp(r.ok ? "claimGroupPaymentSuccess" : "claimGroupPaymentFailure", r.ok ? {} : { message: "결제에 실패했습니다.", type: "CLAIM_STATUS_ERROR" }); });
            }
            </script>
            </body></html>
        """.trimIndent()
        return Reply(200, bytes = html.toByteArray(), contentType = "text/html; charset=utf-8")
    }

    /** The payment page's button, as the tests press it: the fee of [groupId] paid by card. */
    fun payFee(groupId: Int, cardCode: String = "04", installment: String = "00") = synchronized(this) {
        val group = groups.first { it.id == groupId }
        check(group.awaitsPayment)
        group.paidAt = now(clock)
        group.paidCard = cardCode to installment
    }

    private fun JsonObject.claimText(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

    private fun ids(body: JsonObject, key: String): List<Int> =
        (body[key] as? JsonArray)?.mapNotNull { it.jsonPrimitive.intOrNull } ?: emptyList()

    /** "[1,2]" (the app's square-bracket list) or "1,2". */
    private fun idList(value: String?): List<Int> = value.orEmpty().trim('[', ']').split(',').mapNotNull { it.trim().toIntOrNull() }

    companion object {
        const val RETURN_FEE = 3000L
        const val EXCHANGE_FEE = 6000L
        const val MOUNTAIN_FEE = 3000L
        const val CLAIM_GROUP_PAYMENT = "claim_group_payment"
        /** Zip codes of Jeju and the islands, where shipping costs more. */
        val MOUNTAIN_ZIP = listOf("63", "40200", "52570", "59102")
        val EXCHANGE_FEE_METHODS = listOf(CLAIM_GROUP_PAYMENT, "delivery", "account_deposit")
        val COURIERS = listOf("CJ대한통운" to "15881255", "우체국택배" to "15881300", "한진택배" to "15880011", "롯데택배" to "15882121")
        val CARD_NAMES = mapOf("01" to "비씨", "02" to "KB국민", "04" to "삼성", "07" to "현대", "08" to "롯데", "12" to "NH채움", "06" to "신한")
        val REASONS = mapOf(
            Action.CANCEL to listOf(Reason("change_mind", "단순 변심", "user"), Reason("wrong_order", "주문 실수", "user"), Reason("delay", "배송 지연", "seller")),
            Action.RETURN to listOf(Reason("change_mind", "단순 변심", "user"), Reason("size", "사이즈·색상 불만족", "user"),
                Reason("defect", "상품 불량", "seller"), Reason("wrong_item", "오배송", "seller")),
            Action.EXCHANGE to listOf(Reason("size", "사이즈·색상 변경", "user"), Reason("defect", "상품 불량", "seller"), Reason("wrong_item", "오배송", "seller")),
        )
    }
}
