// Stand-in for the app's web host (tests and the start command): the in-house pages the app's web
// views load — category, category result, shopping live, recently viewed, search and its results,
// the commerce product page, a seller layer, the alarm centre, the help centre, the home top tabs'
// pages, the terms pages — each making the calls into the app's bridge that the real pages make,
// and the outside-link redirect; plus the search box's API: autocomplete (the user's recent
// keywords, categories, product words) and deleting a recent keyword; the pages' photo uploads
// (/img/upload, and a storage's form upload for a review's photo). An outside mall's page is
// served under /mall for the in-app browser.
//
// A page's calls: on load the body's data-onload message, on a tap an element's data-call message,
// both handed to messageHandlers.postMessage; links (href) are navigations, among them the app's
// buzznihybrid: commands. The user is the one whose token (xid) the app sends with the page.
package stubs.server

import java.net.URLEncoder
import java.time.Clock
import java.time.LocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class WebHost(
    private val seed: Seed,
    private val clock: Clock,
    private val accounts: Accounts,
    private val userActivity: UserActivity,
    private val alarms: Alarms,
    private val home: Home,
) {
    private val schedule = Schedule(seed, now(clock).toLocalDate())

    /** The user's searches, newest first, by user id. */
    private val recentKeywords = mutableMapOf<Int, MutableList<Pair<String, LocalDateTime>>>()

    /** The photos the pages' uploads sent, in order. */
    val uploads = mutableListOf<ByteArray>()

    fun recentKeywords(userToken: String): List<String> =
        accounts.user(userToken)?.let { user -> synchronized(this) { recentKeywords[user.id].orEmpty().map { it.first } } }.orEmpty()

    fun register(router: Router) {
        router.on("GET", "/hsmoa/category") { _ ->
            val categories = seed.products.map { it.category }.distinct()
            page("카테고리", window("카테고리"), categories.withIndex().joinToString("") { (i, cate) ->
                link("cate-$i", "/hsmoa/search/category/result?cate=${enc(cate)}", cate)
            })
        }
        router.on("GET", "/hsmoa/search/category/result") { call ->
            val cate = call.query["cate"].orEmpty()
            val query = call.query["query"].orEmpty()
            productList(cate.ifEmpty { "카테고리" }, seed.products.filter { (cate.isEmpty() || it.category == cate) && it.name.contains(query) })
        }
        router.on("GET", "/wv/shopping-live") { _ ->
            val live = schedule.broadcasts.filter { it.isLive(now(clock)) }.map { it.product }
            productList("쇼핑라이브", live)
        }
        router.on("GET", "/hsmoa/my/visit") { call ->
            val visited = user(call)?.let { userActivity.visited(it) }.orEmpty().map { it.product }
            productList("최근 본 상품", visited, empty = "최근 본 상품이 없습니다.")
        }
        router.on("GET", "/hsmoa/search") { _ ->
            val words = seed.products.map { it.category2 }.distinct()
            page("검색", window("검색"), words.joinToString("") { link("keyword-${words.indexOf(it)}", "/hsmoa/search/result?query=${enc(it)}", it) })
        }
        router.on("GET", "/hsmoa/search/result") { call ->
            val query = call.query["query"].orEmpty().trim()
            val user = user(call)
            if (user != null && query.isNotEmpty()) synchronized(this) {
                val list = recentKeywords.getOrPut(user.id) { mutableListOf() }
                list.removeAll { it.first == query }
                list.add(0, query to now(clock))
            }
            productList(query, seed.products.filter { query.isNotEmpty() && (it.name.contains(query) || it.category2.contains(query) || it.category.contains(query)) },
                empty = "'$query' 검색 결과가 없습니다.")
        }
        router.on("GET", "/wv/commerce/item") { call ->
            val id = (call.query["cpid"] ?: call.query["pid"]).orEmpty()
            val p = seed.products.firstOrNull { it.id.toString() == id } ?: throw ApiError(404, "product:not_found", "상품을 찾을 수 없습니다.")
            val stat = "${call.origin}/stat/commerce/cart?from=item&sfrom=commerce_item"
            val mall = "${call.origin.replace("127.0.0.1", "localhost")}/mall/${p.shop}/item/${p.id}"
            page(p.name, window(p.name, right = listOf("cart" to stat)), """
                <h1>${esc(p.name)}</h1><p>${"%,d".format(p.promotionPrice ?: p.price)}원</p>
                ${button("cart", message("cart", buildJsonObject { put("from", "item"); put("sfrom", "commerce_item"); put("cpid", id) }), "장바구니")}
                ${button("order", message("order", buildJsonObject { put("cpid", id); put("quantity", 1) }), "바로 구매")}
                ${button("sign-in", message("signIn", buildJsonObject { put("from", "item") }), "로그인")}
                ${button("app-info", message("appInfo", buildJsonObject { put("callback", "onAppInfo") }), "앱 정보")}
                ${link("copy-link", "buzznihybrid:copyToClipboard:${enc("${call.origin}/wv/commerce/item?cpid=$id")}", "링크 복사")}
                ${link("seller", "buzznihybrid:showLayer:${enc("${call.origin}/wv/layer/seller/${seed.shops.indexOf(p.shop) + 1}")}", "판매자 정보")}
                ${link("mall", "/out/link?url=${enc(mall)}", "${p.shop}에서 보기")}
                ${button("close", message("close"), "닫기")}
            """)
        }
        router.on("GET", "/wv/layer/seller/{id}") { call ->
            val shop = seed.shops.getOrNull((call.params[0].toIntOrNull() ?: 0) - 1) ?: throw ApiError(404, "seller:not_found", "판매자를 찾을 수 없습니다.")
            page("판매자 정보", window("판매자 정보"), "<p>${esc(shop)}</p>${link("close-layer", "buzznihybrid:closeLayer:", "확인")}")
        }
        // The user's alarms, each removed with removeAlarm:, and the airings to come, each set with
        // setAlarm: (the argument: the product as the API's items carry it).
        router.on("GET", "/hsmoa/my/alarm") { call ->
            val mine = user(call)?.let { alarms.of(it.id) }.orEmpty()
            val coming = schedule.broadcasts.filter { b -> b.start.isAfter(now(clock)) && mine.none { it.broadcast.id == b.id } }.take(3)
            page("알림함", window("알림함"), """
                ${link("notification-state", "buzznihybrid:isNotificationEnabled", "알림 상태")}
                ${link("notification-setting", "buzznihybrid:showNotificationSettingDialog", "알림 설정")}
                ${link("push-agree", "buzznihybrid:showPushAgreeResultToast", "혜택 알림 받기")}
                ${mine.joinToString("") { a ->
                    val item = JsonObject(home.productJson(call, a.broadcast, withSameTime = false) + ("alarm_action_id" to JsonPrimitive(a.id)))
                    link("alarm-remove-${a.broadcast.id}", "buzznihybrid:removeAlarm:${enc(item.toString())}", "${a.broadcast.product.name} 알림 해제")
                }}
                ${coming.joinToString("") { b ->
                    link("alarm-set-${b.id}", "buzznihybrid:setAlarm:${enc(home.productJson(call, b, withSameTime = false).toString())}", "${b.product.name} 알림 받기")
                }}
            """)
        }
        // The help centre's enquiry form: a photo is attached with uploadPhoto:.
        router.on("GET", "/hsmoa/my/help") { _ ->
            page("고객센터", window("고객센터"), link("photo", "buzznihybrid:uploadPhoto:", "사진 첨부"))
        }
        // The terms of use and the privacy policy (settings, signup), each a title and a short text.
        for ((path, title) in listOf("/hsmoa/my/policy" to "이용약관", "/hsmoa/my/privacy" to "개인정보 처리방침", "/wv/my/privacy/agree" to "개인정보 수집 및 이용 동의")) {
            router.on("GET", path) { _ -> page(title, window(title), "<h1>${esc(title)}</h1><p>${esc("$title 내용입니다. 서비스를 이용하시면 이 내용에 동의하는 것으로 봅니다.")}</p>") }
        }
        // Writing a review: its photo comes with receiveImage, stored where review/upload-info says.
        router.on("GET", "/wv/commerce/mymenu/product-review/create/{writable}") { _ ->
            page("리뷰 쓰기", window("리뷰 쓰기"), button("photo", message("receiveImage",
                buildJsonObject { put("api_end_point", "review/upload-info"); put("callback", "onReviewImage") }), "사진 첨부"))
        }
        // The key here is only the next upload's number, and policy, signature and access key are
        // fixed strings that nothing checks; an S3 form upload, by contrast, checks the signed
        // policy and refuses a POST whose fields do not match it.
        router.on("GET", "/review/upload-info") { call ->
            val key = "review/${synchronized(this) { uploads.size } + 1}.jpg"
            Reply.ok(buildJsonObject {
                putJsonObject("upload_info") {
                    put("url", "${call.origin}/storage/upload")
                    putJsonObject("fields") {
                        put("key", key); put("AWSAccessKeyId", "stand-in"); put("policy", "stand-in"); put("signature", "stand-in"); put("acl", "public-read")
                    }
                }
                put("image_url", "${call.origin}/storage/$key")
            })
        }
        // A storage form upload (its fields, then the file): 204 as the storage answers.
        router.on("POST", "/storage/upload") { call -> synchronized(this) { uploads += filePart(call) }; Reply.empty() }
        router.on("POST", "/img/upload") { call ->
            val name = synchronized(this) { uploads += filePart(call); "${uploads.size}.jpg" }
            Reply.ok(buildJsonObject { put("url", "${call.origin}/img/upload/$name") })
        }
        for (path in listOf("/wv/home/best", "/wv/home/event", "/wv/event", "/wv/chart")) {
            val tab = (seed.topTabs + seed.shortCuts).first { it.url == path }
            router.on("GET", path) { _ -> productList(tab.title, seed.products.sortedByDescending { it.reviewCount }.take(6)) }
        }
        router.on("GET", "/out/link") { call ->
            html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=${attr(call.query["url"].orEmpty())}\"></head></html>")
        }
        router.on("GET", "/mall/{shop}/item/{id}") { call ->
            val p = seed.products.firstOrNull { it.id.toString() == call.params[1] } ?: throw ApiError(404, "product:not_found", "상품을 찾을 수 없습니다.")
            html("<html><head><meta charset=\"utf-8\"><title>${esc(call.params[0])} - ${esc(p.name)}</title></head>" +
                "<body><h1>${esc(p.name)}</h1><p>${"%,d".format(p.price)}원</p></body></html>")
        }
        router.on("GET", "/autocomplete") { call -> Reply.ok(autoComplete(call)) }
        router.on("GET", "/keyword/remove") { call ->
            val user = user(call) ?: throw ApiError(404, "user:not_found", "존재하지 않는 사용자입니다.")
            val keyword = call.query["keyword"].orEmpty()
            synchronized(this) { recentKeywords[user.id]?.removeAll { it.first == keyword } }
            Reply.ok(JsonObject(emptyMap()))
        }
    }

    /** The user's recent keywords that start with the words (with their date), the categories and the product words that hold them. */
    private fun autoComplete(call: Call): JsonObject {
        val query = call.query["query"].orEmpty().trim()
        val num = call.query["num"]?.toIntOrNull() ?: 10
        val recent = user(call)?.let { user -> synchronized(this) { recentKeywords[user.id].orEmpty().toList() } }.orEmpty()
            .filter { query.isNotEmpty() && it.first.startsWith(query) }
        val categories = seed.products.map { it.category }.distinct().filter { query.isNotEmpty() && it.contains(query) }
        val words = seed.products.flatMap { it.name.split(' ') + it.category2 }.distinct()
            .filter { query.isNotEmpty() && it.contains(query) && recent.none { r -> r.first == it } }
        return buildJsonObject {
            put("data", buildJsonArray {
                recent.forEach { (word, at) -> add(buildJsonObject { put("query", word); put("date", at.format(WIRE_TIME).take(8)) }) }
                categories.forEach { add(buildJsonObject { put("query", query); put("cate", it); put("cateName", it) }) }
                words.forEach { add(buildJsonObject { put("query", it) }) }
            }.take(num).let(::JsonArray))
        }
    }

    /** The user of a page (its xid) or of an API call (User-Token, or user_id on autocomplete). */
    private fun user(call: Call): Accounts.User? =
        listOfNotNull(call.query["xid"], call.header("xid"), call.header("User-Token"), call.query["user_id"])
            .firstNotNullOfOrNull { accounts.user(it) }

    /** The part named file of a multipart upload. */
    private fun filePart(call: Call): ByteArray {
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "file:required", "파일이 없습니다.")
        val text = String(call.bytes, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("name=\"file\"").takeIf { it >= 0 } ?: text.length).takeIf { it >= 0 }?.plus(4)
            ?: throw ApiError(400, "file:required", "파일이 없습니다.")
        return call.bytes.copyOfRange(start, text.indexOf("\r\n--$boundary", start))
    }

    private fun productList(title: String, products: List<SeedProduct>, empty: String = "상품이 없습니다.") =
        page(title, window(title), if (products.isEmpty()) "<p>${esc(empty)}</p>" else products.joinToString("") { p ->
            link("item-${p.id}", "/wv/commerce/item?cpid=${p.id}&type=popup", "${p.name} ${"%,d".format(p.promotionPrice ?: p.price)}원")
        })

    private fun window(title: String, right: List<Pair<String, String>> = emptyList()) = buildJsonObject {
        put("title", title)
        put("is_beta", false)
        putJsonArray("right") { right.forEach { (type, stat) -> add(buildJsonObject { put("type", type); put("extra_stat", stat) }) } }
    }

    private fun message(function: String, obj: JsonObject = JsonObject(emptyMap()), window: JsonObject? = null) = buildJsonObject {
        put("function", function)
        if (window != null) put("window", window)
        put("object", obj)
    }

    private fun page(title: String, window: JsonObject, body: String): Reply = html("""
        <!doctype html>
        <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>${esc(title)}</title>
        <script>
        function call(message) { if (window.messageHandlers) messageHandlers.postMessage(message); }
        function reload() { location.reload(); }
        document.addEventListener('DOMContentLoaded', function () {
          call(document.body.dataset.onload);
          document.querySelectorAll('[data-call]').forEach(function (el) {
            el.addEventListener('click', function () { call(el.dataset.call); });
          });
        });
        </script></head>
        <body data-onload='${attr(message("setWindow", window = window).toString())}'>
        $body
        </body></html>
    """.trimIndent())

    private fun html(text: String) = Reply(200, bytes = text.toByteArray(), contentType = "text/html; charset=utf-8")

    private fun link(id: String, href: String, text: String) = "<a id='$id' href='${attr(href)}'>${esc(text)}</a>\n"

    private fun button(id: String, message: JsonObject, text: String) = "<button id='$id' data-call='${attr(message.toString())}'>${esc(text)}</button>"

    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun attr(text: String) = esc(text).replace("'", "&#39;")

    private fun enc(text: String) = URLEncoder.encode(text, "UTF-8")
}
