// Stand-in for the app's server (tests and the start command): the web pages of shopping that the
// app shows in its web view — the order form's coupon page, a payment's receipt, a delivery's
// tracking and the Moapay card registration — with the calls into the app's bridge they make
// (data-onload / data-call messages for messageHandlers.postMessage, as the web host's pages).
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class OrderPages(private val commerce: Commerce, private val orders: Orders, private val accounts: Accounts, private val clock: java.time.Clock) {

    fun register(router: Router) {
        router.on("GET", "/wv/commerce/order/coupon") { call ->
            val shopper = user(call)
            val ids = parseIds(call.query["cart_product_ids"].orEmpty())
            synchronized(commerce) {
                val lines = shopper.cart.filter { it.id in ids }
                val best = commerce.bestCoupons(shopper, lines.map { it.id to it.good.salePrice })
                fun result(apply: Boolean) = message("postProductCouponInfo", buildJsonObject {
                    put("total", shopper.usableCoupons().size)
                    put("results", JsonArray(lines.map { line ->
                        val coupon = best[line.id]
                        buildJsonObject {
                            put("cart_product_id", line.id)
                            put("product_id", line.good.id.toInt())
                            put("seller_id", line.good.sellerId)
                            put("price", line.good.salePrice)
                            put("admin_discount_value", 0)
                            put("max_coupon_id", coupon?.first?.id)
                            put("max_discount_value", coupon?.second)
                            put("discount_price", line.good.salePrice - (coupon?.second ?: 0L))
                            put("name", line.good.product.name)
                            put("options", JsonNull)
                            put("gift", JsonNull)
                            put("quantity", line.quantity)
                            put("image", "${call.origin}/static/img/product-${line.good.id}.png")
                            put("applied_coupon_id", if (apply) coupon?.first?.id else null)
                            put("applied_discount_value", if (apply) coupon?.second else null)
                            put("coupon_status", if (coupon != null) "available" else "unavailable")
                        }
                    }))
                })
                page("쿠폰 적용", lines.joinToString("") { line ->
                    val coupon = best[line.id]
                    "<p>${esc(line.good.product.name)}: ${coupon?.let { "${esc(it.first.name)} -${"%,d".format(it.second)}원" } ?: "적용 가능한 쿠폰 없음"}</p>\n"
                } + button("apply-best", result(apply = true), "최대 할인 적용") + button("apply-none", result(apply = false), "쿠폰 적용 안 함"))
            }
        }
        router.on("GET", "/wv/receipt") { call ->
            val order = orders.order(call.query["order_id"]?.toIntOrNull() ?: -1) ?: throw ApiError(404, "order:not_exist", "주문을 찾을 수 없습니다.")
            page("카드 영수증", "<p id='order'>주문번호 ${order.code}</p><p id='amount'>결제 금액 ${"%,d".format(order.finalPrice)}원</p>" +
                order.lines.joinToString("") { "<p>${esc(it.good.product.name)} ${it.quantity}개</p>" })
        }
        router.on("GET", "/wv/tracking") { call ->
            val id = call.query["order_product_id"].orEmpty()
            // The item's state as the seller and courier left it (a claim's pickup names no item).
            val state = orders.lineOf(id.toIntOrNull() ?: -1)?.second?.status?.message ?: "배송 중"
            page("배송 조회", "<p id='tracking'>운송장 ${id.padStart(12, '0')}: $state</p>")
        }
        for (path in listOf("/order/v1/payments/moapay_register", "/order/v1/payments/moapay_signup")) {
            router.on("GET", path) { call ->
                user(call)
                page("모아페이 카드 등록", "<p>카드를 등록하면 모아페이로 간편하게 결제할 수 있어요.</p>" +
                    "<a id='register' href='/order/v1/payments/moapay_register/complete?xid=${esc(xid(call).orEmpty())}'>카드 등록</a>")
            }
        }
        router.on("GET", "/order/v1/payments/moapay_register/complete") { call ->
            val shopper = user(call)
            synchronized(commerce) {
                if (shopper.moapayUserKey == null) shopper.moapayUserKey = "MU${shopper.userId}"
                if (shopper.moapayCards.size >= Commerce.MOAPAY_LIMIT) throw ApiError(409, "moapay_method:exceed", "카드는 최대 ${Commerce.MOAPAY_LIMIT}개까지 등록할 수 있습니다.")
                shopper.moapayCards += Commerce.MoapayCard("MK${commerce.newId()}", "모아페이 카드", "9410-****-****-${1000 + shopper.moapayCards.size}", "04", now(clock))
                page("모아페이 카드 등록", "<p>카드를 등록했습니다.</p>", onload = message("moapayRegisterSuccess", commerce.moapayJson(call, shopper)))
            }
        }
    }

    private fun xid(call: Call): String? = call.header("xid")?.takeIf { it.isNotBlank() && it != "null" } ?: call.query["xid"]

    /** The user of a page the app's web view opened (its user token, "xid"). */
    private fun user(call: Call): Commerce.Shopper {
        val user = xid(call)?.let(accounts::user) ?: throw ApiError(401, "user_token:invalid", "로그인 정보를 확인할 수 없습니다.")
        return commerce.shopper(user)
    }

    private fun message(function: String, obj: JsonObject, title: String? = null) = buildJsonObject {
        put("function", function)
        if (title != null) putJsonObject("window") { put("title", title); putJsonArray("right") {} }
        put("object", obj)
    }

    private fun page(title: String, body: String, onload: JsonObject = message("setWindow", JsonObject(emptyMap()), title)): Reply {
        val html = """
            <!doctype html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>${esc(title)}</title>
            <script>
            function call(message) { if (window.messageHandlers) messageHandlers.postMessage(message); }
            document.addEventListener('DOMContentLoaded', function () {
              call(document.body.dataset.onload);
              document.querySelectorAll('[data-call]').forEach(function (el) {
                el.addEventListener('click', function () { call(el.dataset.call); });
              });
            });
            </script></head>
            <body data-onload='${attr(onload.toString())}'>
            $body
            </body></html>
        """.trimIndent()
        return Reply(200, bytes = html.toByteArray(), contentType = "text/html; charset=utf-8")
    }

    private fun button(id: String, message: JsonObject, text: String) = "<button id='$id' data-call='${attr(message.toString())}'>${esc(text)}</button>\n"

    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun attr(text: String) = esc(text).replace("'", "&#39;")
}
