// Stand-in for the app's server (tests and the start command): what the home screen loads — top
// tabs, timeline short-cuts, the TV schedule (timeline and live), the chart, products and their
// recommendations, ads, the footer, the search placeholder — and placeholder images.
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import javax.imageio.ImageIO
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class Home(private val seed: Seed, private val clock: Clock) {
    private val startedAt: LocalDateTime = now(clock)
    val schedule = Schedule(seed, startedAt.toLocalDate())

    /** Told of every product page served (the user's recently viewed products). */
    var viewed: (Call, Broadcast) -> Unit = { _, _ -> }

    /** The newest app version (seed's latest_app_version); an older app is offered the update. */
    var latestVersion: String = seed.latestAppVersion

    /** The caller's alarm on an airing (its alarm action id), put on every product served. */
    var alarmOf: (Call, Broadcast) -> Int? = { _, _ -> null }

    fun register(router: Router) {
        router.on("GET", "/common/v1/tabs") { call -> Reply.ok(results(seed.topTabs.map { tabJson(call, it, isShortCut = false) })) }
        router.on("GET", "/common/v1/short-cut") { call -> Reply.ok(results(seed.shortCuts.map { tabJson(call, it, isShortCut = true) })) }
        router.on("GET", "/item/timeline") { call -> Reply.ok(timeline(call)) }
        router.on("GET", "/item/v2/live") { call ->
            val live = schedule.broadcasts.filter { it.isLive(now(clock)) }
            Reply.ok(buildJsonObject { put("list", JsonArray(live.map { itemJson(call, it) })) })
        }
        router.on("GET", "/item/chart") { call -> Reply.ok(chart(call)) }
        router.on("GET", "/item/{id}") { call ->
            val broadcast = broadcast(call.params[0])
            viewed(call, broadcast)
            Reply.ok(buildJsonObject {
                put("product", productJson(call, broadcast, withSameTime = true))
                put("ads", JsonArray(ads(call, pageAdTypes(broadcast))))
            })
        }
        router.on("GET", "/entity_reco/getList") { call -> Reply.ok(recommendations(call)) }
        router.on("GET", "/goods_query_info/getList") { call ->
            // Search words related to the product: its sub-category, its program and its name's first word.
            val p = broadcast(call.query["entity_id"].orEmpty()).product
            val words = listOf(p.category2, p.program, p.name.substringBefore(' ')).distinct()
            Reply.ok(buildJsonObject { put("data", JsonArray(words.map { buildJsonObject { put("name", it) } })) })
        }
        // {} for an app at the latest version; an older one gets the message and the store page.
        router.on("GET", "/force_update_version/checkUpdate") { call ->
            fun parts(version: String) = version.split('.').map { it.toIntOrNull() ?: 0 }
            val app = parts(call.query["app_version"].orEmpty())
            val latest = parts(latestVersion)
            val older = (0 until maxOf(app.size, latest.size)).map { app.getOrElse(it) { 0 }.compareTo(latest.getOrElse(it) { 0 }) }.firstOrNull { it != 0 } == -1
            Reply.ok(if (!older) JsonObject(emptyMap()) else buildJsonObject {
                put("msg", "새 버전($latestVersion)이 나왔습니다. 업데이트 후 이용해 주세요.")
                put("url", "https://play.google.com/store/apps/details?id=com.zalredex.android.subapp.shoppingmoa")
            })
        }
        router.on("GET", "/v1/ad_item") { call ->
            val types = (call.query["types"] ?: call.query["type"])?.split(',')?.filter { it.isNotBlank() }
            Reply.ok(results(ads(call, types ?: LIST_AD_TYPES)))
        }
        router.on("GET", "/v1/tvshop_item/{id}") { call ->
            Reply.ok(results(ads(call, pageAdTypes(broadcast(call.params[0])))))
        }
        router.on("GET", "/static/footer.json") { Reply.ok(footer()) }
        router.on("GET", "/search/place_holder/getInfo") {
            Reply.ok(JsonObject(seed.searchPlaceholder.mapValues { JsonPrimitive(it.value) }))
        }
        router.on("GET", "/static/img/{name}") { call -> Reply(200, bytes = image(call.params[0]), contentType = "image/png") }
    }

    // ---- tabs and short-cuts --------------------------------------------------------------

    /** Shown from a month before the start for a year; a badge runs from a day before for a week. */
    private fun tabJson(call: Call, tab: SeedTab, isShortCut: Boolean) = buildJsonObject {
        put("id", tab.id)
        put("alias", tab.alias)
        put("title", tab.title)
        put("type", tab.type)
        put("url", if (tab.url.isEmpty()) "" else call.origin + tab.url)
        put("rank", tab.rank)
        put("priority", tab.priority)
        put("version", "1")
        put("is_visible", true)
        put("is_terminated", false)
        put("is_badge", tab.badge)
        put("start_datetime", startedAt.minusDays(30).format(WIRE_TIME))
        put("end_datetime", startedAt.plusDays(365).format(WIRE_TIME))
        put("badge_start_datetime", if (tab.badge) startedAt.minusDays(1).format(WIRE_TIME) else null)
        put("badge_end_datetime", if (tab.badge) startedAt.plusDays(7).format(WIRE_TIME) else null)
        if (isShortCut) put("img_url", "${call.origin}/static/img/shortcut-${tab.alias}.png")
    }

    // ---- timeline ---------------------------------------------------------------------------

    /**
     * One day a page. Without base_time (or with direction=center) the page is base_time's day,
     * today by default; up is the nearest earlier day with items, down the nearest later one.
     * Today's page is split around now: slots already over, the slot on air, slots still to come.
     * is_continues: 2 = earlier days have items, 1 = later days have, -1 = the day is not served.
     */
    private fun timeline(call: Call): JsonObject {
        val now = now(clock)
        val today = now.toLocalDate()
        val shops = call.query["shop"]?.split(',')?.filter { it.isNotBlank() }
        val categories = call.query["category1"]?.split(',')?.filter { it.isNotBlank() }
        val items = schedule.broadcasts.filter {
            (shops == null || it.product.shop in shops) && (categories == null || it.product.category in categories)
        }
        // max_before/max_after (e.g. -5 and 7) are day offsets from today the app will show.
        val first = call.query["max_before"]?.toLongOrNull()?.let { maxOf(schedule.firstDay, today.plusDays(it)) } ?: schedule.firstDay
        val last = call.query["max_after"]?.toLongOrNull()?.let { minOf(schedule.lastDay, today.plusDays(it)) } ?: schedule.lastDay
        val baseDay = call.query["base_time"]?.takeIf { it.length >= 8 }?.let {
            runCatching { LocalDate.parse(it.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
                ?: throw ApiError(400, "base_time:invalid", "잘못된 요청입니다.", "base_time 형식이 올바르지 않습니다.")
        } ?: today
        val daysWithItems = items.map { it.start.toLocalDate() }.filter { !it.isBefore(first) && !it.isAfter(last) }.toSortedSet()
        val day = when (call.query["direction"]) {
            // Paging past either end gives an empty page that says there is no more.
            "up" -> daysWithItems.lastOrNull { it.isBefore(baseDay) } ?: return emptyTimeline(0)
            "down" -> daysWithItems.firstOrNull { it.isAfter(baseDay) } ?: return emptyTimeline(0)
            else -> baseDay.takeIf { !it.isBefore(first) && !it.isAfter(last) } ?: return emptyTimeline(-1)
        }

        val page = items.filter { it.start.toLocalDate() == day }.groupBy { it.start }.toSortedMap()
        val before = page.filterKeys { slot -> page.getValue(slot).all { !it.end.isAfter(now) } }
        val live = page.filterKeys { slot -> page.getValue(slot).any { it.isLive(now) } }
        val after = page.filterKeys { it.isAfter(now) }
        var dated = false
        fun slots(part: Map<LocalDateTime, List<Broadcast>>) = JsonArray(part.map { (start, broadcasts) ->
            buildJsonObject {
                put("time", start.format(SLOT_TIME))
                if (!dated) {
                    dated = true
                    put("month", start.monthValue)
                    put("day", start.dayOfMonth)
                    put("weekdayEng", start.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH))
                    put("weekdayKor", start.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.KOREAN))
                }
                put("data", JsonArray(broadcasts.map { itemJson(call, it) }))
            }
        })
        return buildJsonObject {
            put("is_continues", (if (daysWithItems.any { it.isBefore(day) }) 2 else 0) or (if (daysWithItems.any { it.isAfter(day) }) 1 else 0))
            put("before_live", slots(before))
            put("live", JsonArray(live.values.map { buildJsonObject { put("data", JsonArray(it.map { b -> itemJson(call, b) })) } }))
            put("after_live", slots(after))
        }
    }

    private fun emptyTimeline(isContinues: Int) = buildJsonObject {
        put("is_continues", isContinues)
        for (part in listOf("before_live", "live", "after_live")) put(part, JsonArray(emptyList()))
    }

    /** A broadcast of the schedule, with the other products airing in its slot. */
    private fun itemJson(call: Call, broadcast: Broadcast) =
        JsonObject(mapOf("type" to JsonPrimitive("item")) + productJson(call, broadcast, withSameTime = true))

    // ---- products ---------------------------------------------------------------------------

    fun broadcast(id: String): Broadcast =
        id.toIntOrNull()?.let(schedule::byId) ?: throw ApiError(404, "item:not_found", "존재하지 않는 상품입니다.")

    /** The app's NewTvshopProduct: one airing (id) of a shop's product (product_id). */
    fun productJson(call: Call, broadcast: Broadcast, withSameTime: Boolean) = buildJsonObject {
        productFields(call, broadcast)
        if (withSameTime) {
            putJsonArray("sametime") {
                schedule.broadcasts.filter { it.start == broadcast.start && it.id != broadcast.id }.forEach {
                    add(buildJsonObject {
                        put("id", it.id)
                        put("name", it.product.name)
                        put("low_price", it.product.promotionPrice ?: it.product.price)
                        put("sale_status", saleStatus(it.product))
                        put("image", imageUrl(call, it.product))
                        put("is_commerce_product", 0)
                        put("promotion_info", promotionJson(it.product))
                    })
                }
            }
        }
    }

    private fun JsonObjectBuilder.productFields(call: Call, broadcast: Broadcast) {
        val p = broadcast.product
        put("id", broadcast.id)
        put("product_id", p.id)
        put("is_commerce_product", 0)
        put("is_like", false)
        put("shop", p.shop)
        put("category1", p.category)
        put("new_category1", p.category)
        put("new_category2", p.category2)
        put("name", p.name)
        put("program_name", p.program)
        put("original_price", p.originalPrice)
        put("price", p.price)
        put("promotion", promotionJson(p))
        putJsonArray("card_list") {}
        put("is_free_shipping", p.freeShipping)
        put("start_datetime", broadcast.start.format(WIRE_TIME))
        put("end_datetime", broadcast.end.format(WIRE_TIME))
        putJsonObject("live") {
            put("call", "080000%04d".format(p.id))
            put("ars", "080100%04d".format(p.id))
            put("video", liveVideoUrl(call, p))
        }
        put("sale_status", saleStatus(p))
        put("exposure_status", "on")
        alarmOf(call, broadcast)?.let { put("alarm_action_id", it) }
        put("url", "${call.origin}/wv/commerce/item?pid=${p.id}&entity_id=${broadcast.id}&shop=${p.shop}")
        putJsonArray("image_list") { add(imageUrl(call, p)) }
        putJsonArray("wide_image_list") { add("${call.origin}/static/img/wide-${p.id}.png") }
        put("is_open_inapp", true)
        put("interest_num", (p.id % 7 * 13).toInt())
        if (p.reviewCount > 0) putJsonObject("review") {
            put("rate", p.reviewRate)
            put("num", p.reviewCount)
        }
        put("review_total_count", p.reviewCount)
        put("review_avg_satisfaction", p.reviewRate)
        put("rep", true)
        productExtras(call, broadcast).forEach { (key, value) -> put(key, value) }
    }

    /** More fields of every product served: its description page, the caller's rerun alarm on it. */
    var productExtras: (Call, Broadcast) -> Map<String, JsonElement> = { _, _ -> emptyMap() }

    /** A product page's ads: the alarm-event promotion runs only on broadcasts still to come. */
    private fun pageAdTypes(broadcast: Broadcast) =
        listOf("product_detail_banner") + if (broadcast.start.isAfter(now(clock))) listOf("product_detail_event_alarm") else emptyList()

    private fun saleStatus(p: SeedProduct) = if (p.soldOut) "soldout" else "sale"

    private fun promotionJson(p: SeedProduct) = p.promotionPrice?.let {
        buildJsonObject {
            put("promotion_price", it)
            put("promotion_discount_rate", (100.0 * (p.price - it) / p.price).toInt().toDouble())
            put("promotion_price_word", p.promotionWord)
            put("type", "price")
        }
    } ?: JsonNull

    fun imageUrl(call: Call, p: SeedProduct) = "${call.origin}/static/img/product-${p.id}.png"

    /** The shop's live stream, named on this host so that no player is sent to a broadcaster's address (no stream is served). */
    private fun liveVideoUrl(call: Call, p: SeedProduct) = "${call.origin}/live/${p.shop}.m3u8"

    /**
     * Other products, those of the same category first, each at its current airing, in the older
     * feed form.
     */
    private fun recommendations(call: Call): JsonObject {
        val now = now(clock)
        val entity = call.query["entity_id"]?.toIntOrNull()?.let(schedule::byId)
        val count = call.query["num"]?.toIntOrNull() ?: 20
        val picks = seed.products
            .filter { entity != null && it.id != entity.product.id }
            .sortedBy { it.category != entity?.product?.category }
            .mapNotNull { schedule.current(it.id, now) }
            .take(count)
        return buildJsonObject {
            put("reco_name", "함께 보면 좋은 상품")
            put("data", JsonArray(picks.map { oldProductJson(call, it) }))
        }
    }

    /** The app's OldTvshopProduct, read by Gson from its field names. */
    private fun oldProductJson(call: Call, b: Broadcast) = buildJsonObject {
        val p = b.product
        put("id", b.id)
        put("shopProductId", p.id)
        put("name", p.name)
        put("programName", p.program)
        put("price", p.price)
        put("orgPrice", p.originalPrice)
        put("genre2", p.shop)
        put("cate1", p.category)
        put("img", imageUrl(call, p))
        put("imgWide", "${call.origin}/static/img/wide-${p.id}.png")
        put("date", b.start.format(DateTimeFormatter.BASIC_ISO_DATE))
        put("startTime", b.start.format(DateTimeFormatter.ofPattern("HH:mm:ss")))
        put("endTime", b.end.format(DateTimeFormatter.ofPattern("HH:mm:ss")))
        put("isSoldout", if (p.soldOut) 1 else 0)
        put("isFreeShipping", p.freeShipping)
        put("isMileage", if (p.promotionPrice != null) 2 else 0)
        p.promotionPrice?.let { put("promotionPrice", it) }
        put("promotionPriceWord", p.promotionWord)
        put("url", "${call.origin}/wv/commerce/item?pid=${p.id}&entity_id=${b.id}&shop=${p.shop}")
        put("isOpenInapp", true)
        put("call", "080000%04d".format(p.id))
        put("ars", "080100%04d".format(p.id))
    }

    // ---- chart ------------------------------------------------------------------------------

    /** category1 is a Korean category name; empty, "전체" or "all" ranks every category. */
    private fun chart(call: Call): JsonObject {
        val now = now(clock)
        val category = call.query["category1"].orEmpty().ifEmpty { "all" }.let { if (it == "전체") "all" else it }
        val ranking = seed.chart[category] ?: throw ApiError(400, "category1:invalid", "잘못된 요청입니다.", "알 수 없는 카테고리입니다.")
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (call.query["size"]?.toIntOrNull() ?: 10).coerceAtLeast(1)
        val updated = startedAt.atZone(clock.zone).toInstant().toEpochMilli()
        val list = ranking.withIndex().drop((page - 1) * size).take(size).mapNotNull { (index, productId) ->
            val b = schedule.current(productId, now) ?: return@mapNotNull null
            val p = b.product
            buildJsonObject {
                put("rank", index + 1)
                put("id", b.id)
                put("product_id", p.id.toString())
                put("name", p.name)
                put("shop", p.shop)
                put("category1", p.category)
                put("category2", p.category2)
                put("original_price", p.originalPrice)
                put("price", p.price)
                put("promotion", promotionJson(p))
                put("sale_status", saleStatus(p))
                put("exposure_status", "on")
                putJsonArray("image_list") { add(imageUrl(call, p)) }
                put("start_datetime", b.start.format(WIRE_TIME))
                put("end_datetime", b.end.format(WIRE_TIME))
                put("live", if (b.isLive(now)) buildJsonObject {
                    put("call", "080000%04d".format(p.id))
                    put("ars", "080100%04d".format(p.id))
                    put("video", liveVideoUrl(call, p))
                } else JsonNull)
                put("update_datetime", updated)
            }
        }
        return buildJsonObject { put("list", JsonArray(list)) }
    }

    // ---- ads, footer, images ----------------------------------------------------------------

    /** Ads of the given types; each runs from a day before the start for 30 days. */
    private fun ads(call: Call, types: List<String>) = seed.ads.filter { it.type in types }.map { ad ->
        buildJsonObject {
            put("id", ad.id)
            put("type", ad.type)
            put("start_datetime", startedAt.minusDays(1).format(WIRE_TIME))
            put("end_datetime", startedAt.plusDays(30).format(WIRE_TIME))
            putJsonObject("template_data") {
                putJsonObject("material") {
                    put("image", "${call.origin}/static/img/ad-${ad.id}.png")
                    put("background_color", ad.backgroundColor)
                }
                ad.landing?.let { put("landing_url", call.origin + it) }
                if (ad.type == "floating_banner") put("exceeded_per_user_show_capacity", false)
                ad.announceDays?.let { put("announce_date", startedAt.plusDays(it.toLong()).format(WIRE_TIME)) }
                ad.submitMessage?.let { put("submit_message", it) }
                ad.vendor?.let { put("vendor", it) }
            }
        }
    }

    private fun footer() = buildJsonObject {
        put("company_name", seed.footer.companyName)
        put("notice", seed.footer.notice)
        put("company_info", JsonArray(seed.footer.companyInfo.map {
            buildJsonObject {
                put("title", it.title)
                put("message", it.message)
            }
        }))
    }

    /** A solid-colour PNG whose colour follows the name, standing in for every picture. */
    fun image(name: String): ByteArray {
        val image = BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color.getHSBColor((name.hashCode() and 0xffff) / 65536f, 0.35f, 0.9f)
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun results(list: List<JsonObject>) = buildJsonObject { put("results", JsonArray(list)) }

    companion object {
        /** The ad slots MoaAdRepository and SplashRepository load (not the product page ones). */
        val LIST_AD_TYPES = listOf("rolling_banner", "floating_banner", "mid_popup", "finish_popup", "splash")
    }
}
