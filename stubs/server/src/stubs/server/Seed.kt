// Stand-in for the app's server (tests and the start command): the seed data read from
// stubs/server/seed.json, and the TV schedule laid out from it around the time the server starts.
package stubs.server

import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Seed(
    val shops: List<String>,
    val products: List<SeedProduct>,
    val schedule: SeedSchedule,
    /** Product ids in rank order, per Korean category name; "all" ranks every category. */
    val chart: Map<String, List<Long>>,
    @SerialName("top_tabs") val topTabs: List<SeedTab>,
    @SerialName("short_cuts") val shortCuts: List<SeedTab>,
    val ads: List<SeedAd>,
    val footer: SeedFooter,
    @SerialName("search_placeholder") val searchPlaceholder: Map<String, String>,
    @SerialName("latest_app_version") val latestAppVersion: String,
) {
    companion object {
        fun load(file: File): Seed = Json.decodeFromString(serializer(), file.readText())
    }
}

@Serializable
data class SeedProduct(
    val id: Long,
    val shop: String,
    val category: String,
    val category2: String,
    val name: String,
    val program: String,
    val price: Int,
    @SerialName("original_price") val originalPrice: Int,
    @SerialName("free_shipping") val freeShipping: Boolean = false,
    @SerialName("sold_out") val soldOut: Boolean = false,
    @SerialName("promotion_price") val promotionPrice: Int? = null,
    @SerialName("promotion_word") val promotionWord: String = "",
    @SerialName("review_rate") val reviewRate: Double = 0.0,
    @SerialName("review_count") val reviewCount: Int = 0,
)

@Serializable
data class SeedSchedule(
    @SerialName("days_before") val daysBefore: Int,
    @SerialName("days_after") val daysAfter: Int,
    @SerialName("slot_hours") val slotHours: Int,
)

/** A home top tab or a timeline short-cut; url is a path on the web host. */
@Serializable
data class SeedTab(
    val id: Int,
    val alias: String,
    val title: String,
    val type: String,
    val url: String,
    val rank: Int,
    val priority: Int = 0,
    val badge: Boolean = false,
)

@Serializable
data class SeedAd(
    val id: Int,
    val type: String,
    @SerialName("background_color") val backgroundColor: String,
    /** Path on the web host the ad opens; none for splash and event ads. */
    val landing: String? = null,
    @SerialName("announce_days") val announceDays: Int? = null,
    @SerialName("submit_message") val submitMessage: String? = null,
    val vendor: String? = null,
)

@Serializable
data class SeedCompanyInfo(val title: String, val message: String)

@Serializable
data class SeedFooter(
    @SerialName("company_name") val companyName: String,
    val notice: String,
    @SerialName("company_info") val companyInfo: List<SeedCompanyInfo>,
)

/** One airing of a product on its shop's channel; id is the app's TvshopProductId. */
data class Broadcast(val id: Int, val product: SeedProduct, val start: LocalDateTime, val end: LocalDateTime) {
    fun isLive(now: LocalDateTime) = !now.isBefore(start) && now.isBefore(end)
}

/**
 * Every shop airs its seed products in turn, one per slot, around the clock, from daysBefore days
 * before the start day to daysAfter days after it, so something is live at any time in between.
 */
class Schedule(seed: Seed, startDay: LocalDate) {
    val firstDay: LocalDate = startDay.minusDays(seed.schedule.daysBefore.toLong())
    val lastDay: LocalDate = startDay.plusDays(seed.schedule.daysAfter.toLong())
    val broadcasts: List<Broadcast>

    init {
        val slotHours = seed.schedule.slotHours.toLong()
        val slotsPerDay = (24 / slotHours).toInt()
        val list = mutableListOf<Broadcast>()
        var id = 10001
        var day = firstDay
        var dayIndex = 0
        while (!day.isAfter(lastDay)) {
            for (slot in 0 until slotsPerDay) {
                val start = day.atStartOfDay().plusHours(slot * slotHours)
                for (shop in seed.shops) {
                    val lineup = seed.products.filter { it.shop == shop }
                    if (lineup.isEmpty()) continue
                    val product = lineup[(dayIndex * slotsPerDay + slot) % lineup.size]
                    list += Broadcast(id++, product, start, start.plusHours(slotHours))
                }
            }
            day = day.plusDays(1)
            dayIndex++
        }
        broadcasts = list
    }

    fun byId(id: Int): Broadcast? = broadcasts.firstOrNull { it.id == id }

    /** The airing shown for a product: the one live now, else the next one, else the last one. */
    fun current(productId: Long, now: LocalDateTime): Broadcast? {
        val airings = broadcasts.filter { it.product.id == productId }
        return airings.firstOrNull { it.isLive(now) }
            ?: airings.firstOrNull { it.start.isAfter(now) }
            ?: airings.lastOrNull()
    }
}

/** The app's date-time wire form (BirthDay strings, ad announce_date). */
val WIRE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
/** The timeline's slot times ("time", base_time). */
val SLOT_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
