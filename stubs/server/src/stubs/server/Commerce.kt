// Stand-in for the app's server (tests and the start command): shopping — the products of the seed
// as sellers' goods, each user's cart, delivery addresses, points, coupons, Moapay cards and refund
// account. Orders and payments over these are in Orders.kt.
package stubs.server

import java.time.Clock
import java.time.LocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class Commerce(private val seed: Seed, private val accounts: Accounts, private val clock: Clock) {

    /** A seed product as a seller's good: sold at its promotion (else its) price, from a little stock. */
    class Good(val product: SeedProduct, val sellerId: Int, val storeName: String) {
        val id: String get() = product.id.toString()
        val listPrice: Long get() = product.originalPrice.toLong()
        val salePrice: Long get() = (product.promotionPrice ?: product.price).toLong()
        var stock: Int = if (product.soldOut) 0 else 3 + (product.id % 5).toInt()
        /** At most this many per order line. */
        val maxPurchaseQuantity = 10
    }

    class CartLine(val id: Int, val good: Good, var quantity: Int, var selected: Boolean, val direct: Boolean, val created: LocalDateTime) {
        var updated: LocalDateTime = created
    }

    class Address(
        val id: Int, var name: String, var address: String, var detailAddress: String, var zipCode: String, var isDefault: Boolean,
        var shippingMessage: String, var recipient: String, var phone1: String, var phone2: String,
    ) {
        /** Jeju and the islands (post codes 63xxx) cost more to deliver to. */
        val isMountainous: Boolean get() = zipCode.startsWith("63")
    }

    class PointEntry(
        val id: String, val amount: Long, val status: String, val reason: String, val validAfter: LocalDateTime,
        val validBefore: LocalDateTime?, val orderCode: String? = null, val productName: String? = null,
    )

    class Coupon(val id: Int, val name: String, val rate: Int, val amount: Long, val maxDiscount: Long, val minPrice: Long) {
        var usedBy: Int? = null

        /** What this coupon takes off one unit at [price]: never more than the price itself. */
        fun discount(price: Long): Long = when {
            price < minPrice -> 0L
            rate > 0 -> minOf(price * rate / 100, maxDiscount)
            else -> amount
        }.coerceAtMost(price)
    }

    class MoapayCard(val payKey: String, val nickname: String, val number: String, val cardType: String, val registered: LocalDateTime)

    class RefundAccount(val name: String, val number: String, val bankCode: String)

    /** What one user has in the shop. */
    inner class Shopper(val userId: Int) {
        val cart = mutableListOf<CartLine>()
        val addresses = mutableListOf<Address>()
        val points = mutableListOf<PointEntry>()
        val coupons = mutableListOf<Coupon>()
        val moapayCards = mutableListOf<MoapayCard>()
        var moapayUserKey: String? = null
        var refundAccount: RefundAccount? = null
        var latestPayment: Pair<String, String?>? = null

        init {
            val now = now(clock)
            points += PointEntry("P$userId-1", 3000, SAVED, "회원가입 축하 포인트", now.minusDays(10), now.plusDays(20))
            points += PointEntry("P$userId-2", 2000, SAVED, "이벤트 참여 포인트", now.minusDays(5), now.plusDays(360))
            coupons += Coupon(userId * 100 + 1, "10% 할인 쿠폰", 10, 0, 5000, 10000)
            coupons += Coupon(userId * 100 + 2, "3,000원 할인 쿠폰", 0, 3000, 3000, 30000)
        }

        /** Points that can be spent at [at]: what is left of what was earned and is still valid then. */
        fun availablePoints(at: LocalDateTime = now(clock)): Long = left().filterKeys { it.validAt(at) }.values.sum()

        /** What is left of each earned entry: a use spends, of the points valid then, those that expire first, first. */
        private fun left(): Map<PointEntry, Long> {
            val left = points.filter { it.status == SAVED }.sortedBy { it.validBefore ?: LocalDateTime.MAX }.associateWithTo(LinkedHashMap()) { it.amount }
            for (use in points.filter { it.status == USED }) {
                var rest = use.amount
                for (entry in left.keys.filter { it.validAt(use.validAfter) }) {
                    val spent = minOf(rest, left.getValue(entry))
                    left[entry] = left.getValue(entry) - spent
                    rest -= spent
                }
            }
            return left
        }

        private fun PointEntry.validAt(at: LocalDateTime) = !validAfter.isAfter(at) && (validBefore == null || validBefore.isAfter(at))

        fun usableCoupons() = coupons.filter { it.usedBy == null }
    }

    val goods: List<Good> = seed.products.map { p -> Good(p, seed.shops.indexOf(p.shop) + 1, "${p.shop.uppercase()} 스토어") }
    private val byUser = mutableMapOf<Int, Shopper>()
    private var nextId = 1

    fun good(productId: String): Good = goods.firstOrNull { it.id == productId }
        ?: throw ApiError(404, "product:not_found", "존재하지 않는 상품입니다.")

    fun shopper(user: Accounts.User): Shopper = shoppers(user.id)

    fun shoppers(userId: Int): Shopper = synchronized(this) { byUser.getOrPut(userId) { Shopper(userId) } }

    fun shopper(call: Call): Shopper = shopper(accounts.authorize(call))

    fun newId(): Int = synchronized(this) { nextId++ }

    fun register(router: Router) {
        // ---- cart ----
        router.on("GET", "/order/v1/cart_products") { call ->
            val shopper = shopper(call)
            synchronized(this) {
                val ids = call.query["cart_product_ids"]
                if (ids == null) Reply.ok(cartJson(call, shopper, shopper.cart.filter { !it.direct }))
                else Reply.ok(validate(call, shopper, parseIds(ids), call.query["shipping_address_id"]?.toIntOrNull()))
            }
        }
        router.on("POST", "/order/v1/cart_products") { call ->
            val shopper = shopper(call)
            val body = call.json()
            val good = good(body.text("product_id"))
            val quantity = body.int("quantity") ?: 1
            val direct = body["is_direct"]?.jsonPrimitive?.booleanOrNull ?: false
            synchronized(this) {
                checkQuantity(good, quantity)
                val existing = shopper.cart.firstOrNull { it.good === good && !it.direct && !direct }
                val line = if (existing != null) {
                    checkQuantity(good, existing.quantity + quantity)
                    existing.apply { this.quantity += quantity; selected = true; updated = now(clock) }
                } else {
                    if (!direct && shopper.cart.count { !it.direct } >= CART_LIMIT) throw ApiError(409, "cart_products:exceed", "장바구니에 더 담을 수 없습니다.")
                    CartLine(newId(), good, quantity, true, direct, now(clock)).also { shopper.cart += it }
                }
                Reply(201, buildJsonObject {
                    put("id", line.id)
                    put("cart_product_count", shopper.cart.count { !it.direct })
                })
            }
        }
        router.on("PATCH", "/order/v1/cart_products") { call ->
            val shopper = shopper(call)
            val body = call.json()
            val selected = body["is_selected"]?.jsonPrimitive?.booleanOrNull ?: badRequest("is_selected")
            val ids = body.ids("ids")
            synchronized(this) {
                lines(shopper, ids).forEach { if (!changed(it)) it.selected = selected }
                Reply.ok(cartJson(call, shopper, shopper.cart.filter { !it.direct }))
            }
        }
        router.on("PATCH", "/order/v1/cart_products/{id}") { call ->
            val shopper = shopper(call)
            val body = call.json()
            synchronized(this) {
                val line = lines(shopper, listOf(call.params[0].toIntOrNull() ?: -1)).single()
                body["quantity"]?.jsonPrimitive?.intOrNull?.let { quantity ->
                    checkQuantity(line.good, quantity)
                    line.quantity = quantity
                }
                body["is_selected"]?.jsonPrimitive?.booleanOrNull?.let { line.selected = it }
                line.updated = now(clock)
                Reply.ok(cartJson(call, shopper, shopper.cart.filter { !it.direct }))
            }
        }
        router.on("DELETE", "/order/v1/cart_products") { call ->
            val shopper = shopper(call)
            val ids = call.json().ids("ids")
            synchronized(this) {
                shopper.cart.removeAll(lines(shopper, ids))
                Reply.ok(buildJsonObject { put("deleted", ids.size) })
            }
        }
        router.on("GET", "/order/v1/cart_products/badge") { call ->
            val shopper = shopper(call)
            Reply.ok(buildJsonObject { put("count", synchronized(this) { shopper.cart.count { !it.direct } }) })
        }
        router.on("GET", "/order/v1/cart_products/banner") { call ->
            Reply.ok(buildJsonObject {
                put("landing_url", "${call.origin}/wv/daily-deals")
                put("image", "${call.origin}/static/img/cart-banner.png")
                put("name", "오늘의 특가")
            })
        }

        // ---- delivery addresses ----
        router.on("GET", "/order/v1/shipping_address") { call ->
            val shopper = shopper(call)
            Reply.ok(buildJsonObject { put("results", JsonArray(synchronized(this) { shopper.addresses.map(::addressJson) })) })
        }
        router.on("POST", "/order/v1/shipping_address") { call ->
            val shopper = shopper(call)
            val body = call.json()
            synchronized(this) {
                if (shopper.addresses.size >= ADDRESS_LIMIT) throw ApiError(409, "shipping_address:exceed", "배송지는 최대 ${ADDRESS_LIMIT}개까지 등록할 수 있습니다.")
                val address = Address(newId(), "", "", "", "", false, "", "", "", "")
                fill(address, body)
                shopper.addresses += address
                makeDefault(shopper, address, body["is_default"]?.jsonPrimitive?.booleanOrNull == true || shopper.addresses.size == 1)
                Reply.ok(addressJson(address))
            }
        }
        router.on("PATCH", "/order/v1/shipping_address/{id}") { call ->
            val shopper = shopper(call)
            val body = call.json()
            synchronized(this) {
                val address = address(shopper, call.params[0])
                fill(address, body)
                val wanted = body["is_default"]?.jsonPrimitive?.booleanOrNull == true
                if (wanted || !address.isDefault) makeDefault(shopper, address, wanted)
                Reply.ok(addressJson(address))
            }
        }
        router.on("DELETE", "/order/v1/shipping_address/{id}") { call ->
            val shopper = shopper(call)
            synchronized(this) {
                val address = address(shopper, call.params[0])
                if (address.isDefault) throw ApiError(409, "shipping_address:is_default", "기본 배송지는 삭제할 수 없습니다.")
                shopper.addresses.remove(address)
                Reply.ok(buildJsonObject { put("success", true) })
            }
        }

        // ---- points ----
        router.on("GET", "/point/v1/balance/available") { call ->
            val user = accounts.authorize(call)
            val shopper = shopper(user)
            Reply.ok(buildJsonObject { put("user_token", user.token); put("available", synchronized(this) { shopper.availablePoints() }) })
        }
        router.on("GET", "/point/v1/balance/expire") { call ->
            val user = accounts.authorize(call)
            val shopper = shopper(user)
            // What the balance loses over the next 30 days.
            val expiring = synchronized(this) { shopper.availablePoints() - shopper.availablePoints(now(clock).plusDays(30)) }
            Reply.ok(buildJsonObject { put("user_token", user.token); put("available", expiring.coerceAtLeast(0L)) })
        }
        router.on("GET", "/point/v1/transfer") { call ->
            val shopper = shopper(call)
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            val status = call.query["display_status"].orEmpty()
            val list = synchronized(this) { transfers(shopper).filter { status.isEmpty() || it.status == status } }
            Reply.ok(buildJsonObject { put("results", JsonArray(list.drop(offset).take(limit).map(::pointJson))) })
        }

        // ---- coupons ----
        router.on("GET", "/coupon/v1/coupons/me/available") { call ->
            val shopper = shopper(call)
            Reply.ok(buildJsonObject { put("total", synchronized(this) { shopper.usableCoupons().size }) })
        }
        router.on("POST", "/coupon/v1/coupons/order") { call ->
            val shopper = shopper(call)
            val products = try {
                kotlinx.serialization.json.Json.parseToJsonElement(call.body).jsonArray.map { it as JsonObject }
            } catch (e: Exception) {
                throw ApiError(400, "body:invalid", "잘못된 요청입니다.")
            }
            val best = synchronized(this) { bestCoupons(shopper, products.map { (it.int("id") ?: badRequest("id")) to (it["price"]?.jsonPrimitive?.longOrNull ?: 0L) }) }
            Reply.ok(buildJsonObject {
                put("results", JsonArray(products.map { p ->
                    val (coupon, discount) = best[p.int("id")] ?: (null to 0L)
                    val price = p["price"]?.jsonPrimitive?.longOrNull ?: 0L
                    buildJsonObject {
                        put("id", p.int("id"))
                        put("product_id", p.int("product_id"))
                        put("seller_id", p.int("seller_id"))
                        put("price", price)
                        put("admin_discount_value", p["admin_discount_value"]?.jsonPrimitive?.longOrNull)
                        put("coupon_id", coupon?.id)
                        put("discount_value", if (coupon == null) null else discount)
                        put("discount_price", price - discount)
                    }
                }))
            })
        }

        // ---- Moapay ----
        router.on("GET", "/order/v1/payments/moapay_methods") { call ->
            val shopper = shopper(call)
            Reply.ok(synchronized(this) { moapayJson(call, shopper) })
        }
        router.on("POST", "/order/v1/payments/remove_moapay_method") { call ->
            val shopper = shopper(call)
            val body = call.json()
            synchronized(this) {
                if (body.text("UserKey") != shopper.moapayUserKey) throw ApiError(403, "resource:forbidden", "다른 사용자의 정보입니다.")
                val removed = shopper.moapayCards.removeAll { it.payKey == body.text("PayKey") }
                if (!removed) throw ApiError(409, "moapay_method:remove_failure", "카드를 삭제하지 못했습니다.", "이미 삭제되었거나 없는 카드입니다.")
                Reply.ok(moapayJson(call, shopper))
            }
        }
        router.on("POST", "/order/v1/payments/moapay_register") { call ->
            val shopper = shopper(call)
            val body = call.json()
            synchronized(this) {
                if (shopper.moapayCards.size >= MOAPAY_LIMIT) throw ApiError(409, "moapay_method:exceed", "카드는 최대 ${MOAPAY_LIMIT}개까지 등록할 수 있습니다.")
                if (shopper.moapayUserKey == null) shopper.moapayUserKey = "MU${shopper.userId}"
                val number = body.text("card_number").filter(Char::isDigit)
                if (number.length < 14) throw ApiError(400, "card_number:invalid", "카드 번호를 확인해 주세요.")
                shopper.moapayCards += MoapayCard("MK${newId()}", body["nickname"]?.jsonPrimitive?.contentOrNull ?: "내 카드",
                    "${number.take(4)}-****-****-${number.takeLast(4)}", body["card_type"]?.jsonPrimitive?.contentOrNull ?: "04", now(clock))
                Reply.ok(moapayJson(call, shopper))
            }
        }

        // ---- refund account ----
        router.on("GET", "/order/v1/refund-account") { call ->
            val shopper = shopper(call)
            val account = synchronized(this) { shopper.refundAccount } ?: throw ApiError(404, "refund_account:not_found", "등록된 환불 계좌가 없습니다.")
            Reply.ok(refundAccountJson(account))
        }
        // POST registers the account, PUT registers or replaces it
        router.on("POST", "/order/v1/refund-account") { call ->
            if (synchronized(this) { shopper(call).refundAccount } != null) throw ApiError(409, "refund_account:exists", "이미 등록된 환불 계좌가 있습니다.")
            saveRefundAccount(call)
        }
        router.on("PUT", "/order/v1/refund-account") { call -> saveRefundAccount(call) }
        router.on("GET", "/order/v1/refund-account/banks") { _ ->
            Reply.ok(buildJsonObject {
                put("items", JsonArray(BANKS.map { (code, name) -> buildJsonObject { put("bank_code", code); put("bank_name", name) } }))
            })
        }
    }

    private fun saveRefundAccount(call: Call): Reply {
        val shopper = shopper(call)
        val body = call.json()
        val name = body.text("account_name").trim()
        val number = body.text("account_number")
        val bank = BANKS.firstOrNull { it.first == body.text("bank_code") } ?: throw ApiError(409, "refund_account:invalid", "계좌 정보를 확인해 주세요.", "은행을 다시 선택해 주세요.")
        if (!name.matches(Regex("[a-zA-Zㄱ-ㅎㅏ-ㅣ가-힣 ]{2,}"))) throw ApiError(409, "refund_account:invalid_name", "예금주명을 확인해 주세요.")
        if (!number.matches(Regex("\\d{10,16}"))) throw ApiError(409, "refund_account:invalid", "계좌 정보를 확인해 주세요.", "${bank.second} 계좌번호는 숫자 10~16자리입니다.")
        val account = RefundAccount(name, number, bank.first)
        synchronized(this) { shopper.refundAccount = account }
        return Reply.ok(refundAccountJson(account))
    }

    // ---- cart --------------------------------------------------------------------------------

    private fun lines(shopper: Shopper, ids: List<Int>): List<CartLine> {
        val found = shopper.cart.filter { it.id in ids }
        if (found.size != ids.toSet().size) throw ApiError(404, "ids:not_found", "장바구니에 없는 상품입니다.")
        return found
    }

    /** A line that can no longer be bought: sold out, or more than is left. */
    fun changed(line: CartLine): Boolean = line.good.stock == 0 || line.quantity > line.good.stock

    private fun checkQuantity(good: Good, quantity: Int) {
        if (quantity < 1) throw cartError("min_purchase_quantity:under", "최소 1개 이상 구매해야 합니다.", "1")
        if (quantity > good.maxPurchaseQuantity) throw cartError("max_purchase_quantity:exceed", "최대 ${good.maxPurchaseQuantity}개까지 구매할 수 있습니다.", good.maxPurchaseQuantity.toString())
        if (quantity > good.stock) throw cartError("stock:exceed", "재고가 부족합니다.", good.stock.toString())
    }

    private fun cartError(code: String, title: String, value: String) = ApiError(409, code, title, title, mapOf("value" to value))

    /**
     * The lines [ids] as the order form gets them: all of them, as selected, priced for the address
     * [addressId] (a mountainous one adds its shipping fee); a line that cannot be bought refuses
     * the whole order.
     */
    fun validate(call: Call, shopper: Shopper, ids: List<Int>, addressId: Int?): JsonObject {
        val lines = lines(shopper, ids)
        lines.firstOrNull { it.good.stock == 0 }?.let { throw cartError("purchase:rejected", "구매할 수 없는 상품이 포함되어 있습니다.", "0") }
        lines.forEach { checkQuantity(it.good, it.quantity) }
        val address = addressId?.let { id -> shopper.addresses.firstOrNull { it.id == id } ?: throw ApiError(404, "shipping_address:not_found", "배송지를 찾을 수 없습니다.") }
        return cartJson(call, shopper, lines, everySelected = true, mountainous = address?.isMountainous == true)
    }

    /** The shipping fee of one seller's lines: free from the limit up, more to a mountainous address. */
    fun shippingFee(lines: List<CartLine>, mountainous: Boolean): Long {
        if (lines.isEmpty()) return 0L
        val subtotal = lines.sumOf { it.good.salePrice * it.quantity }
        val base = if (lines.all { it.good.product.freeShipping } || subtotal >= FREE_SHIPPING_LIMIT) 0L else BASE_SHIPPING_FEE
        return base + if (mountainous) MOUNTAINOUS_FEE else 0L
    }

    class Totals(val productPrice: Long, val discountPrice: Long, val shippingFee: Long) {
        val totalPrice: Long get() = productPrice - discountPrice + shippingFee
    }

    fun totals(lines: List<CartLine>, mountainous: Boolean): Totals = Totals(
        lines.sumOf { it.good.listPrice * it.quantity },
        lines.sumOf { (it.good.listPrice - it.good.salePrice) * it.quantity },
        lines.groupBy { it.good.sellerId }.values.sumOf { shippingFee(it, mountainous) },
    )

    private fun cartJson(call: Call, shopper: Shopper, lines: List<CartLine>, everySelected: Boolean = false, mountainous: Boolean = false): JsonObject {
        fun counted(line: CartLine) = (everySelected || line.selected) && !changed(line)
        val groups = lines.groupBy { it.good.sellerId }
        val all = totals(lines.filter(::counted), mountainous)
        return buildJsonObject {
            put("results", JsonArray(groups.map { (sellerId, groupLines) ->
                val t = totals(groupLines.filter(::counted), mountainous)
                val conditional = groupLines.any { !it.good.product.freeShipping }
                buildJsonObject {
                    put("id", sellerId)
                    put("cart_products", JsonArray(groupLines.map { cartLineJson(call, it, sellerId, everySelected, mountainous) }))
                    put("store_name", groupLines.first().good.storeName)
                    put("seller_name", groupLines.first().good.storeName)
                    put("group_type", "default")
                    put("product_price", t.productPrice)
                    put("discount_price", t.discountPrice)
                    put("shipping_fee", t.shippingFee)
                    put("total_price", t.totalPrice)
                    put("shipping_fee_type", if (conditional) "conditional" else "free")
                    put("repeat_count", 0)
                    put("free_shipping_limit", FREE_SHIPPING_LIMIT)
                    put("base_shipping_fee", BASE_SHIPPING_FEE)
                    put("shipping_is_bundle", true)
                }
            }))
            put("total", groups.size)
            put("cart_product_count", lines.size)
            put("selected_cart_product_count", lines.count(::counted))
            putJsonObject("cart_product_price_info") {
                put("product_price", all.productPrice)
                put("discount_price", all.discountPrice)
                put("shipping_fee", all.shippingFee)
                put("point_amount", 0)
                put("total_price", all.totalPrice)
            }
            putJsonArray("reward_point") {
                add(buildJsonObject { put("type", "product_purchase_decision"); put("amount", earnablePoints(all.productPrice - all.discountPrice)) })
                add(buildJsonObject { put("type", "photo_review"); put("amount", REVIEW_POINTS) })
            }
        }
    }

    fun cartLineJson(call: Call, line: CartLine, groupId: Int, everySelected: Boolean, mountainous: Boolean) = buildJsonObject {
        val good = line.good
        put("id", line.id)
        put("created", line.created.format(WIRE_TIME))
        put("updated", line.updated.format(WIRE_TIME))
        put("cart_shipping_group_id", groupId)
        put("product_id", good.id)
        put("product_name", good.product.name)
        put("product_price", good.listPrice)
        put("sale_price", good.salePrice)
        put("quantity", line.quantity)
        put("stock", good.stock)
        put("store_name", good.storeName)
        put("seller_name", good.storeName)
        put("seller_id", good.sellerId)
        put("promotional_gift", JsonNull)
        put("main_image", "${call.origin}/static/img/product-${good.id}.png")
        put("option", JsonNull)
        put("shipping_fee", if (good.product.freeShipping) 0L else BASE_SHIPPING_FEE)
        put("shipping_fee_type", if (good.product.freeShipping) "free" else "conditional")
        put("can_be_shipped_mountainous_area", true)
        put("show_additional_shipping_fee", mountainous)
        put("unable_to_deliver_mountainous_area", false)
        put("repeat_count", 0)
        put("free_shipping_limit", FREE_SHIPPING_LIMIT)
        put("landing_availability", true)
        put("non_purchase_message", if (changed(line)) (if (good.stock == 0) "품절된 상품입니다." else "남은 수량은 ${good.stock}개입니다.") else null)
        put("is_changed", changed(line))
        put("is_selected", everySelected || line.selected)
        put("is_show_will_be_soon_out_of_stock_message", good.stock in 1..3)
        put("coupon_status", "available")
        put("manager_discount_price", 0)
    }

    // ---- addresses ---------------------------------------------------------------------------

    private fun address(shopper: Shopper, id: String): Address =
        shopper.addresses.firstOrNull { it.id.toString() == id } ?: throw ApiError(404, "shipping_address:not_found", "배송지를 찾을 수 없습니다.")

    /** Takes the address fields of [body]; the recipient, first phone and the address are required. */
    private fun fill(address: Address, body: JsonObject) {
        fun required(key: String) = body[key]?.jsonPrimitive?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() } ?: badRequest(key)
        val recipient = required("recipient")
        val phone1 = required("phone_number1")
        val zip = required("zip_code")
        val main = required("address")
        val detail = required("detail_address")
        if (!phone1.all(Char::isDigit) || phone1.length !in 9..11) badRequest("phone_number1")
        address.recipient = recipient
        address.phone1 = phone1
        address.phone2 = body["phone_number2"]?.jsonPrimitive?.contentOrNull.orEmpty()
        address.zipCode = zip
        address.address = main
        address.detailAddress = detail
        address.name = body["name"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() } ?: recipient
        address.shippingMessage = body["shipping_message"]?.jsonPrimitive?.contentOrNull.orEmpty()
    }

    private fun makeDefault(shopper: Shopper, address: Address, isDefault: Boolean) {
        if (isDefault) shopper.addresses.forEach { it.isDefault = it === address }
        else if (shopper.addresses.none { it.isDefault }) address.isDefault = true
    }

    fun addressJson(a: Address) = buildJsonObject {
        put("id", a.id)
        put("name", a.name)
        put("address", a.address)
        put("detail_address", a.detailAddress)
        put("zip_code", a.zipCode)
        put("is_mountainous_area", a.isMountainous)
        put("is_default", a.isDefault)
        put("shipping_message", a.shippingMessage)
        put("recipient", a.recipient)
        put("phone_number1", a.phone1)
        put("phone_number2", a.phone2)
    }

    // ---- points, coupons, Moapay, refund account --------------------------------------------

    /** The user's point history, newest first; what expired unused shows as expired. */
    private fun transfers(shopper: Shopper): List<PointEntry> {
        val now = now(clock)
        val expired = shopper.points.filter { it.status == SAVED && it.validBefore != null && !it.validBefore.isAfter(now) }
            .map { PointEntry(it.id + "-x", it.amount, EXPIRED, "유효기간 만료", it.validBefore!!, null) }
        return (shopper.points + expired).sortedByDescending { it.validAfter }
    }

    private fun pointJson(p: PointEntry) = buildJsonObject {
        put("id", p.id)
        put("status", when (p.status) { SAVED -> 1; USED -> 2; else -> 3 })
        put("amount", p.amount)
        put("display_status", p.status)
        put("display_status_detail", "${p.reason} ${p.status}")
        put("reason", p.reason)
        put("order_code", p.orderCode)
        put("order_product_name", p.productName)
        put("review_id", JsonNull)
        put("order_created", JsonNull)
        put("valid_after", p.validAfter.format(WIRE_TIME))
        put("valid_before", p.validBefore?.format(WIRE_TIME))
    }

    /**
     * The best coupon for each (cart line, unit price): the largest discounts first, each coupon
     * used once, a coupon taking off no more than the price and only from its minimum price up.
     */
    fun bestCoupons(shopper: Shopper, prices: List<Pair<Int, Long>>): Map<Int, Pair<Coupon, Long>> {
        val free = shopper.usableCoupons().toMutableList()
        val result = mutableMapOf<Int, Pair<Coupon, Long>>()
        val candidates = prices.flatMap { (line, price) -> free.map { Triple(line, it, it.discount(price)) } }
            .filter { it.third > 0 }.sortedByDescending { it.third }
        for ((line, coupon, discount) in candidates) {
            if (line in result || coupon !in free) continue
            result[line] = coupon to discount
            free.remove(coupon)
        }
        return result
    }

    fun moapayJson(call: Call, shopper: Shopper) = buildJsonObject {
        put("moapay_userkey", shopper.moapayUserKey)
        put("moapay_methods", JsonArray(shopper.moapayCards.mapIndexed { i, c ->
            buildJsonObject {
                put("PayKey", c.payKey)
                put("SvcCd", "MOAPAY")
                put("FnCd", c.cardType)
                put("PayNoInfo", c.number)
                put("PayOwnerNm", "")
                put("PayNickNm", c.nickname)
                put("PayImgUrl", "${call.origin}/static/img/card-${c.cardType}.png")
                put("Status", "1")
                put("PaySortOrder", (i + 1).toString())
                put("CardType", c.cardType)
                put("LimitInstmn", "12")
                put("RegDt", c.registered.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE))
                put("RegTm", c.registered.format(java.time.format.DateTimeFormatter.ofPattern("HHmmss")))
            }
        }))
    }

    private fun refundAccountJson(a: RefundAccount) = buildJsonObject {
        put("id", 1)
        put("account_name", a.name)
        put("account_number", a.number)
        put("bank_code", a.bankCode)
        put("bank_name", BANKS.first { it.first == a.bankCode }.second)
    }

    companion object {
        const val CART_LIMIT = 100
        const val ADDRESS_LIMIT = 7
        const val MOAPAY_LIMIT = 5
        const val BASE_SHIPPING_FEE = 3000L
        const val MOUNTAINOUS_FEE = 3000L
        const val FREE_SHIPPING_LIMIT = 50000L
        const val REVIEW_POINTS = 300L
        const val SAVED = "적립"
        const val USED = "사용"
        const val EXPIRED = "소멸"
        val BANKS = listOf("004" to "국민은행", "088" to "신한은행", "020" to "우리은행", "081" to "하나은행", "011" to "농협은행", "090" to "카카오뱅크")

        /** Points a purchase earns once confirmed: 1% of what was paid for the products. */
        fun earnablePoints(paid: Long): Long = paid / 100
    }
}

fun badRequest(name: String): Nothing = throw ApiError(400, "$name:invalid", "잘못된 요청입니다.", "$name 값을 확인해 주세요.")

fun JsonObject.text(key: String): String = this[key]?.jsonPrimitive?.contentOrNull ?: badRequest(key)

fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull ?: (this[key] as? JsonPrimitive)?.contentOrNull?.toIntOrNull()

private fun JsonObject.ids(key: String): List<Int> =
    (this[key] as? JsonArray)?.map { (it as? JsonPrimitive)?.intOrNull ?: badRequest(key) } ?: badRequest(key)

/** A query list as the app writes it: "[1,2,3]" (or "1,2,3"). */
fun parseIds(raw: String): List<Int> = raw.trim('[', ']').split(',').mapNotNull { it.trim().toIntOrNull() }
