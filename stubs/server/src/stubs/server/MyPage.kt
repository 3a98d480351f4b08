// Stand-in for the app's server (tests and the start command): what my menu shows a user about
// their shopping — how many orders are in each delivery state and how many claims of each kind,
// the orders in delivery and the claims in progress (a page at a time), and the reviews there are to
// write. The order and claim flows record into it (order(), claim()).
package stubs.server

import java.time.Clock
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class MyPage(private val accounts: Accounts, private val home: Home, private val clock: Clock) {
    /** An ordered product; [status] is one of [DELIVERY_STATES]. */
    class Order(val orderId: Int, val orderProductId: Int, val userId: Int, val broadcast: Broadcast, var status: String, val createdAt: LocalDateTime)

    /** A claim on an ordered product; [type] is one of [CLAIM_TYPES]. */
    class Claim(val groupId: Int, val order: Order, val type: String, val createdAt: LocalDateTime)

    private val orders = mutableListOf<Order>()
    private val claims = mutableListOf<Claim>()
    private var lastId = 0

    /** Records an order of [broadcastId] by [userId] in delivery state [status]. */
    fun order(userId: Int, broadcastId: Int, status: String = DELIVERY_STATES[0]): Order = synchronized(this) {
        require(status in DELIVERY_STATES) { "unknown delivery state $status" }
        val id = ++lastId
        Order(id, id, userId, home.broadcast(broadcastId.toString()), status, now(clock)).also { orders += it }
    }

    /** Records a claim of [type] on an ordered product. */
    fun claim(order: Order, type: String): Claim = synchronized(this) {
        require(type in CLAIM_TYPES) { "unknown claim type $type" }
        Claim(++lastId, order, type, now(clock)).also { claims += it }
    }

    fun register(router: Router) {
        router.on("GET", "/order/v1/my_page/status_summary/order") { call ->
            val user = accounts.authorize(call)
            val mine = synchronized(this) { orders.filter { it.userId == user.id } }
            val claimed = synchronized(this) { claims.filter { it.order.userId == user.id } }
            Reply.ok(buildJsonObject {
                put("delivery_results", counts(DELIVERY_STATES) { state -> mine.count { it.status == state } })
                put("claim_results", counts(CLAIM_TYPES) { type -> claimed.count { it.type == type } })
            })
        }
        router.on("GET", "/order/v1/my_page/status_summary/delivery") { call ->
            val user = accounts.authorize(call)
            val inDelivery = synchronized(this) { orders.filter { it.userId == user.id && it.status in IN_DELIVERY }.reversed() }
            Reply.ok(page(call, inDelivery, { it.orderProductId }, { it.createdAt }) { o ->
                preview(call, o, o.status, o.createdAt)
                put("order_id", o.orderId)
            })
        }
        router.on("GET", "/order/v1/my_page/status_summary/claim") { call ->
            val user = accounts.authorize(call)
            val open = synchronized(this) { claims.filter { it.order.userId == user.id }.reversed() }
            Reply.ok(page(call, open, { it.groupId }, { it.createdAt }) { c ->
                preview(call, c.order, "${c.type} 진행중", c.createdAt)
                put("button_type", BUTTONS.getValue(c.type))
                put("claim_group_id", c.groupId)
            })
        }
        // Reviews to write: one per product delivered, REVIEW_POINT each.
        router.on("GET", "/order/v1/point/summary") { call ->
            val user = accounts.authorize(call)
            val toReview = synchronized(this) { orders.count { it.userId == user.id && it.status == DELIVERY_STATES.last() } }
            Reply.ok(buildJsonObject {
                put("point_review_count", toReview)
                put("total_review_point", toReview * REVIEW_POINT)
                putJsonObject("sales_promotion_area") {
                    put("title", "오늘의 특가")
                    put("image_url", "${call.origin}/static/img/daily-deals.png")
                    put("landing_url", "${call.origin}/wv/daily-deals")
                    put("none_zero_description", "포인트로 할인받고 구매하세요")
                    put("zero_description", "오늘의 특가 상품을 만나보세요")
                }
            })
        }
    }

    private fun counts(keys: List<String>, count: (String) -> Int) =
        JsonArray(keys.map { key -> buildJsonObject { put("key", key); put("value", count(key)) } })

    private fun kotlinx.serialization.json.JsonObjectBuilder.preview(call: Call, order: Order, header: String, at: LocalDateTime) {
        put("image", home.imageUrl(call, order.broadcast.product))
        put("header", header)
        put("body_date", at.format(DateTimeFormatter.ofPattern("M/d")))
        put("body_msg", order.broadcast.product.name)
        put("created_at", at.format(WIRE_TIME))
        put("order_product_id", order.orderProductId)
    }

    /**
     * A page of [all] (newest first) of `size` rows, after the row named by last_id and
     * last_token (its time) when given; a cursor naming no row is a conflict (409).
     */
    private fun <T> page(call: Call, all: List<T>, id: (T) -> Int, at: (T) -> LocalDateTime, row: kotlinx.serialization.json.JsonObjectBuilder.(T) -> Unit): JsonObject {
        val size = call.query["size"]?.toIntOrNull()?.coerceAtLeast(1) ?: 3
        val lastId = call.query["last_id"]?.toIntOrNull()
        val start = if (lastId == null) 0 else {
            val index = all.indexOfFirst { id(it) == lastId && at(it).format(WIRE_TIME) == call.query["last_token"] }
            if (index < 0) throw ApiError(409, "cursor:conflict", "목록이 바뀌었습니다.", "처음부터 다시 불러와 주세요.")
            index + 1
        }
        val rows = all.drop(start).take(size)
        val last = rows.lastOrNull()?.takeIf { start + rows.size < all.size }
        return buildJsonObject {
            put("results", JsonArray(rows.map { buildJsonObject { row(it) } }))
            putJsonObject("pager") {
                putJsonObject("cursor") {
                    put("last_id", last?.let(id))
                    put("last_token", last?.let { at(it).format(WIRE_TIME) })
                }
                put("total", all.size)
            }
            put("total", all.size)
        }
    }

    companion object {
        val DELIVERY_STATES = listOf("주문접수", "발송준비", "배송시작", "배송중", "배송완료")
        val CLAIM_TYPES = listOf("취소", "반품", "교환")
        private val IN_DELIVERY = setOf("배송시작", "배송중")
        private val BUTTONS = mapOf("취소" to "cancel-info", "반품" to "return-info", "교환" to "exchange-info")
        const val REVIEW_POINT = 500
    }
}
