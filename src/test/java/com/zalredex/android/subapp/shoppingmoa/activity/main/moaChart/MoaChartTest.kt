/*
 * Checks the chart tab against the server's seed file. The expected ranking for a category is the
 * list of product ids under chart in stubs/server/seed.json, mapped to names through the products
 * list. The test opens the chart and compares the shown rows with the start of the full ranking.
 * It then switches category and compares the whole ranking, and finally opens a product that is
 * not on air and checks its Intent. Shown names come from laid-out children only, so they form a
 * prefix of the ranking when the list is longer than the screen.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.findText
import com.zalredex.android.subapp.shoppingmoa.activity.main.nextStartedIntent
import com.zalredex.android.subapp.shoppingmoa.data.model.product.tvshop.getTvshopProductExtra
import navigation.ProductNavigator
import com.zalredex.android.subapp.shoppingmoa.activity.main.startMainScreen
import com.zalredex.android.subapp.shoppingmoa.activity.main.tap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The chart tab: the best sellers of all categories, then of the category picked; a product opens. */
@RunWith(RobolectricTestRunner::class)
class MoaChartTest {
    /**
     * Read from a relative path when the class is built, so tests must run with the module root as
     * the working directory.
     */
    private val seed = Json.parseToJsonElement(File("stubs/server/seed.json").readText()).jsonObject
    private val names = seed["products"]!!.jsonArray.associate { it.jsonObject["id"]!!.jsonPrimitive.int to it.jsonObject["name"]!!.jsonPrimitive.content }
    /**
     * Maps each ranked id to its name; getValue throws if the chart lists an id that products
     * lacks.
     */
    private fun ranking(category: String) = seed["chart"]!!.jsonObject[category]!!.jsonArray.map { names.getValue(it.jsonPrimitive.int) }

    private fun RecyclerView.shownNames(): List<String> =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.moachart_product_name).text.toString() }

    @Test
    fun theChartShowsTheRankingSwitchesCategoryAndOpensAProduct() {
        val (host, main) = startMainScreen()
        main.window.decorView.findText("모아차트")!!.tap()
        val list = main.findViewById<RecyclerView>(R.id.moachart_products_recycler_view)
        val all = host.runUntil { list.shownNames().takeIf { it.isNotEmpty() } }
        // Only as many names as are shown are compared, e.g. five shown rows against the first
        // five ranked names.
        assertEquals(ranking("all").take(all.size), all)
        // Runs one more second so the first category's loading settles before the switch.
        host.runFor(1_000)

        main.findViewById<View>(R.id.moachart_categorybar).findText("화장품·미용")!!.tap()
        // The frame the cleared list asks for comes before the first page's load starts, as it may on a device.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        // The forced measure and layout come before the looper runs again, so the frame for the
        // cleared list happens ahead of the first page's load.
        list.layout(list.left, list.top, list.right, list.bottom)
        // Waits for a non-empty list that differs from the first, so old rows cannot pass as the
        // new category's rows.
        val beauty = host.runUntil { list.shownNames().takeIf { it.isNotEmpty() && it != all } }
        host.runFor(1_000)
        // Here the whole ranking must match, and itemCount equals the shown rows, so the
        // category's list fits on screen with nothing paged in later.
        assertEquals(ranking("화장품·미용"), beauty)
        assertEquals(beauty.size, list.adapter!!.itemCount)

        // A product on air opens the live channels instead: take the first one that is not.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { !it.findViewById<View>(R.id.moachart_product_live).isShown }
        // Only the Intent is read afterwards; the product screen itself is never started.
        row.performClick()
        val opened = nextStartedIntent()
        assertEquals(ProductNavigator.NORMAL_ACTIVITY, opened.component!!.className)
        // The product travels as the "tvshop_product" extra, and its name must match the tapped
        // row.
        assertEquals(row.findViewById<TextView>(R.id.moachart_product_name).text.toString(), opened.getTvshopProductExtra("tvshop_product")!!.name)
        // The "from" extra marks the chart as the source.
        assertEquals("moachart", opened.getStringExtra("from"))
    }
}
