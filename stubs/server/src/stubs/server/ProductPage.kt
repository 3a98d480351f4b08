// Stand-in for the app's server (tests and the start command): what a TV product page loads
// besides the product itself — its reviews summary, its brand with the brand's products, the
// user's rerun alarms (a reminder when the product airs again, which the product answers carry
// back as pdid_push_id) and the alarm-event promotion entries (a phone number per user and event).
package stubs.server

import java.time.Clock
import java.time.LocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class ProductPage(private val seed: Seed, private val accounts: Accounts, private val home: Home, private val clock: Clock) {
    /** A rerun ("reshuffle") alarm: remind when the shop product airs again. */
    class RerunAlarm(val id: String, val userId: Int, val productId: Long)

    /** An entry into an alarm-event promotion. */
    class Entry(val userId: Int, val eventId: Int, val phone: String)

    private val rerunAlarms = mutableListOf<RerunAlarm>()
    private val entries = mutableListOf<Entry>()
    private var nextId = 9001

    /** The airings on the stand-in's schedule, for tests to pick one by its time. */
    val schedule: Schedule get() = home.schedule

    /** What the server holds, for tests. */
    val rerunAlarmList: List<RerunAlarm> get() = synchronized(this) { rerunAlarms.toList() }
    val entryList: List<Entry> get() = synchronized(this) { entries.toList() }

    fun register(router: Router) {
        router.on("GET", "/review-info/v1/reviews/products/{pdid}/summary") { call ->
            Reply.ok(reviewsSummary(product(call.params[0]), call.query["limit"]?.toIntOrNull() ?: 3))
        }
        router.on("GET", "/brand/v1/brand/brand-info-by-pdid") { call ->
            Reply.ok(brand(call, product(call.query["pdid"].orEmpty())))
        }
        router.on("POST", "/alarm/v2/pdid-push") { call ->
            val user = accounts.authorize(call)
            val body = call.json()
            val broadcast = home.broadcast(body["item_id"]?.jsonPrimitive?.contentOrNull.orEmpty())
            val alarm = synchronized(this) {
                rerunAlarms.removeAll { it.userId == user.id && it.productId == broadcast.product.id }
                RerunAlarm("pdid-${nextId++}", user.id, broadcast.product.id).also { rerunAlarms += it }
            }
            Reply(202, buildJsonObject {
                put("id", alarm.id)
                put("item_id", broadcast.id)
            })
        }
        router.on("DELETE", "/alarm/v2/pdid-push/{id}") { call ->
            val user = accounts.authorize(call)
            val removed = synchronized(this) { rerunAlarms.removeAll { it.userId == user.id && it.id == call.params[0] } }
            if (!removed) throw ApiError(404, "alarm:not_found", "존재하지 않는 알림입니다.")
            Reply(202, JsonObject(emptyMap()))
        }
        router.on("GET", "/event_answer/getInfo") { call ->
            val user = legacyUser(call)
            val eventId = call.query["event_id"]?.toIntOrNull()
            Reply.ok(buildJsonObject { put("count", synchronized(this) { entries.count { it.userId == user.id && it.eventId == eventId } }) })
        }
        router.on("GET", "/event_answer/save") { call ->
            val user = legacyUser(call)
            val eventId = call.query["event_id"]?.toIntOrNull()?.takeIf { id -> seed.ads.any { it.id == id && it.type == "product_detail_event_alarm" } }
                ?: throw ApiError(404, "event:not_found", "존재하지 않는 이벤트입니다.")
            val phone = runCatching { call.jsonValue()["phone"]!!.jsonPrimitive.content }.getOrNull()
                ?.filter { it.isDigit() }?.takeIf { it.length == 10 || it.length == 11 }
                ?: throw ApiError(400, "phone:invalid", "잘못된 요청입니다.", "휴대폰 번호를 확인해 주세요.")
            synchronized(this) {
                entries.removeAll { it.userId == user.id && it.eventId == eventId }
                entries += Entry(user.id, eventId, phone)
            }
            Reply.ok(buildJsonObject { put("data", 1) })
        }
    }

    /**
     * What product answers carry from here: the product's description page (html_content) and
     * the caller's rerun alarm on it (pdid_push_id).
     */
    fun productExtras(call: Call, broadcast: Broadcast): Map<String, JsonElement> {
        val p = broadcast.product
        val html = "<h3>${p.name}</h3><p>${p.program} 방송 상품입니다. ${p.category2} 상품을 방송 특가로 만나 보세요.</p>" +
            "<img src=\"${call.origin}/static/img/detail-${p.id}.png\" width=\"100%\"/>"
        val user = accounts.user(call.header("User-Token").orEmpty())
        val rerun = user?.let { synchronized(this) { rerunAlarms.firstOrNull { it.userId == user.id && it.productId == p.id }?.id } }
        return mapOf("html_content" to JsonPrimitive(html)) + (rerun?.let { mapOf("pdid_push_id" to JsonPrimitive(it)) } ?: emptyMap())
    }

    /** The entry's answer, sent as JSON in the "value" parameter. */
    private fun Call.jsonValue(): JsonObject = Json.parseToJsonElement(query["value"].orEmpty()).jsonObject

    private fun legacyUser(call: Call): Accounts.User =
        accounts.user(call.header("User-Token").orEmpty()) ?: throw ApiError(401, "user:unauthorized", "로그인이 필요합니다.")

    /** A shop product by the app's pdid "<shop>_<product id>". */
    private fun product(pdid: String): SeedProduct =
        seed.products.firstOrNull { "${it.shop}_${it.id}" == pdid } ?: throw ApiError(404, "product:not_found", "존재하지 않는 상품입니다.")

    // ---- reviews ------------------------------------------------------------------------------

    /** The seed's rating and count, with the first [limit] reviews written out. */
    private fun reviewsSummary(p: SeedProduct, limit: Int): JsonObject {
        val reviews = (1..minOf(p.reviewCount, limit)).map { reviewJson(p, it) }
        val imageCount = p.reviewCount / 4
        return buildJsonObject {
            putJsonObject("product_review_statistics") {
                put("avg_satisfaction", p.reviewRate)
                put("total_review_count", p.reviewCount)
                put("total_image_review_count", imageCount)
                putJsonObject("satisfaction_ratio") {
                    val five = if (p.reviewCount == 0) 0 else (p.reviewRate / 5 * 100).toInt()
                    put("five", five)
                    put("four", (100 - five).coerceAtLeast(0) * 2 / 3)
                    put("three", (100 - five).coerceAtLeast(0) / 3)
                    put("two", 0)
                    put("one", 0)
                }
            }
            put("best_review_info", reviews.firstOrNull() ?: JsonNull)
            putJsonObject("image_review_list") {
                put("total", imageCount)
                put("results", JsonArray(emptyList()))
            }
            putJsonObject("normal_review_list") {
                put("total", p.reviewCount)
                put("results", JsonArray(reviews))
            }
        }
    }

    private fun reviewJson(p: SeedProduct, n: Int) = buildJsonObject {
        put("review_id", "${p.shop}_${p.id}_$n")
        put("shop", p.shop)
        put("product_id", p.id.toString())
        put("contents", REVIEW_TEXTS[(p.id.toInt() + n) % REVIEW_TEXTS.size])
        put("writer", "구매자$n")
        put("registered_at", now(clock).minusDays(n.toLong()).format(WIRE_TIME))
        put("satisfaction", if (n == 1) 5.0 else 4.0)
        putJsonArray("image_url_list") {}
        put("main_image_url", JsonNull)
        put("like_count", 10 - n)
        put("user_like_status", false)
        put("purchase_option", JsonNull)
        put("images_count", 0)
        put("rank_score", 1.0 / n)
    }

    // ---- brand --------------------------------------------------------------------------------

    /** Each shop's products make one brand here; its products are ranked by price. */
    private fun brand(call: Call, p: SeedProduct): JsonObject {
        val now = now(clock)
        val name = BRANDS[p.shop] ?: throw ApiError(404, "brand:not_found", "브랜드 정보가 없습니다.")
        val members = seed.products.filter { it.shop == p.shop }.sortedByDescending { it.price }
        return buildJsonObject {
            putJsonObject("category_info") {
                put("category1", p.category)
                put("category2", p.category2)
                put("category3", "")
            }
            putJsonObject("brand_info") {
                put("brand_name", name)
                put("description", "$name 의 홈쇼핑 인기 상품")
                put("like_count", members.size * 17)
                putJsonArray("keywords") {
                    add(buildJsonObject {
                        put("type", "category")
                        put("keyword", p.category2)
                    })
                }
                put("logo_img", "${call.origin}/static/img/brand-${p.shop}.png")
            }
            put("brand_product", JsonArray(members.mapIndexedNotNull { index, member ->
                val airing = home.schedule.current(member.id, now) ?: return@mapIndexedNotNull null
                brandProductJson(call, member, airing, index + 1, now)
            }))
        }
    }

    private fun brandProductJson(call: Call, p: SeedProduct, b: Broadcast, rank: Int, now: LocalDateTime) = buildJsonObject {
        putJsonObject("product_info") {
            put("name", p.name)
            put("new_category1", p.category)
            put("new_category2", p.category2)
            put("new_category3", "")
            put("price", p.originalPrice)
            put("sale_price", p.promotionPrice ?: p.price)
            put("is_soldout", if (p.soldOut) 1 else 0)
            put("logo_url", "${call.origin}/static/img/brand-${p.shop}.png")
            put("thumbnail_url", home.imageUrl(call, p))
            put("product_id", p.id.toString())
            put("brand", BRANDS[p.shop])
            put("shop", p.shop)
            put("sale_score", 1.0 / rank)
            put("click_score", 100 / rank)
            put("discount_rate", (100.0 * (p.originalPrice - p.price) / p.originalPrice).toInt().toDouble())
            put("is_commerce_product", 0)
        }
        putJsonObject("broadcast_info") {
            put("entity_id", b.id)
            put("start_datetime", b.start.format(WIRE_TIME))
            put("end_datetime", b.end.format(WIRE_TIME))
            put("live_status", if (b.isLive(now)) 1 else if (b.start.isAfter(now)) 2 else 0)
        }
        put("rank", rank)
    }

    companion object {
        private val BRANDS = mapOf("cjmall" to "오네셀렉트", "gsshop" to "지스튜디오", "lottemall" to "엘리빙", "hmall" to "에이치푸드")
        private val REVIEW_TEXTS = listOf("배송이 빠르고 품질이 좋아요.", "방송 보고 샀는데 만족합니다.", "가격 대비 괜찮아요.", "재구매 의사 있어요.")
    }
}
