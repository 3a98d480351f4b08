/*
 * A single background loop owns the list. startUpdate cancels any previous loop, then reloads when
 * forced or when isUpdateNeeded, passes the changed indexes to the caller and sleeps until the
 * next airing should end. The list always has one entry per Tvshop value, so channel indexes stay
 * valid across updates.
 */
package store

import com.zalredex.android.subapp.shoppingmoa.data.model.product.Tvshop
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.LiveStatus
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.NewTvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProduct
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.TvshopProductApi
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import kotlinx.coroutines.CancellationException
import java.util.concurrent.TimeUnit

/**
 * The live channels: one product per channel, in Tvshop's order (a channel's index is its
 * ordinal), the one on air now or, for a channel not broadcasting, an empty page of that shop (id
 * -1). Kept up to date while the live screen runs: reloaded when an airing on it ends.
 */
object LiveProductStore {
    private const val LOG_TAG = "LIVE_PRODUCT_STORE"
    private val MIN_WAIT = TimeUnit.SECONDS.toMillis(10)
    private val MAX_WAIT = TimeUnit.MINUTES.toMillis(1)

    /**
     * Starts as empty pages, so the indexes and the comparison in update work before the first
     * load.
     */
    private var products: List<TvshopProduct> = emptyPages()
    private var loaded = false
    private var job: Job? = null

    @JvmStatic
    fun getProducts(): List<TvshopProduct> = products

    /** True until the channels were loaded once, and when an airing on them has ended. */
    @JvmStatic
    fun isUpdateNeeded(): Boolean = !loaded || products.any { it.id.asInt != -1 && it.liveStatusByNow() != LiveStatus.LIVE }

    /**
     * Keeps the channels up to date until [stopUpdate]: loads them now when [force], then each
     * time an airing ends. [onUpdate] is told each channel index whose product changed; [tag]
     * names the calling logic in error reports.
     */
    @JvmStatic
    fun startUpdate(force: Boolean, onUpdate: (Int) -> Unit, tag: Throwable?) {
        stopUpdate()
        job = CoroutineScopeFactory.create(LOG_TAG).launch {
            var reload = force
            while (true) {
                // Forced only on the first pass; later passes reload when a page's product is no
                // longer live.
                if (reload || isUpdateNeeded()) {
                    try {
                        update(TvshopProductApi.getLiveProducts(tag ?: Throwable(LOG_TAG))).forEach(onUpdate)
                    } catch (e: Exception) {
                        // Cancellation from stopUpdate is rethrown so the loop ends; other
                        // failures are reported, and the loop waits and tries again.
                        if (e is CancellationException) throw e
                        ErrorReporter.report(ErrorReporter.buildReport(LOG_TAG, e))
                    }
                }
                reload = false
                delay(nextWait())
            }
        }
    }

    @JvmStatic
    fun stopUpdate() {
        job?.cancel()
        job = null
    }

    /** Puts [live] on the channels; returns the indexes whose product changed. */
    internal fun update(live: List<TvshopProduct>): List<Int> {
        // A live product whose shop is not a Tvshop value is dropped, and for a shop listed twice
        // the first one wins.
        val next = Tvshop.values().map { shop -> live.firstOrNull { it.shop == shop } ?: emptyPage(shop) }
        // Compares ids at the same index; for example, index 2 going from an empty page to a
        // product is reported as changed.
        val changed = next.indices.filter { next[it].id != products[it].id }
        products = next
        loaded = true
        return changed
    }

    /** Until the first airing on the channels ends, within bounds. */
    private fun nextWait(): Long {
        val now = BirthDay.now().toMillis()
        val firstEnd = products.filter { it.id.asInt != -1 }.minOfOrNull { it.endTime.toMillis() } ?: (now + MAX_WAIT)
        // For example, an airing ending in 25 s gives a 25 s wait, one ending in 3 s or already
        // over gives 10 s, and with nothing on air the wait is 60 s.
        return (firstEnd - now).coerceIn(MIN_WAIT, MAX_WAIT)
    }

    private fun emptyPages() = Tvshop.values().map(::emptyPage)

    private fun emptyPage(shop: Tvshop): TvshopProduct = NewTvshopProduct(shop = shop)
}
