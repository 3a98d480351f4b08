// Stand-in for the app's server (tests and the start command): what a user did with products —
// the product pages they viewed (recently viewed, and the "N people are looking" toast of a page)
// and the products they liked.
package stubs.server

import java.time.Clock
import java.time.LocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class UserActivity(private val accounts: Accounts, private val home: Home, private val clock: Clock) {
    private class Dated(val broadcast: Broadcast, val at: LocalDateTime)

    /** Newest first, one entry per shop product. */
    private val visits = mutableMapOf<Int, MutableList<Dated>>()
    private val likes = mutableMapOf<Int, MutableList<Dated>>()

    /** Records a product page served to a known user (by the User-Token the app sends). */
    fun viewed(call: Call, broadcast: Broadcast) {
        val user = accounts.user(call.header("User-Token").orEmpty()) ?: return
        synchronized(this) { visits.getOrPut(user.id) { mutableListOf() }.putFirst(broadcast) }
    }

    /** The products [user] viewed, newest first. */
    fun visited(user: Accounts.User): List<Broadcast> = synchronized(this) { visits[user.id].orEmpty().map { it.broadcast } }

    fun register(router: Router) {
        router.on("GET", "/user-history/v1/visit/short") { call ->
            val user = accounts.authorize(call)
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            val list = synchronized(this) { visits[user.id].orEmpty().toList() }
            Reply.ok(buildJsonObject {
                put("total", list.size)
                put("abtest", 0)
                put("results", JsonArray(list.drop(offset).take(limit).mapIndexed { i, v -> visitJson(call, v.broadcast, offset + i + 1) }))
            })
        }
        router.on("GET", "/product-extra-info/v1/extra-info/get-details-page-toast-message") { call ->
            val product = home.broadcast(call.query["pid"].orEmpty()).product
            val viewers = synchronized(this) { visits.values.count { list -> list.any { it.broadcast.product.id == product.id } } }
            Reply.ok(buildJsonObject {
                put("expose_status", viewers > 0)
                putJsonObject("results") {
                    put("msg", "지금 <b>${viewers}명</b>이 이 상품을 보고 있어요")
                    put("expose_time", 3)
                    put("count_num", viewers)
                    put("type", "view")
                }
            })
        }
        router.on("GET", "/user/{id}/like/item") { call ->
            val user = likingUser(call)
            val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val size = call.query["size"]?.toIntOrNull() ?: 20
            val list = synchronized(this) { likes[user.id].orEmpty().toList() }
            Reply.ok(JsonArray(list.drop((page - 1) * size).take(size).map { liked ->
                JsonObject(home.productJson(call, liked.broadcast, withSameTime = false) + mapOf(
                    "image" to JsonPrimitive(home.imageUrl(call, liked.broadcast.product)),
                    "like_datetime" to JsonPrimitive(liked.at.format(WIRE_TIME)),
                ))
            }))
        }
        router.on("POST", "/user/{id}/like/item/{pid}") { call ->
            val user = likingUser(call)
            val broadcast = home.broadcast(call.params[1])
            synchronized(this) { likes.getOrPut(user.id) { mutableListOf() }.putFirst(broadcast) }
            Reply.ok(JsonObject(emptyMap()))
        }
        router.on("DELETE", "/user/{id}/like/item/{pid}") { call ->
            val user = likingUser(call)
            val product = home.broadcast(call.params[1]).product
            synchronized(this) { likes[user.id]?.removeAll { it.broadcast.product.id == product.id } }
            Reply.ok(JsonObject(emptyMap()))
        }
    }

    /** The user of /user/{id}/...: the User-Token's user, who must be that id. */
    private fun likingUser(call: Call): Accounts.User {
        val user = accounts.user(call.header("User-Token").orEmpty())
            ?: throw ApiError(404, "user:not_found", "존재하지 않는 사용자입니다.")
        if (user.id.toString() != call.params[0]) throw ApiError(403, "resource:forbidden", "다른 사용자의 정보입니다.")
        return user
    }

    private fun MutableList<Dated>.putFirst(broadcast: Broadcast) {
        removeAll { it.broadcast.product.id == broadcast.product.id }
        add(0, Dated(broadcast, now(clock)))
    }

    /** The app's VisitShortProduct. */
    private fun visitJson(call: Call, b: Broadcast, rank: Int) = buildJsonObject {
        put("type", "tvshop")
        put("rank", rank)
        putJsonObject("product") {
            put("product_id", b.product.id.toString())
            put("thumbnail_url", home.imageUrl(call, b.product))
            put("name", b.product.name)
            put("sale_price", b.product.promotionPrice ?: b.product.price)
            put("sale_status", if (b.product.soldOut) "soldout" else "sale")
            put("is_ad", 0)
            put("url", "${call.origin}/wv/commerce/item?pid=${b.product.id}&entity_id=${b.id}&shop=${b.product.shop}")
            put("entity_id", b.id)
            put("shop", b.product.shop)
        }
    }
}
